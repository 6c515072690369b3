/*
 * Assembles the play screen: it builds a frame view, hands it the views of eight child controllers
 * in a fixed order, and then fans its own pause and resume out to them. The title, coins, options
 * and props controllers take onHide and onShow, while the question controller and both timer
 * controllers take onPause and onResume. The same timer controller class serves as both
 * timeController and opponentController.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.play.view.PlayViewFrame;
import com.squareup.otto.Bus;

public final class PlayViewFrameController implements PlayPage {

	private final Context context;
	private final PlayViewFrame viewFrame;
	private final PlayTopTitleViewController titleController;
	private final PlayCoinsViewController coinsController;
	private final PlayQuestionViewController questionController;
	private final PlayTimeViewController timeController;
	private final PlayTimeViewController opponentController;
	private final PlayQuestionOptionsViewController optionsController;
	private final PlayRoundViewController roundController;
	private final PlayPropsViewController propsController;
	private Bus bus = QuizUpApplication.getBus();
	
	public PlayViewFrameController(Context context,
			PlayTopTitleViewController titleController,
			PlayCoinsViewController coinsController,
			PlayQuestionViewController questionController, 
			PlayTimeViewController timeController,
			PlayTimeViewController opponentController,
			PlayQuestionOptionsViewController optionsController,
			PlayRoundViewController roundController,
			PlayPropsViewController propsController
			) {
		this.context = context;
		
		this.titleController = titleController;
		this.coinsController = coinsController;
		this.questionController = questionController;
		this.timeController = timeController;
		this.opponentController = opponentController;
		this.optionsController = optionsController;
		this.roundController = roundController;
		this.propsController = propsController;
		
		viewFrame = new PlayViewFrame(this.context);
		// The arguments are positional, so reordering them here changes which slot of the frame
		// each child view fills.
		viewFrame.setPlayView(titleController.getView(), coinsController.getView(), questionController.getView(), timeController.getView(), opponentController.getView(), optionsController.getView(), roundController.getView(), propsController.getView());
	}
	
	@Override
	public final void onPause(ViewGroup root) {
		// The frame leaves the bus first, so it stops receiving events before any child is hidden
		// or paused.
		bus.unregister(this);
		titleController.onHide(root);
		coinsController.onHide(root);
		questionController.onPause(root);
		timeController.onPause(root);
		opponentController.onPause(root);
		optionsController.onHide(root);
		propsController.onHide(root);
	}


	@Override
	public final void onResume(ViewGroup root) {
		// The frame registers before its children are shown or resumed, and the children follow
		// the same order as in onPause.
		bus.register(this);
		titleController.onShow(root);
		coinsController.onShow(root);
		questionController.onResume(root);
		timeController.onResume(root);
		opponentController.onResume(root);
		optionsController.onShow(root);
		propsController.onShow(root);
	}
	
	@Override
	public final View getView() {
		return viewFrame;
	}

}
