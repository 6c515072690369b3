/*
 * Shows one topic's discussion groups in a list whose header holds a spacer, the topic
 * description, the admin name and a create button, plus a floating top bar that appears once the
 * list scrolls past the header. A daemon Timer ticks every second and shares the countdown field
 * with the scroll, click and result handlers: they set it to 3 or 0, and the tick fades the bar
 * out when it reaches zero. Bar info is fetched on the first resume and again after group edits,
 * deletes and arrow animations; the callback classes write barInfo and refresh the adapter. The
 * adapter receives the topic held when onCreateView runs.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.quizup.DiscussDetailActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.ScrollOffsetListener;
import com.brireno.quizup.adapter.DiscussGroupListNewAdapter;
import com.brireno.quizup.adapter.DiscussGroupListNewAdapter.DiscussGroupAdapterClickListener;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.BarInfo;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.dialog.DialogType;
import com.brireno.quizup.dialog.TypedDialog;
import com.brireno.ui.ToastUtils;
import com.brireno.util.NetworkUtils;
import com.brireno.net.SimpleRequestCallback;

import java.util.Timer;
import java.util.TimerTask;

public class DiscussGroupFragment extends BaseRequestFragment<Void>  implements View.OnClickListener,
        AbsListView.OnScrollListener,DiscussGroupAdapterClickListener{
    
    /**分享话题列表*/
    private ListView listView;

	/**滚动时显示在顶部的对话框界面*/
	RelativeLayout actionBar;
	/**
	 * Inflated list header; onScroll and adjustScroll read its top position to know how far the
	 * list has scrolled.
	 */
	private View headerView;
	/**
	 * Empty view at the top of the header; setHeaderHeight keeps its height equal to scrollOffset.
	 */
	private View headerSpacer;

	private TextView descText;

	/**
	 * BarInfoCallback fills this with the admin's nickname or hides it; a click on it opens the
	 * admin's profile.
	 */
	TextView adminText;

	private Button createButton;
	private TextView moreTextView;
	
	
	/**分享话题列表的 每一项 适配器*/
	DiscussGroupListNewAdapter groupAdapter;
	/**
	 * Receives the header offset on every scroll; while it is null, the offsets are dropped.
	 */
	private ScrollOffsetListener scrollListener;
	/**话题对象(内含:传递过来的Topic)*/
	Topic topic;
	
	/**吧信息（接口请求)*/
	BarInfo barInfo;
	
	/**
	 * Package-private so the callback classes in this package can log through it.
	 */
	Logger log = Logger.getLogger(DiscussGroupFragment.class);
	/**
	 * Last value passed to setHeaderHeight, kept so onCreateView can size the spacer when the
	 * height arrived before the views existed.
	 */
	private int scrollOffset = 0;
	
	/**向上滚动时显示在顶部的对话框图标*/
	private ImageView scrollArrow;
	
	/**定时器*/
	Timer timer = new Timer(true);
	/**控制顶部对话框的出现和隐藏：
	 * >0:将要隐藏顶部对话框
	 * ==0:需要隐藏顶部对话框
	 * <0:没有倒计时任务*/
	int countdown = -1;
	
	/**定时器中每个一秒的任务，主要对顶部对话框显示和隐藏的动画控制*/
	TimerTask countdownTask = new BarCountdownTask(this);

	/**更新话题的某个字段*/
	final void updateGroupField(int gid, String field, int value, SimpleRequestCallback<Void> callback) {
        // Needs a non-null topic. The field name becomes the parameter key, e.g. highlighted=1 for
        // gid 42, and the callback decides the follow-up.
        Request request = new TokenRequest(getActivity(), "/dada/group/update");
        request.addBizParam("tid", topic.tid);
        request.addBizParam("gid", gid);
        request.addBizParam(field, value);
        this.doRequestWithCallback(request, Void.class, callback);
	}
	
	/**是否为 发起主题的人*/
	private boolean isCreator(DiscussGroup group){
	    // Compares the creator with the logged-in user through equals; a group without a creator
	    // never matches.
	    return ((group.creator != null)&&(group.creator.equals(UserSession.getMyUser(getActivity()))));
	}

	final void requestBarInfo() {
	    log.debug("------->  requestBarInfo()  click <------");
		// Without a topic there is no tid to send, so nothing is requested and barInfo keeps its
		// value.
		if(topic == null) return;
        log.debug("------->  requestBarInfo()   start");
		Request request = new TokenRequest(getActivity(), "/dada/bar/info");
		request.addBizParam("tid", topic.tid);
		doRequestWithCallback(request, BarInfo.class, new BarInfoCallback(this, getActivity()));
	}

	/**要显示横条的动画*/
	private void showTopBar() {
		// Gives three ticks before the fade; CountdownResetListener sets it to zero once the arrow
		// animation ends.
		countdown = 3;
		// Stops any running fade-out so the bar shows at once.
		actionBar.clearAnimation();
		actionBar.setVisibility(View.VISIBLE);
		Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show_amin);
		a.setAnimationListener(new CountdownResetListener(this));
		// The animation runs on the arrow icon, not on the bar; its end resets the countdown and
		// reloads the bar info.
		scrollArrow.startAnimation(a);
		// Jumps the list back to its first row, the header.
		listView.setSelection(0);
	}

	private boolean isAdmin() {
		// Returns false until bar info has loaded, so before the first reply no one is treated as
		// admin.
		return barInfo != null && barInfo.admin != null && barInfo.admin.equals(UserSession.getMyUser(getActivity()));
	}

	@Override
	public final String getTitle(Context context) {
		return null;
	}

	/**对滑动条的位置进行复位*/
	public final void adjustScroll(int direction, int maxScroll) {
		if(groupAdapter != null) groupAdapter.notifyDataSetChanged();
		if(listView != null){
			// When direction is below maxScroll, the header is pulled up to maxScroll only if its
			// top lies below that; otherwise it is placed at direction. Example: direction 50,
			// maxScroll 120, header top 200 gives setSelectionFromTop(0, 120); direction 150 gives
			// (0, 150).
			if(direction < maxScroll){
				if(headerView.getTop() > maxScroll){
					listView.setSelectionFromTop(0, maxScroll);
				}
			}else{
				listView.setSelectionFromTop(0, direction);
			}
		}
	}
	
	/**
	 * Only stores the topic; the description and bar info follow on the next onResume.
	 */
	public final void setTopic(Topic topic) {
	    this.topic = topic;
	}
	
	public final void setScrollListener(ScrollOffsetListener scrollListener) {
	    this.scrollListener = scrollListener;
	}
	
	/**
	 * Before onCreateView the spacer is null and only the value is kept; onCreateView applies it
	 * later.
	 */
	public final void setHeaderHeight(int scrollOffset){
	    this.scrollOffset = scrollOffset;
	    if(headerSpacer != null){
	        ViewGroup.LayoutParams p = headerSpacer.getLayoutParams();
	        p.height = scrollOffset;
	        headerSpacer.setLayoutParams(p);
	    }
	}

	/**从讨论详情返回时显示顶部栏,动画结束后重新请求吧信息*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only returns from a detail screen started with 113 count; results 112 and 114 show the
		// bar, and the end of its animation reloads the bar info.
		if (requestCode == 113
				&& (resultCode == 112 || resultCode == 114)) {
			showTopBar();
		}
	}

	/**
	 * 
	 *   控制按钮的点击事件
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 *
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.creator_nickname:
			if (barInfo != null) {
				Intent intent = new Intent(getActivity(), ProfileCenterActivity.class);
				intent.putExtra("uidStr", barInfo.admin.uidStr);
				// Started from the activity, so request code 101 goes to the activity's result
				// handler.
				getActivity().startActivityForResult(intent, 101);
			}
			break;
		case R.id.right_action_btn:
			InputDialogFragment idf = new InputDialogFragment();
			// The listener keeps the dialog so it can read the entered text when OK is pressed.
			idf.setOkListener(new CreateDiscussClickListener(this, idf));
			idf.show(getFragmentManager(), "dialog_input");
			break;
		case R.id.action_bar_discuss:
			// Tapping the floating bar scrolls back to the top and restarts its countdown.
			showTopBar();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.debug("------> onCreate() ");
		/** 在这个开启的定时器中设置，逐渐降低透明度*/
		timer = new Timer(true);
		// The timer's thread is a daemon, and onDestroy cancels the timer. The task first fires
		// after one second and then every second.
		timer.schedule(countdownTask, 1000L, 1000L);
	}

	/**
	 *  ListView
	 *       HeaderView
	 *              顶部栏背景占位图
	 *              话题描述,话题 创建者
	 *       groupAdapter适配器
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_discuss_group_new, null);
		listView = (ListView) rootView.findViewById(R.id.discuss_group_list);
		// The adapter is built with the topic held now and with this fragment as its item and
		// more-click listener.
		groupAdapter = new DiscussGroupListNewAdapter(getActivity(), topic, this);

		actionBar = (RelativeLayout) rootView.findViewById(R.id.action_bar_discuss);
		scrollArrow = (ImageView) rootView.findViewById(R.id.popup_icon_scroll_arrow);
		actionBar.setOnClickListener(this);
		// Stays hidden until a scroll, a click or a detail result shows it.
		actionBar.setVisibility(View.GONE);

		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.discuss_group_list_head, null);
		headerSpacer = headerView.findViewById(R.id.topic_empty_view);

		descText = (TextView) headerView.findViewById(R.id.topic_description);
		adminText = (TextView) headerView.findViewById(R.id.creator_nickname);
		adminText.setOnClickListener(this);
		createButton = (Button) headerView.findViewById(R.id.right_action_btn);
		createButton.setOnClickListener(this);
		
		moreTextView = new TextView(getActivity());
		moreTextView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		moreTextView.setHeight(NetworkUtils.dpToPx(getActivity(), 30.0F));
		moreTextView.setGravity(Gravity.CENTER);
		moreTextView.setText("查看更多");
		moreTextView.setTextColor(0xFFFFFFFF);

		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.setAdapter(groupAdapter);
		listView.setOnScrollListener(this);
		// Applies a height that setHeaderHeight may have received before the views existed.
		setHeaderHeight(scrollOffset);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the per-second ticks so no tick reaches the fragment after it is destroyed.
		timer.cancel();
	}

	/**
	 *  点击某行,进入DiscussDetailActivity
	 * @param group
	 * @param pos
	 */
	@Override
	public void onDiscussItemClick(DiscussGroup group, int pos) {
		// Item clicks are ignored until a topic is set.
		if (topic == null)
			return;
		Intent intent = new Intent();
		intent.setClass(getActivity(), DiscussDetailActivity.class);
		intent.putExtra("discussgroup", group);
		// Tells the detail screen the user's rights; the value is false until bar info loads.
		intent.putExtra("is_admin", isAdmin());
		getActivity().startActivityForResult(intent, 113);
	}
	
	/**
	 * 
	 *   添加 底部 弹出栏
	 * @see com.brireno.quizup.adapter.DiscussGroupListNewAdapter.DiscussGroupAdapterClickListener#onDiscussItemMoreClick(com.brireno.quizup.data.DiscussGroup, int)
	 *
	 */
	@Override
	public void onDiscussItemMoreClick(DiscussGroup group, int pos) {
	    // Users who are neither the bar admin nor the group's creator get a toast and no dialog.
	    if(!isAdmin()&&!isCreator(group)){
	        ToastUtils.showToast(getActivity(), "你没有该话题的管理权限!");
	        return;
	    }
	    TypedDialog dialog = new TypedDialog(getActivity());
        dialog.show();
        // Admin rights win: a user who is both admin and creator gets TYPE_ADMIN, and a creator
        // alone gets TYPE_USER. The group's highlighted and top flags set the dialog's current
        // state.
        if((!isAdmin())&&(!isCreator(group))){
            dialog.setState(DialogType.TYPE_NORMAL, group.highlighted, group.top);
        }else if (isAdmin()){
            dialog.setState(DialogType.TYPE_ADMIN, group.highlighted, group.top);
        }else if (isCreator(group)){
            dialog.setState(DialogType.TYPE_USER, group.highlighted, group.top);
        }
        dialog.setClickListener(new DiscussItemActionListener(this, group, dialog));
	}

	@Override
	public void onResponseSucceed(Object json) {

	}

	@Override
	public void onResume() {
		super.onResume();
        log.debug("-------> onResume()");
		// The description is refreshed on each resume, so a topic set after creation shows here.
		if (topic != null) {
			descText.setText(topic.des);
		} else {
			descText.setText("");
		}

		// Asks again on each resume while barInfo is null, including after a reply that carried no
		// data.
		if (barInfo == null) { // 第一次请求吧信息
			requestBarInfo();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The header is row 0, so its top is the scroll offset while it is visible; a header
		// scrolled up 80px gives -80.
		int headerTop = headerView.getTop();
		// Once the header is off screen, the offset is its full height scrolled away.
		int offset = firstVisibleItem > 0 ? -headerView.getHeight() : headerTop;
		if (scrollListener != null) {
			scrollListener.onOffsetChanged(offset);
		}

		// Shows the bar once the header is off screen or more than 100px up, e.g. with a header
		// top of -150. Each such scroll event resets the countdown to 3, which pushes the fade
		// back.
		if (firstVisibleItem > 0 || headerView.getTop() < -100) {
			countdown = 3;
			actionBar.clearAnimation();
			actionBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
