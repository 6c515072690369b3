/*
 * Runs the store screen, which shows the coin balance, three experience items with goods ids 2, 3
 * and 4, and a grid of coin deposit items. When the view is created it requests the goods list,
 * and onResponseSucceed passes each GoodsData reply to refreshView. Buying an experience item goes
 * through a confirm dialog and a "goods/add" request whose reply takes the same refresh path. A
 * deposit tap fetches an order string, pays with Alipay's PayTask on a worker thread and sends the
 * result to mHandler. A successful payment schedules requestGoods again, which refreshes the
 * coins.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.StoreDepositListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.AwardManager;
import com.brireno.quizup.data.AlipayOrderInfo;
import com.brireno.quizup.data.Goods;
import com.brireno.quizup.data.GoodsData;
import com.brireno.quizup.data.PayResult;
import com.brireno.quizup.data.StoreDepositItemInfo;
import com.brireno.ui.ToastUtils;

import java.text.DecimalFormat;

public class StoreFragment extends QuizUpBaseFragment<GoodsData> implements
		View.OnClickListener {
	private Logger LOG = Logger.getLogger(StoreFragment.class);
	private View mRootView;

	private LinearLayout mExpLyt1;
	private LinearLayout mExpLyt2;
	private LinearLayout mExpLyt3;

	private TextView mExpView1;
	private TextView mExpView2;
	private TextView mExpView3;
	private Button mCoinView;

	/**
	 * Goods from the latest GoodsData reply. It is null until the first reply arrives, and
	 * buyGoods looks items up here.
	 */
	private Goods[] mGoodsList;

	/**
	 * Delay in milliseconds before mRefreshCoinRunnable asks for the goods list again after a
	 * successful payment.
	 */
	private static final int DELAY_TO_REFRESH = 3000;

	private CountDownTimer ct;

	private StoreDepositListAdapter mStoreDepositListAdapter;

	private GridView mDepositGridView;

	private TextView mDepositTipsView;

	/**
	 * Message.what value that the pay thread uses when it posts the raw pay result to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.store, null);
		mCoinView = (Button) mRootView.findViewById(R.id.store_btn_icon);
		// Shows the locally stored coin count until refreshView replaces it with the server's
		// value.
		mCoinView.setText("" + AwardManager.getUserCoins(getActivity()));
		mExpLyt1 = (LinearLayout) mRootView.findViewById(R.id.store_lyt_exp1);
		mExpLyt2 = (LinearLayout) mRootView.findViewById(R.id.store_lyt_exp2);
		mExpLyt3 = (LinearLayout) mRootView.findViewById(R.id.store_lyt_exp3);

		mExpView1 = (TextView) mRootView.findViewById(R.id.store_tv_exp1);
		mExpView2 = (TextView) mRootView.findViewById(R.id.store_tv_exp2);
		mExpView3 = (TextView) mRootView.findViewById(R.id.store_tv_exp3);
		// All three layouts go to onClick, which maps each one to a fixed goods id.
		mExpLyt1.setOnClickListener(this);
		mExpLyt2.setOnClickListener(this);
		mExpLyt3.setOnClickListener(this);

		mDepositGridView = (GridView) mRootView
				.findViewById(R.id.store_gv_coin_good_list);
		mStoreDepositListAdapter = new StoreDepositListAdapter(getActivity());
		mDepositGridView.setAdapter(mStoreDepositListAdapter);
		mDepositGridView.setOnItemClickListener(mOnDepositGridViewItemClickListener);
		mDepositTipsView = (TextView) mRootView.findViewById(R.id.store_tv_coin_des);

		// The reply fills the views found above, so the request must come after they are assigned.
		requestGoods();
		return mRootView;
	}

	private AdapterView.OnItemClickListener mOnDepositGridViewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View item, int pos, long id) {
			// Only the tapped item's goodsId is sent; the order content comes back from the
			// server.
			StoreDepositItemInfo depositItemInfo = (StoreDepositItemInfo) mStoreDepositListAdapter.getItem(pos);
			requestAlipayOrderInfo(depositItemInfo.goodsId);
		}
	};

	/**
	 * Fetches a signed order string for the goods and hands it to PayTask. PayTask.pay blocks, so
	 * it runs on a new thread, and its result string returns through mHandler. A reply with null
	 * data or an empty order does nothing and shows no message.
	 */
	private void requestAlipayOrderInfo(int goodId) {
		Request req = new AuthorizedRequest(getActivity(),
				"/dada/shop/alipay/order/get");
		req.addBizParam("goodsId", goodId);
		doRequest(req, AlipayOrderInfo.class,
				new SimpleRequestCallback<AlipayOrderInfo>(getActivity()) {
					@Override
					public void onResponseSucceed(Response<AlipayOrderInfo> result) {
						if (result.data != null && !TextUtils.isEmpty(result.data.order)) {
							final String orderInfo = result.data.order;
							Runnable payRunnable = new Runnable() {
								@Override
								public void run() {
									PayTask alipay = new PayTask(getActivityOfQuizup());
									String result = alipay.pay(orderInfo,true);
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									// mHandler was created on the thread that built the fragment,
									// so handleMessage runs there and not on the pay thread.
									mHandler.sendMessage(msg);
								}
							};
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}
					};

				});
	}

	@Override
	public void onResume() {
		super.onResume();
		LOG.d("onResume");
		mRootView.setBackgroundColor(getResources().getColor(
				R.color.bg_main_dark_purple));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// This mapping must match refreshView: layout 1 is goods 2, layout 2 is goods 3 and layout
		// 3 is goods 4.
		if (v == mExpLyt1) {
			buyGoods(2);
		} else if (v == mExpLyt2) {
			buyGoods(3);
		} else if (v == mExpLyt3) {
			buyGoods(4);
		}
	}

	/**
	 * Checking only mExpLyt1 is enough because onCreateView assigns all three layouts together.
	 * The check covers callbacks that arrive before the view exists.
	 */
	private void setViewClickable(boolean clickable) {
		if (mExpLyt1 != null) {
			mExpLyt1.setClickable(clickable);
			mExpLyt2.setClickable(clickable);
			mExpLyt3.setClickable(clickable);
		}
	}

	/**
	 * The reply is handled in onResponseSucceed. The same call also refreshes coins after a
	 * payment.
	 */
	private void requestGoods() {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),
				"/dada/shop/goods/list");
		doRequest(req, GoodsData.class);
	}

	/**
	 * The dialog opens only for a status other than 1 or 2, for example 0, the priced state.
	 * Statuses 1 and 2 are treated as already owned and are only logged. An id not yet loaded is
	 * also just logged.
	 */
	private void buyGoods(final int goodsId) {
		LOG.d("BUG GOOD ID=" + goodsId);
		Goods g = getGoodsById(goodsId);
		if (g == null) {
			LOG.d("request has not return data : goods is null");
		} else if (g.status != 2 && g.status != 1) {
			FragmentTransaction ft = getActivity()
					.getSupportFragmentManager().beginTransaction();
			DialogConfirmFragment dialog = new DialogConfirmFragment();
			dialog.setTitle(getString(R.string.store_buy_tip));
			dialog.setText(getString(R.string.store_buy_tip_exp, goodsId,
					g.price));
			dialog.setLeftButtonText(getString(R.string.buy));
			dialog.setOnLeftButtonClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disables the three layouts while the add request runs. onResponseSucceed,
					// onRequestError, onRequestCancelled and onResponseFailure each enable them
					// again.
					setViewClickable(false);
					AuthorizedRequest req = new AuthorizedRequest(
							getActivity(), "/dada/shop/goods/add");
					req.addBizParam("goodsId", goodsId);
					// The add reply is GoodsData, so it refreshes coins and item states through
					// onResponseSucceed.
					doRequest(req, GoodsData.class);
				}
			});
			dialog.show(ft, "notify");
		} else {
			LOG.d("already bought goods id=" + goodsId);
		}
	}

	/**
	 * Linear scan that returns the first goods with a matching id. It returns null when the list
	 * is null or empty or when no id matches.
	 */
	private Goods getGoodsById(int gId) {
		if (mGoodsList != null && mGoodsList.length > 0) {
			for (Goods g : mGoodsList) {
				if (g.goodsId == gId) {
					return g;
				}
			}
		}
		return null;
	}

	@Override
	public void onResponseSucceed(Response<GoodsData> result) {
		if (result != null && result.data != null) {
			refreshView(result.data);
		}
		// The layouts are enabled again even when the reply carries no data.
		setViewClickable(true);
	}

	/**
	 * The coin count is written both to the button and to AwardManager. mGoodsList is replaced
	 * even when the new array is null, and after that buyGoods only logs. Goods ids other than 2,
	 * 3 and 4 are ignored. The deposit grid and its tips change only when iapArray is non-null;
	 * otherwise they keep their earlier content.
	 */
	private void refreshView(GoodsData data) {
		int coins = data.coins;
		mCoinView.setText("" + coins);
		AwardManager.updateCoins(getActivity(), coins);
		Goods[] goods = data.goodsArray;
		mGoodsList = goods;
		if (goods != null && goods.length > 0) {
			for (Goods g : goods) {
				if (g.goodsId == 2) {
					refreshExpView(g, mExpView1);
				} else if (g.goodsId == 3) {
					refreshExpView(g, mExpView2);
				} else if (g.goodsId == 4) {
					refreshExpView(g, mExpView3);
				}
			}
		}
		if (data.iapArray != null) {
			mStoreDepositListAdapter.setData(data.iapArray);
			if (!TextUtils.isEmpty(data.iapDes)) {
				mDepositTipsView.setText(data.iapDes);
				mDepositTipsView.setVisibility(View.VISIBLE);
			} else {
				mDepositTipsView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Status 0 shows the price with a coin icon on red. Status 1 shows the remaining time on dark
	 * grey. Status 2 shows the remaining time in the paused colour on light grey. Any other status
	 * leaves the view as it was.
	 */
	private void refreshExpView(Goods g, TextView view) {
		if (g.status == 0) {
			view.setBackgroundResource(R.drawable.bg_store_exp_footer_red);
			view.setText("" + g.price);
			view.setTextColor(getResources().getColor(
					R.color.store_exp_text_normal));
			Drawable img_left = getResources().getDrawable(
					R.drawable.ic_gold_coin_yellow);
			// setCompoundDrawables draws a drawable only within its bounds, so they are set here
			// to its minimum size.
			img_left.setBounds(0, 0, img_left.getMinimumWidth(),
					img_left.getMinimumHeight());
			view.setCompoundDrawables(img_left, null, null, null);

		} else if (g.status == 1) {
			view.setBackgroundResource(R.drawable.bg_store_exp_footer_darkgrey);
			view.setText(secondToString(g.remainingSecond));
			view.setTextColor(getResources().getColor(
					R.color.store_exp_text_normal));
			view.setCompoundDrawables(null, null, null, null);
			countDown(view, g.remainingSecond);
		} else if (g.status == 2) {
			view.setBackgroundResource(R.drawable.bg_store_exp_footer_lightgrep);
			view.setText(secondToString(g.remainingSecond));
			view.setTextColor(getResources().getColor(
					R.color.store_exp_text_pause));
			view.setCompoundDrawables(null, null, null, null);
		}
	}

	private void countDown(final TextView textView, int second) {
		if (ct != null) {
			ct.cancel();
		}
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getResources().getString(R.string.store);
	}

	@Override
	public boolean isNeedUmengStatistic() {
		return false;
	}

	/**
	 * Formats seconds as HH:MM:SS. For example, 3725 gives h=1, m=125/60=2 and s=5, so "01:02:05".
	 * Hours are not wrapped, so 90000 gives "25:00:00".
	 */
	private String secondToString(int second) {
		int h = second / 3600;
		int m = (second % 3600) / 60;
		int s = (second % 3600) % 60;
		StringBuilder sb = new StringBuilder();
		DecimalFormat f = new DecimalFormat("00");
		sb.append(f.format(h)).append(":").append(f.format(m)).append(":")
				.append(f.format(s));

		return sb.toString();
	}

	/**
	 * Schedules mRefreshCoinRunnable on the thread that created the fragment.
	 */
	private Handler mRequestHander = new Handler();

	/**
	 * Asks for the goods list again so the reply updates the coin balance after a payment.
	 */
	private Runnable mRefreshCoinRunnable = new Runnable() {
		@Override
		public void run() {
			requestGoods();
		}

	};

	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		super.onRequestError(errorCode, errorMessage);
		// Every error path enables the layouts again so the items can be bought after a failed add
		// request.
		setViewClickable(true);
	}

	@Override
	public void onRequestCancelled() {
		super.onRequestCancelled();
		setViewClickable(true);
	}

	@Override
	public void onResponseFailure(Response<GoodsData> result) {
		super.onResponseFailure(result);
		setViewClickable(true);
	}


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw string that PayTask returned, and the status is read
				// from it.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.showToast(getActivityOfQuizup(), "支付成功，正在刷新金币...");
					// The refreshed coins arrive through onResponseSucceed once requestGoods
					// replies.
					mRequestHander.postDelayed(mRefreshCoinRunnable,
							DELAY_TO_REFRESH);

				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					ToastUtils.showToast(getActivityOfQuizup(),"支付失败!");
				}
				break;
			}
			default:
				break;
			}
		};
	};
}
