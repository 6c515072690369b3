/*
 * Load-screen controller contract: a view, plus show and hide callbacks.
 */
package com.brireno.quizup.loadinfo.controller;

import android.view.View;
import android.view.ViewGroup;

public interface LoadViewController {
	public View getView();
	public void onShow(ViewGroup group);
	public void onHide(ViewGroup group);
	
}
