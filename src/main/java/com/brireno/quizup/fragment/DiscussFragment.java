/*
 * Drives a discussion screen with two modes, chosen by whether a topic is set. With a topic, it
 * loads that topic's bar info (its admin and its group list) and offers creating groups and
 * applying for admin. Without one, it lets a radio pair switch between the user's groups and their
 * question groups. Server replies fill one shared pull-to-refresh list through one of two adapters
 * and update the unread badge. Long-pressing a group opens an action mode whose menu (pin,
 * highlight, delete) depends on whether the user is the topic admin or the group's creator, and
 * each change re-fetches the list.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.adapter.DiscussGroupListAdapter;
import com.brireno.quizup.adapter.DiscussQuestionListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.BarInfo;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.DiscussQuestion;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.ui.QuizUpPullToRefreshListView;
import com.brireno.quizup.utils.ListViewUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshBase.Mode;
import com.brireno.ui.pull2refresh.PullToRefreshBase.OnPullEventListener;
import com.brireno.ui.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.brireno.ui.pull2refresh.PullToRefreshBase.State;

import java.util.List;

/**
 * Group-list replies typed DiscussGroup[] arrive in onResponseSucceed and afterResponseEnd;
 * question lists, bar info and group edits use their own callbacks instead.
 */
public class DiscussFragment extends QuizUpBaseFragment<DiscussGroup[]> implements OnPullEventListener<ListView>,
		OnRefreshListener<ListView>, OnClickListener, OnCheckedChangeListener{
	private final Logger LOG = Logger.getLogger(DiscussFragment.class);
	private QuizUpPullToRefreshListView mDiscussSubjectListView;
	private DiscussGroup[] mGroupDatas;
	private DiscussQuestion[] mQuestionDatas;
	private DiscussGroupListAdapter mDiscussGroupListAdapter;
	private DiscussQuestionListAdapter mDiscussQuestionListAdapter;
	private Button mCreateNewSubjectButton;
	private TextView mListTitleView;
	/**
	 * Non-null only while the selection action mode is open; onCreateActionMode sets it and
	 * onDestroyActionMode clears it, so click handlers use it as the "selecting" flag.
	 */
	private ActionMode actionMode;
	private View rootView;
	private RadioGroup mDiscussGroup;
	private TextView mApplyAdminButton;
	/**
	 * Filled by requestBarInfo in topic mode; it is the source for the admin button text and for
	 * isMyAdmin.
	 */
	private BarInfo mBarInfo;
	/**
	 * Null selects personal mode; non-null selects topic mode and supplies the tid sent with topic
	 * requests.
	 */
	private Topic mTargetTopic;
	RadioButton mRadioBtnLeft;
	RadioButton mRadioBtnRight;
	/**
	 * Tracks which radio is checked and decides what a refresh fetches and what an item tap opens.
	 */
	boolean isDiscuss = true;
	boolean isQuestion = false;

	/**
	 * Ignored when the fragment is not visible. A late group reply does not replace the list
	 * adapter while the question radio is checked, but the group adapter still takes the new data
	 * for the next switch back.
	 */
	@Override
	public void onResponseSucceed(Response<DiscussGroup[]> result) {
		if (isVisible()) {
			if (result.data != null) {
				mGroupDatas = result.data;
				mDiscussGroupListAdapter.setData(result.data);
				if (!mRadioBtnRight.isChecked()) {
					mDiscussSubjectListView.setAdapter(mDiscussGroupListAdapter);
				}
			}

			// Runs even when data is null; setUnreadData then leaves the badge untouched.
			setUnreadData(result.data);
		}
	}

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		// Stops the pull-to-refresh spinner whether the request succeeded or failed.
		mDiscussSubjectListView.onRefreshComplete();
	}

	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		super.onRequestError(errorCode, errorMessage);
	}

	@Override
	public void onResponseFailure(Response<DiscussGroup[]> result) {
		super.onResponseFailure(result);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishing the action mode here runs onDestroyActionMode, so checked flags do not carry
		// over when the screen returns.
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Sums unreadCount only over questions that have a latestMessage and writes the total to the
	 * shared unread-discussion badge; a null array leaves the badge as it was.
	 */
	public void setUnreadQuestion(DiscussQuestion[] arrayFromServer) {
		if (arrayFromServer != null) {
			int totalUnreadCount = 0;
			for (DiscussQuestion info : arrayFromServer) {
				if (info.latestMessage != null) {
					totalUnreadCount += info.unreadCount;
				}
			}
			MainActivity.updateBadgeNumbers(getActivity(), SharedPreferenceUtil.UNREAD_DISCUSSION_COUNT, totalUnreadCount);
		}
	}

	/**
	 * Same sum for groups: unread counts 2, 5 and 3, where the group with 5 has no latestMessage,
	 * give a badge of 5.
	 */
	public void setUnreadData(DiscussGroup[] arrayFromServer) {
		if (arrayFromServer != null) {
			int totalUnreadCount = 0;
			for (DiscussGroup info : arrayFromServer) {
				if (info.latestMessage != null) {
					totalUnreadCount += info.unreadCount;
				}
			}
			MainActivity.updateBadgeNumbers(getActivity(), SharedPreferenceUtil.UNREAD_DISCUSSION_COUNT, totalUnreadCount);
		}
	}

	@Override
	public void onDisplay() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The radio pair stays hidden until onResume finds there is no topic.
		rootView = inflater.inflate(R.layout.discuss, null);
		mDiscussSubjectListView = (QuizUpPullToRefreshListView) rootView.findViewById(R.id.discuss_lv_subject_list);
		mListTitleView = (TextView) rootView.findViewById(R.id.discuss_tv_title);
		mDiscussGroup = (RadioGroup) rootView.findViewById(R.id.discuss_pick_radiogroup);
		mDiscussGroup.setVisibility(View.GONE);
		mDiscussGroupListAdapter = new DiscussGroupListAdapter(getActivity(), mTargetTopic);
		mRadioBtnLeft = (RadioButton) rootView.findViewById(R.id.discuss_pick_rb_left);
		mRadioBtnRight = (RadioButton) rootView.findViewById(R.id.discuss_pick_rb_right);

		mDiscussGroup.setOnCheckedChangeListener(this);

		// The list is wired here, but item click and long-click handlers are installed later by
		// populateBarInfo.
		ListViewUtils.setTransparentDivider(mDiscussSubjectListView.getRefreshableView());

		mDiscussSubjectListView.setOnRefreshListener(this);
		mDiscussSubjectListView.setOnPullEventListener(this);
		mCreateNewSubjectButton = (Button) rootView.findViewById(R.id.discuss_btn_create_new);
		mCreateNewSubjectButton.setOnClickListener(this);
		mApplyAdminButton = (TextView) rootView.findViewById(R.id.discuss_tv_apply_admin);
		mApplyAdminButton.setOnClickListener(this);

		Bundle args = getArguments();
		// Reads the topic argument after the views exist; onResume then uses mTargetTopic to pick
		// the mode.
		processArguments(args);

		return rootView;
	}

	/**
	 * Called on every resume and again after bar info arrives. It replaces the list's click
	 * handlers and refreshes the admin button text to match the current mBarInfo.
	 */
	private void populateBarInfo() {
		mDiscussSubjectListView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				boolean flag = false;
				// Selection only starts when no action mode is open and the group list is showing;
				// returning false lets the long press fall through as a normal press.
				if (actionMode == null && !mRadioBtnRight.isChecked()) {
					// onCreateActionMode stores the new mode in actionMode, and the lines below
					// read that field.
					getSherlockActivity().startActionMode(new ActionModeCallback());
					// The position is passed straight to the refreshable list's adapter to fetch
					// the group that was pressed.
					DiscussGroup dg = (DiscussGroup) ((ListView)mDiscussSubjectListView.getRefreshableView()).getAdapter().getItem(position);
					if (dg != null) {
						setAvailableMenuItem(actionMode, true, dg);
					}
					if (actionMode != null) {
						actionMode.invalidate();
					}
					flag = true;
				}

				return flag;
			}
		});

		mDiscussSubjectListView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// While selecting, a tap toggles that group's check flag instead of opening it.
				if (actionMode != null) {
					DiscussGroup dg = (DiscussGroup) ((ListView)mDiscussSubjectListView.getRefreshableView()).getAdapter().getItem(position);
					if (dg != null) {
						setAvailableMenuItem(actionMode, !dg.isChecked, dg);
						LOG.d("onItemCheckedStateChanged, position:" + position);
					}
					if (actionMode != null) {
						actionMode.invalidate();
					}
				} else {
					// Question taps apply only in personal mode with the question radio checked;
					// every other tap opens the group's chat.
					if (!isDiscuss && mTargetTopic == null) {
						DiscussQuestion mData = (DiscussQuestion) ((ListView)mDiscussSubjectListView.getRefreshableView()).getAdapter().getItem(position);
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						// The page URL is built from the question's qidStr and the current user's
						// uidStr.
						intent.putExtra("url", ServerUrls.getQuestionInfoUrl(mData.qidStr, BasicDataManager.getMineUserInfo(getActivity()).uidStr));
						intent.putExtra("title", getActivity().getResources().getString(R.string.contribution_question));
	                    getActivity().startActivity(intent);
					} else {
						DiscussGroup mItemData = (DiscussGroup) ((ListView)mDiscussSubjectListView.getRefreshableView()).getAdapter().getItem(position);
						ChatFragment chatFragment = (ChatFragment) MainActivity.getOrCreateFrament(getActivity(),ChatFragment.class);
						// Passes whether the user is this topic's admin so the chat screen can
						// adapt to that role.
						chatFragment.setDiscussGroup(mItemData,isMyAdmin());
						MainActivity.setContentFragment(getActivity(), chatFragment);
					}
				}
			}
		});
		// In topic mode the button shows the admin's nickname once bar info names an admin; before
		// that, or with no admin, it offers the application.
		if (mTargetTopic != null) {
			mApplyAdminButton.setVisibility(View.VISIBLE);
			if (mBarInfo != null && mBarInfo.admin != null) {
				mApplyAdminButton.setText("管理员：" + mBarInfo.admin.nickName);
			} else {
				mApplyAdminButton.setText(R.string.disscuss_admin_application);
			}
		} else {
			mApplyAdminButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a "topic" key changes mTargetTopic, so args without it keep the current topic.
	 */
	public void processArguments(Bundle args) {
		if (args != null && args.containsKey("topic")) {
			mTargetTopic = (Topic) args.getSerializable("topic");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		rootView.setBackgroundColor(getResources().getColor(R.color.bg_main_dark_purple));
		populateBarInfo();
		// Topic mode shows the create button and loads bar info; personal mode shows the radio
		// pair and loads whichever list its checked radio selects.
		if (mTargetTopic != null) {
			mCreateNewSubjectButton.setVisibility(View.VISIBLE);
			mListTitleView.setText(R.string.recommend_discuss_subjects);
			mApplyAdminButton.setVisibility(View.VISIBLE);
			requestBarInfo();
		} else {
			mCreateNewSubjectButton.setVisibility(View.GONE);
			mListTitleView.setVisibility(View.GONE);
			mDiscussGroup.setVisibility(View.VISIBLE);
			mApplyAdminButton.setVisibility(View.GONE);
			if (mRadioBtnRight.isChecked()) {
				requestDiscussQuestion();
			} else {
				requestUserGroupList();
			}
		}
	}

	/**
	 * Does nothing unless user info is stored. Topic mode asks for that topic's groups with its
	 * tid; personal mode asks for the user's own groups.
	 */
	public void requestDiscussSubjectList() {
		if (BasicDataManager.getMineUserInfo(getActivity()) != null) {
			Request req;
			if (mTargetTopic != null) {
				req = new AuthorizedRequest(getActivity(), "/dada/group/list");
				req.addBizParam("tid", mTargetTopic.tid);
			} else {
				req = new AuthorizedRequest(getActivity(), "/dada/user/group/list");
			}
		
			doRequest(req, DiscussGroup[].class);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// In topic mode the group list comes inside the bar info reply, so refreshing re-fetches
		// bar info rather than the group list.
		if (mTargetTopic != null) {
			requestBarInfo();
		} else {
			if (isDiscuss) {
				requestDiscussSubjectList();
			} else {
				requestDiscussQuestion();
			}
		}
		UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_PULL_TO_REFRESH");
	}

	public void setTopic(Topic target) {
		mTargetTopic = target;
	}

	@Override
	public void onClick(View v) {
		if (v == mCreateNewSubjectButton) {
			createNewSubject();
		} else if (v == mApplyAdminButton) {
			// When an admin is known the button opens that admin's profile with request code 101;
			// otherwise it asks for confirmation before sending an admin application.
			if (mBarInfo != null && mBarInfo.admin != null) {
				Intent intent = new Intent();
				intent.putExtra("uid", mBarInfo.admin.uid);
		        intent.setClass(getActivity(), ProfileCenterActivity.class);
				getActivity().startActivityForResult(intent, 101);
			} else {
				DialogConfirmFragment dcf = new DialogConfirmFragment();
				dcf.setTitle(getActivity(), R.string.disscuss_admin_application);
				dcf.setText(getActivity(), R.string.disscuss_admin_application_tips);
				dcf.setOnLeftButtonClick(new OnClickListener() {

					@Override
					public void onClick(View v) {
						requestApplyAdmin();
					}
				});
				dcf.show(getChildFragmentManager(), "confirmDialog");
			}
		}
	}

	/**
	 * The typed name and the current topic go to ChatFragment, which then handles creating the
	 * group; an empty name only shows a toast.
	 */
	private void createNewSubject() {
		final DialogInputFragment inputFragment = new DialogInputFragment(); 
		inputFragment.setOnConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String disscussName = inputFragment.getInputText();
				if (!TextUtils.isEmpty(disscussName)) {
					ChatFragment chatFragment = (ChatFragment) MainActivity.getOrCreateFrament(getActivity(),ChatFragment.class);
					chatFragment.setNewDiscussGroupInfo(disscussName, mTargetTopic);
					MainActivity.setContentFragment(getActivity(), chatFragment);
				} else {
					ToastUtils.showToast(getActivity(), R.string.input_is_empty);
				}
			}
		});
		inputFragment.show(getFragmentManager(), "dialog_input");
	}

	@Override
	public String getTitle(Context ctx) {
		// The screen title is the topic's name in topic mode, else the generic discussions label.
		return mTargetTopic == null ? ctx.getString(R.string.discussions) : mTargetTopic.name;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
	}

	/**
	 * Bridges the action mode's lifecycle to the fragment: it keeps actionMode in step with the
	 * open mode and sends menu taps to onContextMenuItemClick.
	 */
	private final class ActionModeCallback implements
			com.actionbarsherlock.view.ActionMode.Callback {

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clears every check flag so a new selection starts empty.
			mDiscussGroupListAdapter.resetCheckedStates();
			actionMode = null;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			actionMode = mode;
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.discuss_options, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			onContextMenuItemClick(item);
			return true;
		}

	}

	private void requestUserGroupList() {
		Request req = new AuthorizedRequest(getActivity(), "/dada/user/group/list");
	
		doRequest(req, DiscussGroup[].class);
	}
	
	/**
	 * Requests question groups with forward=1 and count=20. mDiscussQuestionListAdapter must
	 * already exist because the reply writes into it.
	 */
	private void requestDiscussQuestion() {
		Request req = new AuthorizedRequest(getActivity(), "/dada/user/question/group/list");
		req.addBizParam("forward", 1);
		req.addBizParam("count", 20);
		doRequest(req, DiscussQuestion[].class, new SimpleRequestCallback<DiscussQuestion[]>(getActivity()) {
			@Override
			public void onResponseSucceed(Response<DiscussQuestion[]> result) {
				// A reply that arrives after the user switched back to groups is dropped, so it
				// cannot replace the group list.
				if (mRadioBtnRight.isChecked()) {
					mQuestionDatas = result.data;
					if (mQuestionDatas != null) {
						mDiscussQuestionListAdapter.setData(mQuestionDatas);
						mDiscussSubjectListView.setAdapter(mDiscussQuestionListAdapter);
						setUnreadQuestion(mQuestionDatas);
					}
					
					mDiscussSubjectListView.onRefreshComplete();
				}
			}

			// Stops the spinner also on error paths that skip onResponseSucceed.
			@Override
			public void afterResponseEnd() {
				super.afterResponseEnd();
				mDiscussSubjectListView.onRefreshComplete();
			}
		});
	}

	/**
	 * The reply both sets mBarInfo, which drives the admin button and admin rights, and carries
	 * the topic's group list in groupArray.
	 */
	private void requestBarInfo() {
		if (mTargetTopic != null) {
			Request req = new AuthorizedRequest(getActivity(), "/dada/bar/info");
			req.addBizParam("tid", mTargetTopic.tid);
			doRequest(req, BarInfo.class, new SimpleRequestCallback<BarInfo>(getActivity()) {
				@Override
				public void onResponseSucceed(Response<BarInfo> result) {
					mBarInfo = result.data;
					if (mBarInfo != null) {
						// Rerun now that mBarInfo is set, so the admin button shows the admin's
						// name.
						populateBarInfo();
						if (mBarInfo.groupArray != null) {
							mDiscussGroupListAdapter.setData(mBarInfo.groupArray);
							setUnreadData(mBarInfo.groupArray);
							mDiscussSubjectListView.setAdapter(mDiscussGroupListAdapter);
						}
					}
					mDiscussSubjectListView.onRefreshComplete();
				}

				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					mDiscussSubjectListView.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * Pin and highlight act only on the first checked group, and the menu hides them when more
	 * than one is checked. Delete sends every checked gid.
	 */
	private void onContextMenuItemClick(MenuItem item) {
		List<DiscussGroup> checkedItems = mDiscussGroupListAdapter.getCheckedItemDatas();
		if (checkedItems.size() > 0) {
			DiscussGroup firstItem = checkedItems.get(0);
			switch (item.getItemId()) {
				case R.id.discuss_option_set_top:
					// Each flag toggles: a group with top 1 is sent top=0, any other value sends
					// top=1; highlight follows the same rule.
					if (firstItem.top == 1) {
						requestSetTop(firstItem.gid, 0);
						LOG.i("取消置顶:" + firstItem.name);
					} else {
						requestSetTop(firstItem.gid, 1);
						LOG.i("置顶:" + firstItem.name);
					}
					break;
				case R.id.discuss_option_highlighted:
					if (firstItem.highlighted == 1) {
						requestHighlight(firstItem.gid, 0);
						LOG.i("取消加精:" + firstItem.name);
					} else {
						requestHighlight(firstItem.gid, 1);
						LOG.i("加精:" + firstItem.name);
					}
					break;
				case R.id.discuss_option_delete:
					// Copies the checked gids in order, e.g. groups 12 and 34 give the array {12,
					// 34}.
					int[] gidArray = new int[checkedItems.size()];
					for (int i=0; i<gidArray.length; i++) {
						gidArray[i] = checkedItems.get(i).gid;
					}
					requestDelete(gidArray);
					break;
				default:
					break;
			}
		}
	}

	private void requestSetTop(final int gid, final int flag) {
		requestDiscussGroupUpdate(gid, "top", flag, new SimpleRequestCallback<Void>(getActivity()) {
			@Override
			public void onResponseSucceed(Response<Void> result) {
				requestBarInfo();
				if (flag == 1) {
					ToastUtils.showToast(getActivity(), R.string.set_top_succeed);
				} else {
					ToastUtils.showToast(getActivity(), R.string.set_top_cancel_succeed);
				}
			}
		});
	}

	/**
	 * Posts one field change for a group inside the current topic, named by paramName and set to
	 * flag; it reads mTargetTopic.tid, so a topic must be set.
	 */
	private void requestDiscussGroupUpdate(int gid, String paramName, int flag, SimpleRequestCallback<Void> callback) {
		Request req = new AuthorizedRequest(getActivity(), "/dada/group/update");
		req.addBizParam("tid", mTargetTopic.tid);
		req.addBizParam("gid", gid);
		req.addBizParam(paramName, flag);
		doRequest(req, Void.class, callback);
	}

	private void requestHighlight(final int gid, final int flag) {
		requestDiscussGroupUpdate(gid, "highlighted", flag, new SimpleRequestCallback<Void>(getActivity()) {
			@Override
			public void onResponseSucceed(Response<Void> result) {
				requestBarInfo();
				if (flag == 1) {
					ToastUtils.showToast(getActivity(), R.string.highlight_succeed);
				} else {
					ToastUtils.showToast(getActivity(), R.string.highlight_cancel_succeed);
				}
			}
		});
	}

	/**
	 * The gid array is sent as one JSON string, e.g. [12,34]. tid is added only in topic mode.
	 */
	private void requestDelete(int[] gids) {
		Request req = new AuthorizedRequest(getActivity(), "/dada/group/del");
		if (mTargetTopic != null) {
			req.addBizParam("tid", mTargetTopic.tid);
		}
		String json = new Gson().toJson(gids);
		LOG.i("准备删除:" + json);
		req.addBizParam("gidArray", json);
		doRequest(req, Integer[].class, new SimpleRequestCallback<Integer[]>(getActivity()) {
			@Override
			public void onResponseSucceed(Response<Integer[]> result) {
				LOG.i("成功删除 gid: " + result.dataJson);
				// After a delete, topic mode reloads bar info and personal mode reloads the user's
				// groups, but only while the fragment is visible.
				if (isVisible()) {
					ToastUtils.showToast(getActivity(), R.string.delete_succeed);
					if (mTargetTopic != null) {
						requestBarInfo();
					} else {
						requestDiscussSubjectList();
					}
				}
			}
		});
	}

	/**
	 * True only when bar info names an admin equal to the current user's info.
	 */
	private boolean isMyAdmin() {
		return mBarInfo != null && mBarInfo.admin != null && mBarInfo.admin.equals(getMyInfo());
	}

	private boolean isMyCreation(DiscussGroup dg) {
		return dg.creator != null && dg.creator.equals(getMyInfo());
	}

	/**
	 * Sends an admin application for the current topic, with a loading overlay shown from request
	 * start to response end; without a topic it does nothing.
	 */
	private void requestApplyAdmin() {
		if (mTargetTopic != null) {
			Request req = new AuthorizedRequest(getActivity(), "/dada/bar/admin/apply");
			req.addBizParam("tid", mTargetTopic.tid);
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
	 * Applies a check or uncheck to dg, then sets the menu and subtitle for the new selection. It
	 * must be given an open action mode.
	 */
	private void setAvailableMenuItem(ActionMode mode, boolean ischecked, DiscussGroup dg) {
		dg.isChecked = ischecked;
		// The count is taken after dg's flag is set, so it already includes or excludes dg.
		int checkCount = mDiscussGroupListAdapter.getCheckedItemDatas().size();
		MenuItem deleteMenuItem = mode.getMenu().findItem(R.id.discuss_option_delete);
		MenuItem setTopMenuItem = mode.getMenu().findItem(R.id.discuss_option_set_top);
		MenuItem highlightMenuItem = mode.getMenu().findItem(R.id.discuss_option_highlighted);
		// Without admin or creator rights the check is undone, e.g. a first long-press on someone
		// else's group gives a count of 0 and closes the mode. Unchecking without rights only
		// shows the toast, since the count already excludes it.
		if (!isMyAdmin() && !isMyCreation(dg)) {
			ToastUtils.showToast(getActivity(), "你没有该话题的管理权限!");
			if (ischecked) {
				dg.isChecked = false;
				checkCount--;
			}
		} else if (isMyAdmin()) {
				deleteMenuItem.setVisible(true);
				setTopMenuItem.setVisible(true);
				highlightMenuItem.setVisible(true);

				if (dg.highlighted == 1) {
					highlightMenuItem.setTitle(R.string.highlight_cancel);
				} else {
					highlightMenuItem.setTitle(R.string.highlight);
				}

				if (dg.top == 1) {
					setTopMenuItem.setTitle(R.string.set_top_cancel);
				} else {
					setTopMenuItem.setTitle(R.string.set_top);
				}
		} else if (isMyCreation(dg)) {
			deleteMenuItem.setVisible(true);
			setTopMenuItem.setVisible(false);
			highlightMenuItem.setVisible(false);
		}

		// More than one checked group hides pin and highlight, since those act only on the first
		// checked group.
		if (checkCount > 1) {
			setTopMenuItem.setVisible(false);
			highlightMenuItem.setVisible(false);
		}

		// The subtitle shows the number of checked groups.
		mode.setSubtitle("" + checkCount);
		mDiscussGroupListAdapter.notifyDataSetChanged();
		// Unchecking the last group closes the mode, which also clears all flags in
		// onDestroyActionMode.
		if (checkCount == 0) {
			mode.finish();
		}
	}

	/**
	 * New arguments apply only while the fragment is visible: state is cleared first so the old
	 * topic's groups and bar info do not mix with the new topic.
	 */
	@Override
	public void setArgumentsCustomly(Bundle args) {
		if (isVisible()) {
			reset();
			processArguments(args);
		}
	}

	/**
	 * Empties the group list and drops the topic and bar info, which returns the fragment to
	 * personal mode.
	 */
	private void reset() {
		if (mDiscussGroupListAdapter != null) {
			mDiscussGroupListAdapter.clear();
		}
		mTargetTopic = null;
		mBarInfo = null;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Swaps the pressed and normal drawables and text colours so the checked radio looks
		// pressed.
		if (checkedId == mRadioBtnLeft.getId()) {
			isQuestion = false;
			isDiscuss = true;
			mRadioBtnLeft.setBackgroundResource(R.drawable.bg_btn_filter_left_press);
			mRadioBtnRight.setBackgroundResource(R.drawable.bg_btn_filter_right_normal);
			mRadioBtnLeft.setTextColor(getResources().getColor(R.color.home_pick_text_press));
			mRadioBtnRight.setTextColor(getResources().getColor(R.color.text_white));
			// The cached group adapter is set again, even when empty, so the list never keeps
			// the question adapter.
			if (mDiscussGroupListAdapter != null) {
				mDiscussSubjectListView.setAdapter(mDiscussGroupListAdapter);
			}
		} else if (checkedId == mRadioBtnRight.getId()) {
			isQuestion = true;
			isDiscuss = false;
			mRadioBtnLeft.setBackgroundResource(R.drawable.bg_btn_filter_left_normal);
			mRadioBtnRight.setBackgroundResource(R.drawable.bg_btn_filter_right_press);
			mRadioBtnLeft.setTextColor(getResources().getColor(R.color.text_white));
			mRadioBtnRight.setTextColor(getResources().getColor(R.color.home_pick_text_press));
			// Reuses the question adapter only when it exists and the group adapter has rows;
			// otherwise it creates a new question adapter and fetches questions, whose reply
			// installs it.
			if (mDiscussQuestionListAdapter != null && mDiscussGroupListAdapter.getCount() != 0) {
				mDiscussSubjectListView.setAdapter(mDiscussQuestionListAdapter);
			} else {
				mDiscussQuestionListAdapter = new DiscussQuestionListAdapter(getActivity());
				requestDiscussQuestion();
			}
		}
	}
}
