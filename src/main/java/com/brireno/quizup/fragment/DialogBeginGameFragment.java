/*
 * Day-game confirmation dialog built on DialogConfirmFragment. It only sets its title when created
 * and gives the base class's left-button hook another name, so the layout, the buttons and
 * dismissing all stay in the base class.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.view.View;

import com.brireno.quizup.R;

/**
 * Asks before joining the day game. The left button, under the layout's "Confirm", is the "go" button:
 * it runs the listener set by setOnGoBtnClickListener and dismisses; the right and close buttons only dismiss.
 */
public class DialogBeginGameFragment extends DialogConfirmFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getActivity(), R.string.daygame_title);
	}

	public void setOnGoBtnClickListener(View.OnClickListener listener) {
		setOnLeftButtonClick(listener);
	}
}
