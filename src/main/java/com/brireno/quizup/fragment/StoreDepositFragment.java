/*
 * Shows the coin store: the coin count, three fixed purchase options with goods ids 2, 3 and 4,
 * and a grid of Alipay deposit items. onCreateView starts the goods list request. Each successful
 * reply rewrites the coin count, goodsList, the option buttons and the grid. Tapping an option
 * opens a confirm dialog whose ConfirmBuyClickListener posts the purchase; tapping a grid item
 * fetches an Alipay order. After a payment succeeds, the handler reruns the list request three
 * seconds later, and the option buttons are re-enabled on success, error or cancellation of a
 * request.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.pay.PayTask;
import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.StoreDepositListAdapter;
import com.brireno.quizup.app.CoinUtils;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.Goods;
import com.brireno.quizup.data.GoodsData;

import java.text.DecimalFormat;

public class StoreDepositFragment extends BaseRequestFragment<GoodsData>
		implements View.OnClickListener {

	private View rootView;
	private Button coinsText;
	private LinearLayout option2Layout, option3Layout, option4Layout;
	private TextView price2Text, price3Text, price4Text;
	private GridView goodsGrid;
	private TextView promoText;
	/**
	 * Package-private fields here (log, depositAdapter, payListener, handler, refreshTask) are
	 * read by the helper classes in this package.
	 */
	Logger log = Logger.getLogger(StoreDepositFragment.class);
	private AdapterView.OnItemClickListener itemClickListener = new StoreDepositItemClickListener(
			this);
	StoreDepositListAdapter depositAdapter;
	private CountDownTimer countdownTimer;
	/**
	 * Last goods array from the server; null until the first successful reply, and searched by
	 * findGoods.
	 */
	private Goods[] goodsList;

	PayTask.OnPayListener payListener = new PayResultListener(this);

	/**
	 * Bound to the looper of the thread that constructs the fragment, so refreshTask runs on that
	 * thread when posted.
	 */
	Handler handler = new Handler();
	Runnable refreshTask = new RefreshGoodsTask(this);

	/**
	 * Status 0 shows the price with a coin icon on the enabled background. Status 1 and 2 show a
	 * countdown from remainingSecond on the disabled or expired background, with no icon. Any
	 * other status leaves the button unchanged.
	 */
	private void bindGoodsButton(Goods goods, TextView priceText) {
		if (goods.status == 0) {
			priceText.setBackgroundResource(R.drawable.btn_store_deposit_enabled);
			priceText.setText(goods.price + "");
			priceText.setTextColor(getResources().getColor(
					R.color.btn_text_normal));
			Drawable coinDrawable = getResources().getDrawable(
					R.drawable.ic_purchase_coin);
			// setCompoundDrawables uses the drawable's bounds, so they are set here to its minimum
			// size.
			coinDrawable.setBounds(0, 0, coinDrawable.getMinimumWidth(),
					coinDrawable.getMinimumHeight());
			priceText.setCompoundDrawables(coinDrawable, null, null, null);
		} else if (goods.status == 1) {
			priceText
					.setBackgroundResource(R.drawable.btn_store_deposit_disable);
			priceText.setText(formatCountdown(goods.remainingSecond));
			priceText.setTextColor(getResources().getColor(R.color.btn_text_normal));
			priceText.setCompoundDrawables(null, null, null, null);
			int remainSec = goods.remainingSecond;
			if (countdownTimer != null) countdownTimer.cancel();
		} else if (goods.status == 2) {
			priceText.setBackgroundResource(R.drawable.btn_store_deposit_expire);
			priceText.setText(formatCountdown(goods.remainingSecond));
			priceText.setTextColor(getResources().getColor(R.color.btn_legacy_text));
			priceText.setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	public final String getTitle(Context context) {
		return context.getResources().getString(R.string.tab_label_deposit);
	}

	@Override
	public final boolean isBackEnabled() {
		return false;
	}

	@Override
	public final void handleResponse(Response<GoodsData> response) {
		super.handleResponse(response);
		setButtonsEnabled(true);
	}

	void setButtonsEnabled(boolean enabled) {
		// The null check covers calls before onCreateView has bound the layouts; all three are
		// bound together there.
		if (option2Layout != null) {
			option2Layout.setClickable(enabled);
			option3Layout.setClickable(enabled);
			option4Layout.setClickable(enabled);
		}
	}

	@Override
	public void onClick(View v) {
		// Compared by identity with the three option layouts, which map to goods ids 2, 3 and 4.
		if (v == option2Layout) {
			buyGoods(2);
		} else if (v == option3Layout) {
			buyGoods(3);
		} else if (v == option4Layout) {
			buyGoods(4);
		}
	}

	/**
	 * The confirm dialog appears only when the goods list is loaded and the item's status is
	 * neither 1 nor 2; otherwise the tap is only logged.
	 */
	private void buyGoods(int goodsId) {
		log.debug("BUG GOOD ID=" + goodsId);
		Goods goods = findGoods(goodsId);
		if (goods == null) {
			log.debug("request has not return data : goods is null");
		} else if (goods.status == 2 || goods.status == 1) {
			log.debug("already bought goods id=" + goodsId);
		} else {
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fragmentManager
					.beginTransaction();
			// The message fills R.string.buy_magic_note with goodsId and then price, and the
			// confirm button carries the goods id into ConfirmBuyClickListener.
			android.support.v4.app.DialogFragment dialog = new ActionDialog();
			((ActionDialog) dialog)
					.setTitle(getString(R.string.notify_request_purchase));
			((ActionDialog) dialog).setMessage(getString(
					R.string.buy_magic_note, goodsId, goods.price));
			((ActionDialog) dialog).setConfirmText(getString(R.string.purchase));
			((ActionDialog) dialog)
					.setConfirmListener(new ConfirmBuyClickListener(this, goodsId));
			((ActionDialog) dialog).show(ft, "notify");
		}

	}

	/**
	 * Linear search that returns the first match, or null when the list is missing, empty or lacks
	 * the id.
	 */
	private Goods findGoods(int goodsId) {
		if (goodsList != null && goodsList.length > 0) {
			for (Goods goods : goodsList) {
				if (goods.goodsId == goodsId) {
					return goods;
				}
			}
		}
		return null;
	}

	/**
	 * Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5 and formats as
	 * 01:02:05; hours above 99 print with more digits.
	 */
	private static String formatCountdown(int remainingSecond) {
		int hour = remainingSecond / 3600;
		int min = (remainingSecond % 3600) / 60;
		int sec = (remainingSecond % 3600) % 60;
		DecimalFormat df = new DecimalFormat("00");
		return df.format(hour) + ":" + df.format(min) + ":" + df.format(sec);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_store_deposit, null);
		coinsText = (Button) rootView.findViewById(R.id.coins_text);
		// The cached coin count shows at once, before the list reply updates it.
		coinsText.setText(CoinUtils.getCoins(getActivity()) + "");
		option2Layout = (LinearLayout) rootView.findViewById(R.id.two_coin_deposit);
		option3Layout = (LinearLayout) rootView.findViewById(R.id.five_coin_deposit);
		option4Layout = (LinearLayout) rootView.findViewById(R.id.ten_coin_deposit);
		price2Text = (TextView) rootView.findViewById(R.id.two_coin_price);
		price3Text = (TextView) rootView.findViewById(R.id.five_coin_price);
		price4Text = (TextView) rootView.findViewById(R.id.ten_coin_price);
		option2Layout.setOnClickListener(this);
		option3Layout.setOnClickListener(this);
		option4Layout.setOnClickListener(this);
		goodsGrid = (GridView) rootView.findViewById(R.id.presets_grid_view);
		depositAdapter = new StoreDepositListAdapter(getActivity());
		goodsGrid.setAdapter(depositAdapter);
		goodsGrid.setOnItemClickListener(itemClickListener);
		promoText = (TextView) rootView.findViewById(R.id.promo_text);
		// Starts the goods list request once the views exist, so the reply finds them bound.
		onLoginSuccess();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestCancelled() {
		super.onRequestCancelled();
		setButtonsEnabled(true);
	}

	@Override
	public void onRequestError(int code, String message) {
		super.onRequestError(code, message);
		setButtonsEnabled(true);
	}

	@Override
	public void onResponseSucceed(Object responseObject) {
		Response<GoodsData> response = (Response<GoodsData>) responseObject;
		// A reply without data only re-enables the buttons.
		if (response != null && response.data != null) {
			GoodsData data = response.data;
			int coins = data.coins;
			coinsText.setText(coins + "");
			CoinUtils.setCoins(getActivity(), coins);
			Goods[] goodsArray = data.goodsArray;
			// goodsList is replaced even when the new array is null, so buyGoods then treats every
			// option as not loaded.
			goodsList = goodsArray;
			if (goodsArray != null && goodsArray.length > 0) {
				for (Goods goods : goodsArray) {
					// Only ids 2, 3 and 4 map to buttons; other goods in the array do not change
					// any button.
					if (goods.goodsId == 2) {
						bindGoodsButton(goods, price2Text);
					} else if (goods.goodsId == 3) {
						bindGoodsButton(goods, price3Text);
					} else if (goods.goodsId == 4) {
						bindGoodsButton(goods, price4Text);
					}
				}
			}
			// The grid and promo text change only when iapArray is present; the promo line hides
			// when iapDes is empty.
			if (data.iapArray != null) {
				depositAdapter.setData(data.iapArray);
				if (!TextUtils.isEmpty(data.iapDes)) {
					promoText.setText(data.iapDes);
					promoText.setVisibility(View.VISIBLE);
				} else promoText.setVisibility(View.GONE);
			}
			
		}
		setButtonsEnabled(true);
	}

	/**
	 * Requests the goods list with the token; called on view creation and by RefreshGoodsTask
	 * after a payment.
	 */
	final void onLoginSuccess() {
			doRequest(new TokenRequest(getActivity(), "/dada/shop/goods/list"),
					GoodsData.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		log.debug("onResume");
		// Uses rootView, so it depends on onCreateView having run before onResume.
		rootView.setBackgroundColor(getResources().getColor(
				R.color.white_smoke));
	}

}
