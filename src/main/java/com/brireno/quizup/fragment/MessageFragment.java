/*
 * Shows the chat conversation list by merging server results with a locally stored copy. On view
 * creation retrieveDataFromLocal loads saved statuses into mLocalMessageData, keyed by uid (or gid
 * when uid is not positive) with unread counts zeroed, and setData(null) displays them. Each
 * resume and pull sends a request; setData then lets server entries replace local ones with the
 * same key, appends the remaining local entries as read, sorts, and saves the result back. Tapping
 * a row opens a chat, or toggles its check mark while an action mode is active; the delete action
 * removes checked rows from the list, the map and storage.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.ChatActivity;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.MessageStatusListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.MessageStatus;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageFragment extends QuizUpBaseFragment<MessageStatus[]> implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private static Logger LOG = Logger.getLogger(MessageFragment.class);
	private PullToRefreshListView mMessageListView;
	private LinearLayout mMessageEmptyView;
	private MessageStatusListAdapter mMessageAdapter;
	/**
	 * Local copy keyed by uid, or by gid when uid is not positive.
	 */
	private SparseArray<MessageStatus> mLocalMessageData = new SparseArray<MessageStatus>(20);
	/**
	 * Merged list handed to the adapter, saved locally, and used to pick the paging id.
	 */
	private List<MessageStatus> mComposedMessageDataList = new ArrayList<MessageStatus>();
	private View rootView;
	private int count = 20;
	private int forword = 0;
	private ActionMode actionMode;

	public MessageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.message_pull_list, null);
		mMessageListView = (PullToRefreshListView) rootView.findViewById(R.id.message_lv_msg_list);
		mMessageListView.setOnRefreshListener(this);
		mMessageAdapter = new MessageStatusListAdapter(getActivity());
		mMessageListView.setAdapter(mMessageAdapter);
		setActionMode();
		// Local data is loaded before setData(null) so the saved conversations appear before the
		// server answers.
		retrieveDataFromLocal(getActivity());

		setData(null);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 此处进行colorDrawable的初始化
		rootView.setBackgroundColor(getResources().getColor(R.color.bg_main_dark_purple));
		// A request is sent on every resume, so returning to the screen refreshes the list.
		requestMessageStatus();
	}

	@Override
	public void onResponseSucceed(Response<MessageStatus[]> result) {
		// A response arriving while the fragment is not visible is dropped, and refresh completion
		// is not signalled here.
		if (isVisible()) {
			if (result.data != null) {
				setData(result.data);
			}
			onLoadCompleted();
		}
	}

	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		if (isVisible()) {
			ToastUtils.showToast(getActivity(), R.string.request_failure, errorMessage);
			onLoadCompleted();
		}
	}

	@Override
	public void onDisplay() {
		setTitle(getString(R.string.message));
	}

	/**
	 * With null, only local entries are shown and neither the badge nor storage is updated.
	 */
	public void setData(MessageStatus[] arrayFromServer) {
		if (mMessageAdapter != null) {
			mComposedMessageDataList.clear();
			if (arrayFromServer != null) {
				int totalUnreadCount = 0;
				for (MessageStatus info : arrayFromServer) {
					if (info.latestMessage != null) {
						// Key choice: uid 12, gid 5 gives key 12; uid 0, gid 5 gives key 5.
						int key = 0;
						if (info.uid > 0) {
							key = info.uid;
						} else {
							key = info.gid;
						}
						MessageStatus old = mLocalMessageData.get(key);
						if (old != null) {
							// Removing the local entry keeps it from being appended again below,
							// so the server version wins.
							mLocalMessageData.delete(key);
						}
						// The badge sums unread counts from server entries only; local entries are
						// zeroed.
						totalUnreadCount += info.unreadCount;
						mComposedMessageDataList.add(info);
					}
				}
				MainActivity.updateBadgeNumbers(getActivity(), SharedPreferenceUtil.UNREAD_CHAT_COUNT, totalUnreadCount);
			}

			// Add the locally saved relationships that the server did not
			// return, with their unread count cleared.
			for (int i = 0; i < mLocalMessageData.size(); i++) {
				MessageStatus item = mLocalMessageData.valueAt(i);
				if (item.latestMessage != null) {
					item.unreadCount = 0;
					mComposedMessageDataList.add(item);
				}
			}
			// Sorted by MessageStatus's own ordering before display.
			Collections.sort(mComposedMessageDataList);
			mMessageAdapter.setData(mComposedMessageDataList);
			// Saved only when server data arrived; a local-only display leaves storage as it is.
			if (arrayFromServer != null) {
				save2Local();
			}
			mMessageAdapter.notifyDataSetChanged();
			onLoadCompleted();
			if (mMessageAdapter.getCount() > 0) {
				mMessageListView.setVisibility(View.VISIBLE);
				if (mMessageEmptyView != null) {
					mMessageEmptyView.setVisibility(View.GONE);
				}
			} else {
				mMessageListView.setVisibility(View.GONE);
				if (mMessageEmptyView != null) {
					mMessageEmptyView.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	public void save2Local() {
		// The map is rebuilt from the merged list; entries whose key is not positive are stored in
		// the array but left out of the map.
		mLocalMessageData.clear();
		LOG.d("Save message status to local...");
		MessageStatus[] array = new MessageStatus[mComposedMessageDataList.size()];
		for (int j = 0; j < mComposedMessageDataList.size(); j++) {
			MessageStatus status = mComposedMessageDataList.get(j);
			array[j] = status;
			int key = 0;
			if (status.uid > 0) {
				key = status.uid;
			} else {
				key = status.gid;
			}
			if (key > 0) {
				mLocalMessageData.put(key, status);

			}
		}
		// An empty merged list is not saved, so earlier stored data remains.
		if (array.length > 0) {
			MessageStatus.save(getActivity(), array);
		}
	}

	private void onLoadCompleted() {
		mMessageListView.onRefreshComplete();
	}

	private void retrieveDataFromLocal(Context ctx) {
		MessageStatus[] array = MessageStatus.getLocalData(ctx);
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				MessageStatus item = array[i];
				if (item != null) {
					int key = 0;
					if (item.uid > 0) {
						key = item.uid;
					} else {
						key = item.gid;
					}
					// Entries with neither a positive uid nor gid are dropped and only logged.
					if (key > 0) {
						// Locally stored entries are shown as read.
						item.unreadCount = 0;
						mLocalMessageData.put(key, item);
					} else {
						if (item.latestMessage != null) {
							LOG.d("Group or user relationship doesn't exists any more: " + item.latestMessage.content);
						}
					}
				}
			}
		}
	}

	public void requestMessageStatus() {
		// mid is the latestMessage id of the last row in the sorted list, or 0 when the list is
		// empty.
		int lastMsgID = 0;
		Request req = new AuthorizedRequest(getActivity(), "/dada/user/message/unread");
		if (mComposedMessageDataList != null && mComposedMessageDataList.size() > 0) {
			lastMsgID = mComposedMessageDataList.get(mComposedMessageDataList.size() - 1).latestMessage.id;
		}
		req.addBizParam("mid", lastMsgID);
		req.addBizParam("count", count);
		req.addBizParam("forward", forword);
		doRequest(req, MessageStatus[].class);
	}

	private void reset() {
		if (mComposedMessageDataList != null) {
			mComposedMessageDataList.clear();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the list first makes mid 0, so a pull-down fetches from the start.
		reset();
		requestMessageStatus();
		UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_PULL_TO_REFRESH");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestMessageStatus();
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.message);
	}

	private void setActionMode() {
		mMessageListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In selection mode a tap toggles the row's check, shows the count as subtitle,
				// and ends the mode at zero checks; ending it clears actionMode through
				// onDestroyActionMode, hence the second null check.
				if (actionMode != null) {
					MessageStatus mi = (MessageStatus) ((ListView) mMessageListView.getRefreshableView()).getAdapter()
							.getItem(position);
					if (mi != null) {
						mi.isChecked = !mi.isChecked;
						int checkCount = mMessageAdapter.getCheckedItemDatas().size();
						actionMode.setSubtitle("" + checkCount);
						mMessageAdapter.notifyDataSetChanged();
						if (checkCount == 0) {
							actionMode.finish();
						}
						LOG.d("onItemCheckedStateChanged, position:" + position);
					}
					if (actionMode != null) {
						actionMode.invalidate();
					}
				} else {
					MessageStatus mItemData = (MessageStatus) ((ListView) mMessageListView.getRefreshableView())
							.getAdapter().getItem(position);
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					// Opens a chat with the tapped conversation's user.
					intent.putExtra("chat_user", mItemData.user);
					getActivity().startActivity(intent);
				}
			}
		});
	}

	private final class ActionModeCallback implements ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Storing the mode switches row taps to selection behaviour.
			actionMode = mode;
			mode.getMenuInflater().inflate(R.menu.msg_options, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the menu was not changed on invalidate.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			onContextMenuItemClick(item);
			mode.finish();
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clears every check and sets row taps back to opening chats.
			mMessageAdapter.resetCheckedStates();
			actionMode = null;
		}
	}

	private void onContextMenuItemClick(MenuItem item) {
		List<MessageStatus> checkedItems = mMessageAdapter.getCheckedItemDatas();
		if (checkedItems.size() > 0) {
			switch (item.getItemId()) {
			case R.id.msg_option_delete:
				if (mComposedMessageDataList != null) {
					for (MessageStatus ms : checkedItems) {
						// Removed from both the list and the map so deleted conversations are not
						// merged back in from the local copy.
						mComposedMessageDataList.remove(ms);
						int i = ms.uid > 0 ? ms.uid : ms.gid;
						mLocalMessageData.remove(i);
					}
					MessageStatus[] array = new MessageStatus[mComposedMessageDataList.size()];
					mComposedMessageDataList.toArray(array);
					// When nothing remains, stored data is cleaned instead of saving an empty
					// array.
					if (array.length > 0) {
						MessageStatus.save(getActivity(), array);
					} else {
						MessageStatus.clean(getActivity());
					}

					mMessageAdapter.notifyDataSetChanged();
				}

				break;
			}
		}

	}

}
