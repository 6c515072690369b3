/*
 * Callback a host implements to react to the action button's click.
 */
package com.brireno.quizup.fragment;

public interface ActionListener {
	void onAction();
}
