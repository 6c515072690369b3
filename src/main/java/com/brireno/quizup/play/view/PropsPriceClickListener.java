/*
 * On each tap of the price button, posts a new PropsPriceClickEvent, which carries no data, on the
 * bar's bus.
 */
package com.brireno.quizup.play.view;

import android.view.View;

import com.brireno.quizup.play.model.PropsPriceClickEvent;

final class PropsPriceClickListener implements View.OnClickListener {
	
	private final PropsBarView owner;
	
	PropsPriceClickListener (PropsBarView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.bus.post(new PropsPriceClickEvent());
	}

}
