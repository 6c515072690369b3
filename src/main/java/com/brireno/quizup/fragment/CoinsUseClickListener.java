/*
 * Spends coins to join the current competition. A click sends the coin-use request for the group's
 * current competition with a CoinsUseCallback, and closes the join dialog if it is showing.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import com.brireno.net.Request;
import com.brireno.quizup.app.TokenRequest;

final class CoinsUseClickListener implements View.OnClickListener {
    final CompetitionFragment fragment;

    CoinsUseClickListener(CompetitionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing until the competition group has loaded with a current competition.
        if (fragment.group != null && fragment.group.currentCompetition != null) {
            Request request = new TokenRequest(fragment.getActivity(), "/dada/competition/coins/use");
            request.addBizParam("competitionId", fragment.group.currentCompetition.competitionId);
            fragment.doRequestWithCallback(request, Void.class, new CoinsUseCallback(this, fragment.getActivity()));

            // isAdded and isVisible are checked, so dismiss is called only on a join dialog that
            // is attached and visible; a null or hidden dialog is left alone.
            if (fragment.joinDialog != null && fragment.joinDialog.isAdded() && fragment.joinDialog.isVisible()) {
                fragment.joinDialog.dismiss();
            }
        }
    }
}
