/*
 * Runnable posted after a successful payment; running it repeats the fragment's goods list
 * request, which refreshes the coins.
 */
package com.brireno.quizup.fragment;

final class RefreshGoodsTask implements Runnable {
	final StoreDepositFragment fragment;

	RefreshGoodsTask(StoreDepositFragment storeDepositFragment) {
		this.fragment = storeDepositFragment;
	}

	@Override
	public final void run() {
		this.fragment.onLoginSuccess();
	}
}
