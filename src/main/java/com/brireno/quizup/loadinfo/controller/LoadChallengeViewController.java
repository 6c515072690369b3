/*
 * Runs the challenge loading screen as a chain of animation steps driven by events on the shared
 * Otto bus. The constructor picks the tips text or layout from playType and starts the phone and
 * tips zoom-in. When the tips animation ends, the cancel button animates in. When that ends, the
 * cancel button is shown, and for type 3 a ready event is posted; other types zoom the phone out,
 * then hide it and start the clock. The ready event brings in the start button and bottom tips
 * after 200 ms. Events reach this object only between onShow and onHide.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.event.BottomAlphaOutEndEvent;
import com.brireno.quizup.loadinfo.event.ChallengeCancelInEndEvent;
import com.brireno.quizup.loadinfo.event.ChallengeResReadyEvent;
import com.brireno.quizup.loadinfo.event.ChallengeTipsZoomInEndEvent;
import com.brireno.quizup.loadinfo.event.ZoomOutEndEvent;
import com.brireno.quizup.loadinfo.util.LoadAnimUtil;
import com.brireno.quizup.loadinfo.view.LoadChallengeView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class LoadChallengeViewController implements LoadViewController {
    private final Context mContext;
    private final LoadAnimUtil mLoadAnimUtil;
    private final LoadChallengeView mView;
    /**
     * Read by the event handlers to choose between the type 3 path and the phone and clock path.
     */
    private final int mPlayType;
    
    private Bus bus = QuizUpApplication.getBus();

    public LoadChallengeViewController(Context context, LoadAnimUtil loadAnimUtil, int playType) {
        mContext = context;
        mView = new LoadChallengeView(mContext);
        mLoadAnimUtil = loadAnimUtil;
        mPlayType = playType;
        // Type 1 and type 2 set different tips strings, type 3 switches to the love layout, and
        // any other value leaves the view's default tips.
        if (playType == 1) {
            mView.setChallengeTips(context.getResources().getString(R.string.loading_play_info_challenge_your_friends));
        } else if (playType == 2) {
            mView.setChallengeTips(context.getResources().getString(R.string.loading_play_info_challenge_wait_friends));
        } else if (playType == 3) {
            mView.setLoveLayout();
        }

        mView.challengePhoneStartAnim(loadAnimUtil.getZoomInAnim());
        mView.challengeTipsStartAnim(mLoadAnimUtil.getChallengeTipsZoomInAnim());
    }

    @Subscribe
    public void ChallengeOperateViewAnimIn(ChallengeTipsZoomInEndEvent challengeTipsZoomInEndEvent) {
        mView.challengeCancelStartAnim(mLoadAnimUtil.getChallengeCancelInAnim());
    }
    
    @Subscribe
    public void bottomAlphaOut(BottomAlphaOutEndEvent bottomAlphaOutEndEvent) {
        // The animation is cleared before hiding, so a running animation does not keep the view
        // drawn.
        mView.clearAnimation();
        mView.setVisibility(View.GONE);
    }

    @Subscribe
    public void ChallengeCancelIn(ChallengeCancelInEndEvent challengeCancelInEndEvent) {
        mView.setChallengeCancelVisibility(View.VISIBLE);

        if (mPlayType == 3) {
            // For type 3 this object posts the ready event itself, skipping the phone zoom-out and
            // the clock, and receives that event while it is registered.
            bus.post(new ChallengeResReadyEvent());
        } else {
            mView.challengePhoneStartAnim(mLoadAnimUtil.getZoomOutAnim());
        }
    }
    
    @Subscribe
    public void ZoomOutAnim(ZoomOutEndEvent zoomOutEndEvent) {
        if (mPlayType != 3) {
            mView.setChallengePhoneVisibility(View.GONE);
            // start clock anim
            mView.challengeClockStartAnim(mLoadAnimUtil.getChallengeClockInAnim());
        }
    }
    
    @Subscribe
    public void ChallengeResReady(ChallengeResReadyEvent challengeResReadyEvent) {
        // Type 3 keeps its love layout, so the tips text is changed only for the other types.
        if (mPlayType != 3) {
            mView.setChallengeTips(mContext.getResources().getString(R.string.loading_play_info_challenge_wait_friends));
        }
        // The Handler is bound to the looper of the thread delivering the event, and the start
        // animations run 200 ms later on it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Animation challengeStartAnim = mLoadAnimUtil.getZoomInAnim();
                // Each view is made visible before its animation starts.
                mView.setChallengeStartVisibility(View.VISIBLE);
                mView.challengeStartStartAnim(challengeStartAnim);

                mView.setBottomTipsVisibility(View.VISIBLE);
                mView.challengeBottomTipsStartAnim(mLoadAnimUtil.getChallengeBottomTipsInAnim());
            }
        }, 200);
    }

    /**
     * Replaces the tips text at any time, apart from the animation chain.
     */
    public void setTips(String tips) {
        mView.setChallengeTips(tips);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onHide(ViewGroup viewGroup) {
        bus.unregister(this);
    }

    @Override
    public void onShow(ViewGroup viewGroup) {
        bus.register(this);
    }
}
