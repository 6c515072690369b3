/*
 * Shows a play result in a single PlayResultFragment. The fragment is fed either with a finished
 * game's result and script from the intent, or with a challenge id for it to use instead. The same
 * extras are read in onCreate and again in onNewIntent, so a reused activity passes new data to
 * the fragment it already shows.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;

import com.brireno.net.Response;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.fragment.PlayResultFragment;

public class PlayResultActivity extends QuizUpBaseActivity<Void> {

    private int                 mPlayType      = 0;
    private PlayResultModel     mPlayResult;
    private PlayScriptModel     mPlayReply;

    PlayResultFragment mResultFragment = new PlayResultFragment();
    private int mChallengeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        setHeaderBarLeftButtonText(getResources().getString(R.string.back));
        setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);

        mPlayResult = (PlayResultModel) getIntent().getSerializableExtra("play_result");
        mPlayReply = (PlayScriptModel) getIntent().getSerializableExtra("play_replay");
        mPlayType = getIntent().getIntExtra("playType", 0);
        mChallengeId = getIntent().getIntExtra("challenge_Id", 0);
        // After recreation the fragment manager already holds the earlier fragment. It is reused
        // instead of the field's fresh instance, and only a first launch adds one, which avoids
        // two stacked result fragments.
        boolean restored = savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlayResultFragment;
        if (restored) {
            mResultFragment = (PlayResultFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // Result data wins when both the result and the script are present. The challenge id is
        // only a fallback and is ignored when it is 0.
        if (mPlayResult != null && mPlayReply != null) {
            mResultFragment.setResultData(mPlayResult, mPlayReply, mPlayType);
        } else if (mChallengeId != 0) {
            mResultFragment.setChallengeId(mChallengeId);
        }

        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, mResultFragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPlayResult = (PlayResultModel) intent.getSerializableExtra("play_result");
        mPlayReply = (PlayScriptModel) intent.getSerializableExtra("play_replay");
        mPlayType = intent.getIntExtra("playType", 0);
        mChallengeId = intent.getIntExtra("challenge_Id", 0);
        // Same precedence as in onCreate; if neither is present, the fragment is left as it is.
        if (mPlayResult != null && mPlayReply != null) {
            mResultFragment.setResultData(mPlayResult, mPlayReply, mPlayType);
        } else if (mChallengeId != 0) {
            mResultFragment.setChallengeId(mChallengeId);
        }
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {

    }

}
