/*
 * Shows one of two screens. Without a topic it shows the current user's discussion groups and
 * question threads, switched by two tabs. With a topic passed in the arguments it shows that
 * topic's bar, with its admin label and group list. onResume picks the mode from topic and starts
 * the first request. Group replies come back through onResponseSucceed, and other replies go to
 * the small callback classes in this package, which reach back into the package-private fields and
 * methods here. A long press opens an action mode whose menu lets an admin or group creator
 * delete, top or highlight groups.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.DiscussGroupListAdapter;
import com.brireno.quizup.adapter.DiscussQuestionListAdapter;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.BarInfo;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.DiscussQuestion;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.media.ListDividerHelper;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.quizup.misc.PrefsKeys;
import com.brireno.quizup.ui.QuizUpPullToRefreshListView;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshBase.Mode;
import com.brireno.ui.pull2refresh.PullToRefreshBase.OnPullEventListener;
import com.brireno.ui.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.brireno.ui.pull2refresh.PullToRefreshBase.State;

import java.util.List;

/**
 * 讨论组界面
 */
public class FriendListFragment extends BaseRequestFragment<DiscussGroup[]>
		implements OnClickListener, OnCheckedChangeListener, OnPullEventListener<ListView>, OnRefreshListener<ListView> {
	
	/**
	 * Also used by DeleteCallback and SaveClickListener.
	 */
	final Logger logger = Logger.getLogger(FriendListFragment.class);
	

	private View rootView;
	QuizUpPullToRefreshListView listView;
	private TextView titleView;
	/**
	 * Non-null means bar mode. Most branches read it to choose endpoints and which views to show.
	 */
	Topic topic;
	/**
	 * Created in onCreateView. ActionModeCallback clears its check states, and the click listeners
	 * read items from the list's adapter.
	 */
	DiscussGroupListAdapter groupAdapter;

	@Override
	public final void initArguments(Bundle args) {
		// Ignored while the fragment is not visible. The old list, topic and bar info are cleared
		// first, so arguments without a "topic" key leave the fragment in community mode.
		if(isVisible()) {
			if(groupAdapter != null) groupAdapter.clear();
			topic = null;
			barInfo = null;
			loadArguments(args);
		}
	}

	@Override
	public final String getTitle(Context context) {
		// Bar mode titles the screen with the topic's name; otherwise the community string is
		// used.
		return topic != null ? topic.name : context.getString(R.string.community);
	}

	private Button inputButton;
	private TextView adminView;
	private RadioGroup tabGroup;
	RadioButton groupRadio;
	RadioButton questionRadio;
	/**
	 * Filled by the bar info reply. isAdmin, setupListeners and onClick read its admin.
	 */
	BarInfo barInfo;
	
	/**
	 * Non-null only between ActionModeCallback's create and destroy calls.
	 */
	ActionMode actionMode;
	/**
	 * Tracks which tab is shown; onRefresh and SaveClickListener read groupMode to pick what to
	 * load or open.
	 */
	boolean groupMode = true;
	boolean questionMode = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_friendlist, null);
		listView = (QuizUpPullToRefreshListView) rootView.findViewById(R.id.discuss_help_listView);
		titleView = (TextView) rootView.findViewById(R.id.discuss_help_name);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.discuss_FriendList_radioGroup);
		// Stays hidden unless onResume finds no topic.
		tabGroup.setVisibility(View.GONE);
		groupAdapter = new DiscussGroupListAdapter(getActivity(),topic);
		groupRadio = (RadioButton) rootView.findViewById(R.id.discuss_FriendList_radio_group);
		questionRadio = (RadioButton) rootView.findViewById(R.id.discuss_FriendList_radio_question);
		
		tabGroup.setOnCheckedChangeListener(this);
		
		ListDividerHelper.applyDivider(listView.getRefreshableView());
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);
		inputButton = (Button) rootView.findViewById(R.id.chat_button_input);
		inputButton.setOnClickListener(this);
		adminView = (TextView) rootView.findViewById(R.id.bar_admin);
		adminView.setOnClickListener(this);
		
		// Reads the topic so that onResume can decide the mode.
		loadArguments(getArguments());
		return rootView;
	}
	
	final boolean isAdmin() {
		// True only when bar info names an admin equal to the signed-in user, so it is false until
		// the bar info reply arrives.
		return (barInfo != null && barInfo.admin != null && barInfo.admin.equals(UserSession.getMyUser(getActivity())));
	}
	
	private void loadArguments(Bundle args) {
		if(args != null && args.containsKey("topic")) topic = (Topic) args.getSerializable("topic");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		rootView.setBackgroundColor(getResources().getColor(R.color.translucent_background));
		
		setupListeners();
		// Bar mode shows the new-group button and admin label, then loads bar info, which also
		// fills the list. Otherwise the tabs show and whichever tab is checked is loaded.
		if(topic != null) {
			inputButton.setVisibility(View.VISIBLE);
			titleView.setText(R.string.topic_bar);
			adminView.setVisibility(View.VISIBLE);
			loadBarInfo();
		} else {
			inputButton.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			tabGroup.setVisibility(View.VISIBLE);
			adminView.setVisibility(View.GONE);
			if(questionRadio.isChecked()) {
				loadQuestions();
			} else {
				// Same request that loadGroups sends when there is no topic.
				Request request = new TokenRequest(getActivity(), "/dada/user/group/list");
				doRequest(request, DiscussGroup[].class);
			}
		}
	}

	/**
	 * Does nothing without a topic. FriendListBarInfoCallback refreshes both the admin label and the group
	 * list, so this also serves as the reload after top, highlight or delete.
	 */
	final void loadBarInfo() {
		if(topic != null) {
			Request request = new TokenRequest(getActivity(), "/dada/bar/info");
			request.addBizParam("tid", topic.tid);
			doRequestWithCallback(request, BarInfo.class, new FriendListBarInfoCallback(this, getActivity()));
		}
	}

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		// Stops the pull-to-refresh indicator once a request sent through this fragment ends.
		listView.onRefreshComplete();
	}
	
	@Override
	public void onRequestError(int errorCode, String errorContent) {
		super.onRequestError(errorCode, errorContent);
	}

	/**
	 * Runs on every resume, so both list listeners are rebuilt each time. The admin label shows
	 * the admin's nickname once bar info has one, otherwise the apply prompt.
	 */
	final void setupListeners() {
		listView.getRefreshableView().setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.getRefreshableView().setOnItemClickListener(new SaveClickListener(this));
		if(topic != null) {
			adminView.setVisibility(View.VISIBLE);
			if(barInfo != null && barInfo.admin != null) {
				adminView.setText("管理员：" + barInfo.admin.nickName);
			} else {
				adminView.setText(R.string.admin_apply);
			}
		} else {
			adminView.setVisibility(View.GONE);
		}
	}

	/**
	 * Views and adapter stay as they are; the next onResume then takes community mode.
	 */
	public final void clearTopic() {
		topic = null;
		barInfo = null;
	}
	
	private DiscussGroup[] groups;

	@Override
	public void onResponseSucceed(Object data) {
		@SuppressWarnings("unchecked")
		Response<DiscussGroup[]> response = (Response<DiscussGroup[]>) data;
		// Replies arriving after the fragment is hidden are dropped. Null data keeps the old list,
		// and updateUnreadCount then publishes nothing.
		if(isVisible()) {
			if(response.data != null) {
				groups = response.data;
				groupAdapter.setData(response.data);
				listView.setAdapter(groupAdapter);
			}
			updateUnreadCount(response.data);
		}
	}
	
	@Override
	public final void handleResponse(Response<DiscussGroup[]> response) {
		super.handleResponse(response);
	}
	
	/**
	 * Only groups with a latest message count. For example, unread counts of 3 with a message and
	 * 5 without give 3. With null groups nothing is stored.
	 */
	public final void updateUnreadCount(DiscussGroup[] groups) {
		int unreadCount = 0;
		if(groups != null) {
			for(DiscussGroup group : groups) {
				if(group.latestMessage != null) unreadCount += group.unreadCount;
			}
			MainActivity.loadCountAndRefresh(getActivity(), PrefsKeys.unreadDiscussionCount, unreadCount);
		}
	}

	@Override
	public void onClick(View v) {
		// The input button opens a dialog whose OK starts a new group in the chat screen. The
		// admin label opens the admin's profile when there is one; otherwise it asks the user to
		// confirm an admin application, which CancelClickListener sends through applyAdmin.
		if(v == inputButton) {
			InputDialogFragment dialog = new InputDialogFragment();
			dialog.setOkListener(new InputOkClickListener(this, dialog));
			dialog.show(getFragmentManager(), "dialog_input");
		} else if(v == adminView) {
			if(barInfo != null && barInfo.admin != null) {
				Intent intent = new Intent();
				intent.putExtra("uid",  barInfo.admin.uid);
				intent.setClass(getActivity(), ProfileCenterActivity.class);
				getActivity().startActivityForResult(intent,101);
			} else {
				ActionDialog confirmDialog = new ActionDialog();
				confirmDialog.setTitle(getActivity(), R.string.admin_apply);
				confirmDialog.setMessage(getActivity(), R.string.q_admin_apply);
				confirmDialog.setConfirmListener(new CancelClickListener(this));
				confirmDialog.show(getChildFragmentManager(), "confirmDialog");
			}
		}
	}
	
	public final void loadGroups() {
		// Nothing is requested without a signed-in user. Bar mode lists the topic's groups;
		// otherwise the user's own groups are listed.
		if(UserSession.getMyUser(getActivity())!=null)
		{
			Request request = null;
			if(topic != null) {
				request = new TokenRequest(getActivity(), "/dada/group/list");
				request.addBizParam("tid", topic.tid);
			} else {
				request = new TokenRequest(getActivity(), "/dada/user/group/list");
			}
			doRequest(request, DiscussGroup[].class);
		}
	}

	@Override
	public void applyActivityState() {}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Created when the question tab is chosen and filled by QuestionListCallback.
	 */
	DiscussQuestionListAdapter questionAdapter;
	DiscussQuestion[] questions;

	/**
	 * Swaps the look of the two tabs. The group tab reuses its adapter even when empty, so the
	 * list never keeps the question adapter.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId==groupRadio.getId()) {
			questionMode = false;
			groupMode = true;
			groupRadio.setBackgroundResource(R.drawable.discuss_question);
			questionRadio.setBackgroundResource(R.drawable.discuss_group_bg);
			groupRadio.setTextColor(getResources().getColor(R.color.btn_start_background));
			questionRadio.setTextColor(getResources().getColor(R.color.desc_color));
			if(groupAdapter!=null){
				listView.setAdapter(groupAdapter);
			}

		} else if (checkedId==questionRadio.getId()) {
			questionMode=true;
			groupMode = false;
			groupRadio.setBackgroundResource(R.drawable.discuss_group);
			questionRadio.setBackgroundResource(R.drawable.discuss_question_bg);
			groupRadio.setTextColor(getResources().getColor(R.color.desc_color));
			questionRadio.setTextColor(getResources().getColor(R.color.btn_start_background));
			if (questionAdapter!=null&&groupAdapter.getCount()!=0) {
				listView.setAdapter(questionAdapter);
			} else{
				questionAdapter = new DiscussQuestionListAdapter(getActivity());
				loadQuestions();
			}
		}
	}

	private void loadQuestions() {
		Request request = new TokenRequest(getActivity(), "/dada/user/question/group/list");
		// Asks for 20 question threads. The reply goes to QuestionListCallback rather than
		// onResponseSucceed, so it is never handled as groups.
		request.addBizParam("forward", 1);
		request.addBizParam("count", 20);
		doRequestWithCallback(request, DiscussQuestion[].class, new QuestionListCallback(this, getActivity()));
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull repeats the load for the current mode and tab, and every pull is also tracked as
		// an analytics event.
		if(topic != null) {
			loadBarInfo();
		} else {
			if(groupMode) {
				loadGroups();
			} else {
				loadQuestions();
			}
		}
		AnalyticsUtil.trackActivityEvent(getActivity(), "EVENT_PULL_TO_REFRESH");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishing here makes ActionModeCallback clear the checked states and reset actionMode,
		// so no selection outlives the pause.
		if(actionMode != null){
			actionMode.finish();
		}
	}

	final void applyAdmin() {
		// Bar mode only. ImageClickListener shows progress while the request runs.
		if(topic != null) {
			Request request = new TokenRequest(getActivity(), "/dada/bar/admin/apply");
			request.addBizParam("tid", topic.tid);
			doRequestWithCallback(request, Void.class, new ImageClickListener(this, getActivity()));
		}
	}
	/**
	 * Called for each tap while selecting, and count is read after the flag changes. Admins get
	 * all three items, with titles flipped for groups already topped or highlighted; a creator who
	 * is not admin gets only delete. Anyone else gets a toast and the check is undone. A long
	 * press on such a group therefore gives count 1, then 0, and the mode ends. With two or more
	 * checked, top and highlight are hidden, leaving delete. The subtitle shows the count.
	 */
	final void selectGroup(ActionMode actionMode, boolean isCheck, DiscussGroup group) {
		group.isChecked = isCheck;
		int count = groupAdapter.getCheckedItemDatas().size();
		MenuItem itemDel = actionMode.getMenu().findItem(R.id.menu_del_group);
		MenuItem itemTop = actionMode.getMenu().findItem(R.id.menu_discuss_top);
		MenuItem itemHigh = actionMode.getMenu().findItem(R.id.menu_discuss_high);
		if(isAdmin() || isCreator(group)) {
			if(isAdmin()) {
				itemDel.setVisible(true);
				itemTop.setVisible(true);
				itemHigh.setVisible(true);
				if(group.highlighted == 1) itemHigh.setTitle(R.string.discuss_unhighlight);
				else itemHigh.setTitle(R.string.discuss_highlight);
				if(group.top == 1) itemTop.setTitle(R.string.discuss_untop);
				else itemTop.setTitle(R.string.discuss_top);
			} else if(isCreator(group)) {
				itemDel.setVisible(true);
				itemTop.setVisible(false);
				itemHigh.setVisible(false);
			}
		} else {
			ToastUtils.showToast(getActivity(), "你没有该话题的管理权限!");
			if(isCheck){ //如果是选择，则取消选择。
				group.isChecked = false;
				count--;
			}
		}
		
		if(count > 1) {//处于多选状态，不显示加精、置顶功能
			itemTop.setVisible(false);
			itemHigh.setVisible(false);
		}
		
		actionMode.setSubtitle(count+"");
		groupAdapter.notifyDataSetChanged();
		if(count == 0) {
			actionMode.finish();
		}
	}
	
	private boolean isCreator(DiscussGroup group) {
		// Relies on the user type's equals, as isAdmin does.
		return group.creator != null && group.creator.equals(UserSession.getMyUser(getActivity()));
	}

	void onGroupActionSelected(MenuItem menuItem) {
		// Delete sends every checked gid. Top and highlight act only on the first checked group,
		// which matches selectGroup hiding them when more than one group is checked.
		List<DiscussGroup> checkedGroup = groupAdapter.getCheckedItemDatas();
		switch (menuItem.getItemId()) {
		case R.id.menu_del_group:	//删除话题
			if(checkedGroup.size() > 0) {
				int[] gids = new int[checkedGroup.size()];
				for(int i = 0; i < gids.length; i++) {
					gids[i] = checkedGroup.get(i).gid;
				}
				Request request = new TokenRequest(getActivity(), "/dada/group/del");
				if(topic != null) request.addBizParam("tid", topic.tid);
				// Gson turns gids {12, 40} into the string "[12,40]", sent as one parameter.
				String json = new Gson().toJson(gids);
				logger.info("准备删除:" + json);
				request.addBizParam("gidArray", json);
				doRequestWithCallback(request, Integer[].class, new DeleteCallback(this, getActivity()));
			}
			break;
		case R.id.menu_discuss_high:	//加精or取消加精
			if(checkedGroup.size() > 0) {
				DiscussGroup group = checkedGroup.get(0);
				// Toggles the value: 1 sends 0, and anything else sends 1.
				if(group.highlighted == 1) {
					setHighlight(group.gid, 0);
					logger.info("取消加精:" + group.name);
				} else {
					setHighlight(group.gid, 1);
					logger.info("加精:" + group.name);
				}
			}
			break;
		case R.id.menu_discuss_top:	//置顶or取消置顶
			if(checkedGroup.size() > 0) {
				DiscussGroup group = checkedGroup.get(0);
				if(group.top == 1) {
					setTop(group.gid, 0);
					logger.info("取消置顶:"+group.name);
				} else {
					setTop(group.gid, 1);
					logger.info("置顶:"+group.name);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 更新组状态
	 */
	private void sendGroupUpdate(int gid, String key, int value, SimpleRequestCallback<Void> callback) {
		// topic must be non-null here, since its tid is read without a check.
		Request request = new TokenRequest(getActivity(), "/dada/group/update");
		request.addBizParam("tid", topic.tid);
		request.addBizParam("gid", gid);
		request.addBizParam(key, value);
		doRequestWithCallback(request, Void.class, callback);
	}
	final void setHighlight(int gid, int value) {
		// A value of 1 sets the flag and 0 clears it. The callback gets the same value to choose
		// its toast.
		sendGroupUpdate(gid, "highlighted", value, new HighlightCallback(this, getActivity(), value));
	}
	private void setTop(int gid, int value) {
		sendGroupUpdate(gid, "top", value, new TopCallback(this, getActivity(), value));
	}

}
