/*
 * Passes the activity to the shared request callback and overrides only the success path. On a
 * response with award data it writes the coins through CoinUtils, then asks the fragment to redraw
 * the count.
 */
package com.brireno.quizup.fragment;

import android.support.v4.app.FragmentActivity;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.CoinUtils;
import com.brireno.quizup.data.Award;

/**
 * Handles the getaward response of the mission center. A non-null award stores its coin count and
 * the coin button shows it; a null award leaves the coins unchanged.
 */
final class AwardCallback extends SimpleRequestCallback<Award> {

	private final MissionFragment2 owner;

	AwardCallback(MissionFragment2 fragment, FragmentActivity activity) {
		super(activity);
		this.owner = fragment;
	}

	@Override
	public final void onResponseSucceed(Response<Award> response) {
		// Only response.data is read here; no status field of the response is checked.
		Award award = response.data;
		if (award != null) {
			CoinUtils.setCoins(owner.getActivity(), award.coins);
			owner.refreshCoinCount();
		}
	}
}
