/*
 * Marks user clicks on a radio button: performClick sets the public flag and then lets RadioButton
 * check the button, so the check-change listener fired inside the click already sees it true.
 */
package com.brireno.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A RadioButton that remembers whether the user clicked it, so a check-change listener can tell
 * a user's choice from a check made by code. The flag stays set until the owner clears it, which
 * it does before checking the button itself.
 */
public class GravitableRadioButton extends RadioButton {

	public boolean isUserPerformClick = false;

	public GravitableRadioButton(Context context) {
		super(context);
	}

	public GravitableRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GravitableRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean performClick() {
		// Set before super.performClick because the listener runs inside that call.
		isUserPerformClick = true;
		return super.performClick();
	}
}
