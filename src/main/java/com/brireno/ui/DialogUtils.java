package com.brireno.ui;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers around dialogs and the soft keyboard.
 */
public class DialogUtils {

	/**
	 * Hides the soft keyboard from the window of view; without a view, from the window of the
	 * activity's focused view. Does nothing without an activity.
	 */
	public static void hideInputMethod(View view, Activity activity) {
		if (activity == null) {
			return;
		}
		if (view == null) {
			view = activity.getCurrentFocus();
		}
		IBinder token = view != null ? view.getWindowToken() : null;
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, 0);
		}
	}
}
