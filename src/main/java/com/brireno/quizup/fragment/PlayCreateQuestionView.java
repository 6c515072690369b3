/*
 * Result-screen panel with one button that launches question creation. The constructor inflates
 * the layout and wires the button to CreateQuestionClickListener, which reads replyModel and
 * activity straight from this view. setPlayReplyModel must supply the model before the button is
 * tapped.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brireno.quizup.R;
import com.brireno.quizup.data.PlayScriptModel;

public final class PlayCreateQuestionView extends LinearLayout {
	/**
	 * Package-visible so the click listener can read the topic; it stays null until
	 * setPlayReplyModel is called.
	 */
	PlayScriptModel replyModel;
	Activity activity;
	private Button createButton;

	public PlayCreateQuestionView(Activity context) {
		super(context);
		this.activity = context;
		LayoutInflater.from(this.activity).inflate(2130903090, this);

		createButton = (Button) findViewById(R.id.play_create_question_button);
		CreateQuestionClickListener createQuestionClickListener = new CreateQuestionClickListener(this);
		createButton.setOnClickListener(createQuestionClickListener);
	}

	public final void setPlayReplyModel(PlayScriptModel playReplyModel) {
		replyModel = playReplyModel;
	}
}
