package com.brireno.quizup.adapter;

import android.app.Activity;
import android.view.View;

import com.brireno.log.Logger;
import com.brireno.quizup.data.MessageStatus;

import java.util.ArrayList;
import java.util.List;

public class MessageStatusListAdapter extends QuizUpBaseListAdapter<MessageStatus, MessageStatusItemViewHolder> implements
		View.OnClickListener {
	/** logger */
	private static Logger LOG = Logger.getLogger(MessageStatusListAdapter.class);

	public MessageStatusListAdapter(Activity activity) {
		super(activity, 2130903183, MessageStatusItemViewHolder.class);
	}

	public MessageStatus getByUIDOrGID(int uid, int gid) {
		if (uid <= 0) {
			uid = gid;
		}

		MessageStatus ms = null;
		List<MessageStatus> msArray = getData();
		if (msArray.size() > 0) {
			for (MessageStatus item : msArray) {
				if (item.latestMessage != null) {
					if (item.gid == uid || item.uid == uid) {
						ms = item;
					}
				}
			}
		}
		return ms;
	}

	public List<MessageStatus> getCheckedItemDatas() {
		List<MessageStatus> deleteDatas = new ArrayList<MessageStatus>();
		List<MessageStatus> datas = getData();
		if (datas != null) {
			for (MessageStatus item : datas) {
				if (item.isChecked) {
					deleteDatas.add(item);
				}
			}
		} else {
			return deleteDatas;
		}
		return deleteDatas;
	}

	@Override
	public void onClick(View v) {
	}

	public void resetCheckedStates() {
		List<MessageStatus> datas = getData();
		if (datas != null) {
			for (MessageStatus item : datas) {
				item.isChecked = false;
			}
		}
		notifyDataSetChanged();
	}
}
