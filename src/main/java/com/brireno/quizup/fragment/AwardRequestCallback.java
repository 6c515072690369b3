/*
 * Handles the reply to the award request that SquareTabsFragment sends. On success, the Award
 * carried in the response sets the stored coin count through CoinUtils. On failure, a
 * network-error toast is shown. Both outcomes act on the owning fragment's activity.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.app.CoinUtils;
import com.brireno.quizup.data.Award;
import com.brireno.ui.ToastUtils;

final class AwardRequestCallback extends SimpleRequestCallback {

	AwardRequestCallback(SquareTabsFragment fragment, Context context) {
		super(context);
		this.owner = fragment;
	}

	private final SquareTabsFragment owner;

	@Override
	public final void onResponseSucceed(Object data) {
		Response response = (Response) data;
        Award award = (Award) response.data;
        // A successful response with no Award leaves the stored coins unchanged.
        if(award != null){
        	int coins = award.coins;
        	CoinUtils.setCoins(owner.getActivity(), coins);
        }
	}
	
	@Override
	public final void onResponseFailure(Response response) {
		ToastUtils.showToast(owner.getActivity(), R.string.error_network);
	}
}
