/*
 * Handles the competition rank response. It fills the second layout from the myRankArray list and
 * the first layout from the top ranks. When there is no data, or both lists are empty, it hides
 * the description, shows the reward view and relabels the toggle button.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.view.View;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.data.CompetitionRank;

final class RankCallback extends SimpleRequestCallback {
    final CompetitionFragment fragment;

    RankCallback(CompetitionFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void onResponseFailure(Response response) {
        super.onResponseFailure(response);
    }

    @Override
    public final void onResponseSucceed(Object data) {
        // The payload is itself a Response whose data is a CompetitionRank; null data skips both
        // lists.
        Response response = (Response) data;
        if (response.data != null) {
            CompetitionFragment.showRankList(fragment, ((CompetitionRank) response.data).myRankArray, fragment.secondRankLayout, 2);
        }

        if (response.data != null) {
            CompetitionFragment.showRankList(fragment, ((CompetitionRank) response.data).topRankArray, fragment.firstRankLayout, 1);
        }

        // && binds tighter than ||, so this reads as: no data, or both lists null or empty.
        // Testing for null first also keeps the casts that follow from dereferencing null data.
        if (response.data == null || (((CompetitionRank) response.data).myRankArray == null
                || ((CompetitionRank) response.data).myRankArray.size() <= 0)
                && (((CompetitionRank) response.data).topRankArray == null
                || ((CompetitionRank) response.data).topRankArray.size() <= 0)) {
            fragment.descView.setVisibility(View.GONE);
            fragment.rewardView.setVisibility(View.VISIBLE);
            fragment.toggleButton.setText(fragment.getText(R.string.competition_reward_hide));
        }
    }
}
