/*
 * Composes four child stages into one LoadViewFrame and forwards lifecycle calls to them. The
 * constructor takes children that are already built and hands their views to the frame once, so
 * the frame's children are fixed for the life of this controller. enter registers this controller
 * on the bus and then enters each child in a fixed order. exit unregisters it and leaves the
 * children in the same order. The bottom and bottom-cover controllers are driven through onShow
 * and onHide rather than enter and exit.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.view.LoadViewFrame;
import com.squareup.otto.Bus;

public final class LoadFrameController implements LoadStage {

    @Override
    public final void enter(ViewGroup viewgroup) {
        // This class declares no @Subscribe methods. The avatar and progress children register
        // themselves in their own enter.
        bus.register(this);
        avatarController.enter(viewgroup);
        bottomController.onShow(viewgroup);
        bottomCoverController.onShow(viewgroup);
        progressController.enter(viewgroup);
    }

    @Override
    public final void exit(ViewGroup viewgroup) {
        bus.unregister(this);
        // Exit mirrors enter child by child, so each child entered above is left here.
        avatarController.exit(viewgroup);
        bottomController.onHide(viewgroup);
        bottomCoverController.onHide(viewgroup);
        progressController.exit(viewgroup);
    }

    @Override
    public final View getView() {
        return frame;
    }

    private Bus bus;
    private final Context context;
    private final LoadViewFrame frame;
    /**
     * Despite its name, this holds the TopicController passed to the constructor, and its view
     * fills the first slot of setLoadView.
     */
    private final TopicController avatarController;
    private final LoadBottomViewController bottomController;
    private final LoadBottomCoverViewController bottomCoverController;
    private final ProgressController progressController;

    public LoadFrameController(Context context1, TopicController topiccontroller, LoadBottomViewController loadbottomviewcontroller, LoadBottomCoverViewController loadbottomcoverviewcontroller, ProgressController progresscontroller) {
        bus = QuizUpApplication.getBus();
        context = context1;
        frame = new LoadViewFrame(context1);
        avatarController = topiccontroller;
        bottomController = loadbottomviewcontroller;
        bottomCoverController = loadbottomcoverviewcontroller;
        progressController = progresscontroller;
        // Views are passed in the order avatar, bottom, bottom cover, progress, and this must
        // match the parameter order of setLoadView. Every child must exist before this call.
        frame.setLoadView(avatarController.getView(), bottomController.getView(), bottomCoverController.getView(), progressController.getView());
    }
}
