/*
 * Handles success of the coin-spend request for joining a competition. It marks the group as
 * joined, deducts 100 coins through CoinUtils, then calls openPlayInfo. Failure only defers to the
 * base class.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.CoinUtils;

final class CoinsUseCallback extends SimpleRequestCallback {
    final CoinsUseClickListener listener;

    CoinsUseCallback(CoinsUseClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void onResponseFailure(Response response) {
        super.onResponseFailure(response);
    }

    @Override
    public final void onResponseSucceed(Object o) {
        // The join flag and the coin deduction are applied before openPlayInfo is called.
        listener.fragment.group.isJoin = 1;
        CoinUtils.deductCoins(listener.fragment.getActivity(), 100);

        listener.fragment.openPlayInfo();
    }
}
