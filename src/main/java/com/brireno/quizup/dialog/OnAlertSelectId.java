/*
 * Callback that reports which option a dialog's user tapped, as an int code.
 */
package com.brireno.quizup.dialog;

public interface OnAlertSelectId {

	public void onClick(int selectId);

}
