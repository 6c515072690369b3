/*
 * Request callback for the loading activity whose success handler does nothing, so errors and
 * failures get only what SimpleRequestCallback itself does.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;

final class EmptyRequestCallback extends SimpleRequestCallback {
	
	final LoadPlayInfoActivity activity;

	EmptyRequestCallback(LoadPlayInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponseSucceed(Object result) {
		
	}
}
