/*
 * Callback that receives a changed scroll offset as a float.
 */
package com.brireno.quizup;

public interface ScrollOffsetListener {
	public abstract void onOffsetChanged(float f);
}
