/*
 * Composes the play screen from eight child controllers supplied by the caller. The constructor
 * takes each child's view and hands them all to one PlayViewFrame, which getView returns. onShow
 * and onHide first register or unregister this object on the bus, then pass the call to seven
 * children in a fixed order; the round tips controller is not among them. The self and opponent
 * score bars are two separate instances of the same controller type.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.play.view.PlayViewFrame;
import com.squareup.otto.Bus;

public class PlayViewController implements ViewController {

    private final Context mContext;
    private final PlayTopTitleViewController mTopTitleViewController;
    private final PlayCoinsViewController mCoinsViewController;
    private final PlayQuestionContentViewController mQuestionContentViewController;
    private final PlayScoreBarController mSelfScoreBarController;
    private final PlayScoreBarController mOpponentScoreBarController;
    private final PlayQuestionOptionsViewController mQuestionOptionsViewController;
    private final PlayRoundTipsViewController mRoundTipsViewController;
    private final PlayPropsViewController mPlayPropsViewController;
    private final PlayViewFrame mPlayViewFrame;

    private Bus bus = QuizUpApplication.getBus();

    public PlayViewController(Context paramContext,
                              PlayTopTitleViewController paramTopTitleViewController, PlayCoinsViewController paramCoinsViewController,
                              PlayQuestionContentViewController paramQuestionContentViewController,
                              PlayScoreBarController paramSelfScoreBarController, PlayScoreBarController paramOpponentScoreBarController,
                              PlayQuestionOptionsViewController paramQuestionOptionsViewController,
                              PlayRoundTipsViewController paramRoundTipsViewController, PlayPropsViewController paramPlayPropsViewController) {
        mContext = paramContext;
        mTopTitleViewController = paramTopTitleViewController;
        mCoinsViewController = paramCoinsViewController;
        mQuestionContentViewController = paramQuestionContentViewController;
        mSelfScoreBarController = paramSelfScoreBarController;
        mOpponentScoreBarController = paramOpponentScoreBarController;
        mQuestionOptionsViewController = paramQuestionOptionsViewController;
        mRoundTipsViewController = paramRoundTipsViewController;
        mPlayPropsViewController = paramPlayPropsViewController;

        // Child views are read once here. Later swaps inside a child, such as a new options
        // controller, happen within that child's own view and need no new setPlayView call.
        mPlayViewFrame = new PlayViewFrame(mContext);
        mPlayViewFrame.setPlayView(
                mTopTitleViewController.getView(),
                mCoinsViewController.getView(),
                mQuestionContentViewController.getView(),
                mSelfScoreBarController.getView(),
                mOpponentScoreBarController.getView(),
                mQuestionOptionsViewController.getView(), mRoundTipsViewController.getView(),
                mPlayPropsViewController.getView()
        );
    }

    @Override
    public View getView() {
        return mPlayViewFrame;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false without consulting any child controller.
        return false;
    }

    @Override
    public void onHide(ViewGroup paramViewGroup) {
        // Unregisters this object first, then hides the children in a fixed order; hiding the
        // options container also hides its current options controller.
        bus.unregister(this);
        mTopTitleViewController.onHide(paramViewGroup);
        mCoinsViewController.onHide(paramViewGroup);
        mQuestionContentViewController.onHide(paramViewGroup);
        mSelfScoreBarController.onHide(paramViewGroup);
        mOpponentScoreBarController.onHide(paramViewGroup);
        mQuestionOptionsViewController.onHide(paramViewGroup);
        mPlayPropsViewController.onHide(paramViewGroup);
    }

    @Override
    public void onShow(ViewGroup paramViewGroup) {
        // Registers first, then shows the children in the same order onHide uses; showing the
        // options container registers it and then its current options controller, so their
        // subscribers start receiving events.
        bus.register(this);
        mTopTitleViewController.onShow(paramViewGroup);
        mCoinsViewController.onShow(paramViewGroup);
        mQuestionContentViewController.onShow(paramViewGroup);
        mSelfScoreBarController.onShow(paramViewGroup);
        mOpponentScoreBarController.onShow(paramViewGroup);
        mQuestionOptionsViewController.onShow(paramViewGroup);
        mPlayPropsViewController.onShow(paramViewGroup);
    }

    @Override
    public void resumeState(Bundle paramBundle) {
    }

    @Override
    public void saveState(Bundle paramBundle) {
    }

}
