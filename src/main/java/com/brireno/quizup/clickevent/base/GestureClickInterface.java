/*
 * Callback receiving the tapped view and the tap's screen coordinates.
 */
package com.brireno.quizup.clickevent.base;

import android.view.View;

public interface GestureClickInterface {
	void click(View v , int x, int y);
}
