/*
 * Callback contract for the left and right header bar buttons; each method receives the clicked
 * view and returns a boolean, and the FLAG constants are distinct codes from 0 to 9 naming header
 * button actions.
 */
package com.brireno.quizup.app;

import android.view.View;

public interface HeaderBarAction {

	public final static int FLAG_NULL = 0;
	public final static int FLAG_BUTTON_CLICK_CANCEL = 1;
	public final static int FLAG_BUTTON_CLICK_CREATE_QUESTION = 2;
	public final static int FLAG_BUTTON_CLICK_BATTLE = 3;
	public final static int FLAG_BUTTON_CLICK_SLIDEMENU = 4;
	public final static int FLAG_BUTTON_CLICK_CREATE_QUESTION_SUBMIT = 5;
	public final static int FLAG_BUTTON_CLICK_CREATE_DISCUSSIONS = 6;
	public final static int FLAG_BUTTON_CLICK_BACK_PRESS = 7;
	public final static int FLAG_BUTTON_CLICK_SEARCH = 8;
	public final static int FLAG_BUTTON_CLICK_EDIT = 9;
	
	boolean onHeaderBarLeftButtonClick(View btnLeft);
	boolean onHeaderBarRightButtonClick(View btnRight);
	
}
