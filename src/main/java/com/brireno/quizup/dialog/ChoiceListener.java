/*
 * Receives the number of the option the user picked in a sheet dialog.
 */
package com.brireno.quizup.dialog;

public interface ChoiceListener {
	void onClick(int type);
}
