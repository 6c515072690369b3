/*
 * Handles the reply to an award request for PlayerActivity. When the response carries data, that
 * data is read as an Award and its coin count is stored through CoinUtils.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.CoinUtils;
import com.brireno.quizup.data.Award;

final class AwardRequestCallback extends SimpleRequestCallback {
	final PlayerActivity activity;

	AwardRequestCallback(PlayerActivity playActivity, Context context) {
		super(context);
		activity = playActivity;
	}

	@Override
	public void onResponseSucceed(Object paramObject) {
		Response localResponse = (Response) paramObject;
		// A response without data leaves the stored coins unchanged.
		if (localResponse.data != null) {
			CoinUtils.setCoins(this.activity,
					((Award) localResponse.data).coins);
		}
	}
}
