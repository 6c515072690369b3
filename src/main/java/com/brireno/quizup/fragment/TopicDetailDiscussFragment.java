/*
 * Shows a topic's discussion groups in a list under a header that holds the topic description, the
 * admin name and a create button, all loaded by one bar-info request keyed by the topic id. The
 * hosting activity gives the topic, header height and scroll listener through setters, which
 * should run before the views are built. onScroll reports the header offset back through the
 * listener, and setScroll moves this list to match. A one-second timer counts down the shared
 * `count`, which the scroll and refresh handlers reset, and fades out the refresh button once it
 * reaches zero. The item "more" menu lets the admin or the group's creator highlight, pin or
 * delete a group, after which the bar info is requested again.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.DiscussDetailActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.adapter.DiscussGroupListNewAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.BarInfo;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.dialog.DiscussListItemMoreDialog;
import com.brireno.ui.ToastUtils;
import com.brireno.util.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 话题详情 讨论 fragment
 */
public class TopicDetailDiscussFragment extends QuizUpBaseFragment<Void> implements View.OnClickListener, AbsListView.OnScrollListener,DiscussGroupListNewAdapter.DiscussGroupAdapterClickListener {
	
	
	private Logger LOG = Logger.getLogger(TopicDetailDiscussFragment.class);
	
	private ListView mListView;
	private Topic  mTopic;
	private DiscussGroupListNewAdapter  mDiscussGroupListNewAdapter;
	
	private View mHeaderView;
	
	/** 点击刷新话题头-到顶部 */
	private RelativeLayout mRefreshLayout;
	private ImageView mRefreshIV;
	
	/** header 中占位的空白背景，高度由 setHeaderHeight 设置 */
	private View mNullWhiteLayout;

	/**
	 * Receives the header offset computed in onScroll so the activity can move its shared header.
	 */
	private TopicDetailActivity.FragmentScrollListener mListener;

	/**
	 * Kept so a height set before onCreateView is applied to the spacer once the header exists.
	 */
	private int mHeight = 0;
	
	/** 管理员名字 */
	private TextView mAdminNameTv;
	/** 创建话题按钮 */
	private Button mCreateDiscussBtn;

	/** 话题描述描述 */
	private TextView mTopicDesTV;
	
	/**
	 * Null means nothing loaded yet; onResume requests only while it is null, and later reloads
	 * come from refresh, pin, highlight and delete.
	 */
	private BarInfo mBarInfo;
	
	/** 每秒倒计时一次，count 减到 0 时隐藏刷新按钮 */
	Timer refreshTimer = new Timer(true);
	/**
	 * Countdown for the refresh button: -1 is idle, and setting it to 3 hides the button on the
	 * fourth tick (3→2→1→0, then at 0 it hides and drops to -1).
	 */
	int count = -1;
	private TextView mFooterView;
	/**
	 * Runs on the timer's background thread, which is why hideRefreshView posts its animation to
	 * the UI thread.
	 */
	TimerTask refreshTask = new TimerTask() {
		@Override
		public void run() {
			if(count == 0) {
				hideRefreshView();
			}
			count--;
		}
	};
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LOG.d("------> onCreate() ");

		refreshTimer = new Timer(true);
		// First tick after one second, then every second until onDestroy cancels the timer.
		refreshTimer.schedule(refreshTask, 1000, 1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_detail_discuss_layout, null);
		mListView = (ListView) view.findViewById(R.id.topic_detail_discuss_listview);
		
		// The adapter receives mTopic as it is now, so setTopic has to come before the view is
		// created.
		mDiscussGroupListNewAdapter = new DiscussGroupListNewAdapter(getActivity(),this.mTopic, this);

		mRefreshLayout = (RelativeLayout) view.findViewById(R.id.discuss_refresh_to_top_layout);
		mRefreshIV = (ImageView) view.findViewById(R.id.discuss_refresh_to_top_iv);
		mRefreshLayout.setOnClickListener(this);
		// Stays hidden until a scroll past the header or a refresh shows it.
		mRefreshLayout.setVisibility(View.GONE);
		
		mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.topic_detail_discuss_header_layout, null);
		mNullWhiteLayout = mHeaderView.findViewById(R.id.null_white_layout);
		
		
		mTopicDesTV = (TextView) mHeaderView.findViewById(R.id.discuss_topic_descrption_txt);
		
		
		mAdminNameTv = (TextView) mHeaderView.findViewById(R.id.discuss_admin_txt);
		mAdminNameTv.setOnClickListener(this);
		mCreateDiscussBtn = (Button) mHeaderView.findViewById(R.id.discuss_create_btn);
		mCreateDiscussBtn.setOnClickListener(this);
		
		mFooterView = new TextView(getActivity());
		mFooterView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mFooterView.setHeight(DeviceUtils.dip2px(getActivity(), 30));
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setText("查看更多");
		mFooterView.setTextColor(Color.WHITE);
		
		// The header is added before setAdapter, the order that older ListView versions require.
		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(mDiscussGroupListNewAdapter);
		
		mListView.setOnScrollListener(this);
		
		// Applies any height stored by an earlier setHeaderHeight call.
		setHeaderHeight(mHeight);
		return view;
	}


	/**
	 * Brings this list in line with a scroll position shared with the activity. Below maxY, the
	 * header is only pulled up to maxY when it sits lower. For example, with maxY 300, scrollY 100
	 * and header top 400, it is placed at 300. At or above maxY, for example scrollY 350, the
	 * header is placed exactly 350 px from the top.
	 */
	public void setScroll(int scrollY, int maxY) {
		
		

		if(this.mDiscussGroupListNewAdapter != null) {
			this.mDiscussGroupListNewAdapter.notifyDataSetChanged();
		}
		
		// A non-null list means onCreateView has run, so mHeaderView is set as well.
		if(this.mListView != null) {
			if(scrollY < maxY) {
				if(this.mHeaderView.getTop() > maxY) {
					this.mListView.setSelectionFromTop(0, maxY);
				}
			} else {
				this.mListView.setSelectionFromTop(0, scrollY);
			}
		}
	}
	
	public void setTopic(Topic topic) {
		this.mTopic = topic;
	}
	
	/**
	 * Stores the height and applies it at once if the spacer exists; otherwise onCreateView
	 * applies it later.
	 */
	public void setHeaderHeight(int height) {
		this.mHeight  = height;
		if(this.mNullWhiteLayout != null) {
			ViewGroup.LayoutParams lp = this.mNullWhiteLayout.getLayoutParams();
			lp.height = height;
			this.mNullWhiteLayout.setLayoutParams(lp);
		}
	}

	public void setScrollListener(TopicDetailActivity.FragmentScrollListener listener) {
		this.mListener = listener;
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		LOG.d("-------> onResume()");
		
		// The description is rewritten on every resume, so a topic changed through setTopic shows
		// up here.
		if(mTopic != null) {
			mTopicDesTV.setText(mTopic.des);
		} else {
			mTopicDesTV.setText("");
		}
		if(mBarInfo == null) {
			/**  一次获得所有讨论组的信息。 */
			requestBarInfo();
		} 
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		refreshTimer.cancel();
	}
	
	
	/**
	 * Does nothing without a topic. On success the response replaces mBarInfo and refreshes the
	 * admin line.
	 */
	private void requestBarInfo() {
		
		LOG.d("------->  requestBarInfo()  click <------");
		
		if(this.mTopic != null) {
			LOG.d("------->  requestBarInfo()   start");
			AuthorizedRequest req = new AuthorizedRequest(getActivity(),"/dada/bar/info");
			req.addBizParam("tid", this.mTopic.tid);
			this.doRequest(req, BarInfo.class, new SimpleRequestCallback<BarInfo>(getActivity()) {
				
				@Override
				public void onResponseSucceed(Response<BarInfo> result) {
					LOG.d("------->  requestBarInfo()  --> onResponseSucceed()");
					mBarInfo = (BarInfo) result.data;
					if(mBarInfo  != null) {
						refreshAdminInfo();
						// A response whose group array is null leaves the rows from the previous
						// load in the adapter.
						if(mBarInfo.groupArray != null) {
							mDiscussGroupListNewAdapter.setData(mBarInfo.groupArray);
							mDiscussGroupListNewAdapter.notifyDataSetChanged();
						}
					} 
				}
				
				
				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					LOG.d("------->  requestBarInfo()  --> afterResponseEnd()");
				}
			});
		}
		
	}
	
	
	private void refreshAdminInfo() {
	
		// When the topic is null the admin line keeps whatever visibility it had.
		if(this.mTopic != null) {
			if(mBarInfo != null && mBarInfo.admin != null) {
				this.mAdminNameTv.setText("管理员：" + this.mBarInfo.admin.nickName);
				this.mAdminNameTv.setVisibility(View.VISIBLE);
			} else {
				this.mAdminNameTv.setVisibility(View.GONE);
			}
			
		}
		
	}


	/**
	 * The generic callback is typed Void; every real request in this class passes its own callback
	 * instead.
	 */
	@Override
	public void onResponseSucceed(Response<Void> result) {
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		/** 点击管理员 */
		case R.id.discuss_admin_txt:
			toAdminProfile();
			break;
		case R.id.discuss_refresh_to_top_layout:
			refreshScrollToTop();
			break;
		case R.id.discuss_create_btn:
			createNewSubject();
			break;
		default:
			break;
		}
	}

	/**  点击管理员，  进入  管理员的个人信息界面 */
	private void toAdminProfile() {
		// Started through the activity, so the result with code 101 goes to the activity's
		// onActivityResult, not to this fragment's.
		if(mBarInfo != null) {
			Intent intent = new Intent(getActivity(),ProfileCenterActivity.class);
			intent.putExtra("uidStr", mBarInfo.admin.uidStr);
			getActivity().startActivityForResult(intent, 101);
		} 
	}

	/** 申请成为管理员。 */
	private void requestApplyAdmin() {
		// The loading overlay is shown before the request and hidden in afterResponseEnd, so it
		// clears on failure too.
		if(this.mTopic != null) {
			AuthorizedRequest req = new AuthorizedRequest(getActivity(),"/dada/bar/admin/apply");
			req.addBizParam("tid", this.mTopic.tid);
			doRequest(req, Void.class, new SimpleRequestCallback<Void>(getActivity()) {
				@Override
				public void onResponseSucceed(Response<Void> result) {
					ToastUtils.showToast(getActivity(), R.string.disscuss_admin_application_submited);
				}
				@Override
				public void beforeRequestStart() {
					super.beforeRequestStart();
					showLoadingFragment();
				}
				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					hideLoadingFragment();
				}
			});
		}
	}
	

	/**
	 * Asks for a name in a dialog; a non-empty name opens the discussion screen in create mode
	 * with the current topic.
	 */
	private void createNewSubject() {
		final DialogInputFragment inputFragment = new DialogInputFragment();
		inputFragment.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String disscussName = inputFragment.getInputText();

				if (!TextUtils.isEmpty(disscussName)) {

					Intent intent = new Intent(getActivity(),
							DiscussDetailActivity.class);
					intent.putExtra("create_discuss_name", disscussName);
					intent.putExtra("discuss_topic", mTopic);
					// Started from the fragment itself, so result codes 112 and 114 reach
					// onActivityResult below and trigger a refresh.
					startActivityForResult(intent,113);

				} else {
					ToastUtils.showToast(getActivity(),R.string.input_is_empty);
				}

			}
		});
		inputFragment.show(getFragmentManager(), "dialog_input");
	}
	
	
	/**
	 * Fades the button out over one second and sets it to GONE at the end, because an alpha
	 * animation alone leaves it laid out and clickable. It is built on the timer thread and
	 * started on the UI thread.
	 */
	private void hideRefreshView() {
		
		AlphaAnimation anima = new AlphaAnimation(1.0f,0.0f);
		anima.setDuration(1000);
		anima.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mRefreshLayout.setVisibility(View.GONE);
			}
		});
	
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRefreshLayout.startAnimation(anima);
			}
		});
		
	}
	
	/**
	 * 旋转刷新图标，刷新话题并滚动到顶部.
	 */
	private void refreshScrollToTop(){
		
		// Setting 3 keeps the timer from hiding the button while the icon spins, and
		// clearAnimation cancels a fade already in progress.
		count = 3;
		mRefreshLayout.clearAnimation();
		mRefreshLayout.setVisibility(View.VISIBLE);
		
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_360_center_repeat_one_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// Zero makes the next timer tick fade the button out right after the spin, while
				// the bar info reloads.
				count = 0;
				requestBarInfo();
				
				
			}
		});
		mRefreshIV.startAnimation(animation);
		
		// Jumps to the header immediately, without waiting for the reload.
		this.mListView.setSelection(0);
		
	}
	
	private boolean isMyAdmin() {
		// Depends on the equals method of the admin object matching the current user's info.
		return this.mBarInfo != null && this.mBarInfo.admin != null && this.mBarInfo.admin.equals(getMyInfo());
	}
	
	private boolean isMyCreation(DiscussGroup dg) {
		return dg.creator != null && dg.creator.equals(getMyInfo());
	}
	
	/**
	 * A flag of 1 pins the group and 0 unpins it; on success the list reloads and the toast
	 * matches the flag.
	 */
	private void requestSetTop(int gid,final int flag) {
		
			requestDiscussGroupUpdate(gid,"top",flag,new SimpleRequestCallback<Void>(getActivity()) {
					@Override
					public void onResponseSucceed(Response<Void> result) {
						requestBarInfo();
						if(flag == 1) {
							ToastUtils.showToast(getActivity(), R.string.set_top_succeed);
						} else {
							ToastUtils.showToast(getActivity(), R.string.set_top_cancel_succeed);
						}
				}
			});

	}
	
	/**
	 * Both pin and highlight use one update endpoint: paramName selects the field ("top" or
	 * "highlighted") and flag is its new value.
	 */
	private void requestDiscussGroupUpdate(int gid,String paramName,int flag,SimpleRequestCallback<Void> callback) {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),"/dada/group/update");
		req.addBizParam("tid",this.mTopic.tid);
		req.addBizParam("gid", gid);
		req.addBizParam(paramName, flag);
		doRequest(req, Void.class, callback);
	}
	
	
	private void requestHighlight(int gid,final int flag) {
		requestDiscussGroupUpdate(gid,"highlighted", flag,new SimpleRequestCallback<Void>(getActivity()) {
			@Override
			public void onResponseSucceed(Response<Void> result) {
				requestBarInfo();
				if(flag == 1){
					ToastUtils.showToast(getActivity(), R.string.highlight_succeed);
				} else {
					ToastUtils.showToast(getActivity(), R.string.highlight_cancel_succeed);
				}
			}
		});
	}
	
	private void requestDelete(int[] gids) {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),"/dada/group/del");
		if(this.mTopic != null) {
			req.addBizParam("tid",this.mTopic.tid);
		}
		
		// The ids are sent as JSON array text; for example {42} becomes "[42]".
		String json = new Gson().toJson(gids);
		LOG.i("准备删除:" + json);
		
		req.addBizParam("gidArray",json);
		doRequest(req, Integer[].class, new SimpleRequestCallback<Integer[]>(getActivity()) {
			@Override
			public void onResponseSucceed(Response<Integer[]> result) {
				LOG.i("成功删除 gid: " + result.dataJson);
				// Skips the toast and the reload when the fragment is no longer visible.
				if(isVisible()) {
					ToastUtils.showToast(getActivity(), R.string.delete_succeed);
					requestBarInfo();
				}
			}
		});
	}


	/** 点击讨论组，进入讨论组详情 */
	@Override
	public void onDiscussItemClick(final DiscussGroup data,int position) {
		
		
		if(this.mTopic != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), DiscussDetailActivity.class);
			intent.putExtra("discussgroup", data);
			// 是否是管理员
			intent.putExtra("is_admin",isMyAdmin());
			
			// Started through the activity, so request 113 returns to the activity's
			// onActivityResult.
			getActivity().startActivityForResult(intent,113);
		} 
		
	}


	/** 点击讨论组的“更多”按钮 */
	@Override
	public void onDiscussItemMoreClick(final DiscussGroup data,int position) {
		
		// Only the admin or the group's creator gets the menu; anyone else gets the toast instead.
		if((isMyAdmin()) || (isMyCreation(data))) {
			final DiscussListItemMoreDialog dialog = new DiscussListItemMoreDialog(getActivity());
			dialog.show();
			if(isMyAdmin() || (isMyCreation(data))) {
				if((!isMyAdmin()) && (!isMyCreation(data))) {// 都不是
					dialog.setParams(DiscussListItemMoreDialog.USER_TYPE.TYPE_NORMAL, data.highlighted, data.top);
				} else {
					// The admin check comes first, so a creator who is also the admin gets the
					// admin options.
					if(isMyAdmin()) {
						dialog.setParams(DiscussListItemMoreDialog.USER_TYPE.TYPE_ADMIN ,data.highlighted,data.top);
					} else if(isMyCreation(data)) {
						dialog.setParams(DiscussListItemMoreDialog.USER_TYPE.TYPE_USER, data.highlighted, data.top);
					} 
				}
			}
			
			dialog.setDialogListener(new DiscussListItemMoreDialog.DialogViewClickListener() {
				@Override
				public void onDialogViewClickListener(View v) {
					switch(v.getId()) {
					case R.id.discuss_highlight_tv:// 加精事件
						// Toggles the state: a group already highlighted (1) is sent 0, and any
						// other value is sent 1.
						if(data.highlighted == 1) {
							requestHighlight(data.gid,0);
							LOG.i("取消加精:" + data.name);
						} else {
							requestHighlight(data.gid, 1);
							LOG.i("加精:" + data.name);
						}
						break;
					case R.id.discuss_top_tv:// 置顶事件
						// Pinning toggles the same way, based on the current top value.
						if(data.top == 1) {
							requestSetTop(data.gid, 0);
							LOG.i("取消置顶:" + data.name);
						} else {
							requestSetTop(data.gid, 1);
							LOG.i("置顶:" + data.name);
						}
						break;
					case R.id.discuss_delete_tv:// 删除事件
						int[] gidAarray = {data.gid};
						requestDelete(gidAarray);
						break;
					}
					// The dialog closes after any click in it, including ids that match no case.
					dialog.dismiss();
				}
			});
		} else {
			ToastUtils.showToast(getActivity(), "你没有该话题的管理权限!");
		}
	}

	/**  通知滚动位置；header 滚出或上移超过 100 时显示刷新按钮。 */
	@Override
	public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {
		
		// The header's top is 0 or negative as it scrolls up. Once it is off screen
		// (firstVisibleItem > 0) the value is doubled, so a top of -150 is reported as -300.
		int translationY =  mHeaderView.getTop();
		if(firstVisibleItem > 0) {// headerView 已滚出
			translationY += translationY;  // 所以translationY*2
		} 
		
		
		if(mListener != null) {
			mListener.onScroll(TopicDetailDiscussFragment.class,translationY);
		}
		
		// Shows the button when the header is off screen or more than 100 px up. For example, a
		// top of -120 shows it, while -80 with the header still first does not. Because each
		// scroll callback resets count to 3, the button stays up while scrolling continues.
		if(firstVisibleItem > 0 || (mHeaderView.getTop() < -100)) {
			count = 3;
			mRefreshLayout.clearAnimation();
			mRefreshLayout.setVisibility(View.VISIBLE);
		} 
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view,int scrollState) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 113 returning 112 or 114 causes a refresh; every other combination is
		// ignored.
		switch(requestCode) {
			case 113:
				switch(resultCode) {
					case 112:
					case 114:
						refreshScrollToTop();
						break;
						
				}
				break;
			
		
		}
		
	}

}
