/*
 * On a skip tap, posts a FlagValue holding the bar's selectedIndex, read at tap time, and false;
 * the hint button sends true.
 */
package com.brireno.quizup.play.view;

import android.view.View;

import com.brireno.quizup.play.model.FlagValue;

final class PropsSkipClickListener implements View.OnClickListener {
	
	private final PropsBarView owner;
	
	PropsSkipClickListener (PropsBarView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.bus.post(new FlagValue(owner.selectedIndex, false));
	}

}
