/*
 * Binds each reply of a DiscussDetailActivity to a discuss_item row and reuses recycled rows
 * through a ViewHolder kept as the view tag. Every row shows the avatar, the nickname and a
 * yyyy-MM-dd date, then either a photo or the text content. The avatar opens the author's profile
 * through AvatarClickListener, and a MessageLongClickListener is attached only for the viewers the
 * condition below allows. All values are reread from activity.replys on every getView call.
 */
package com.brireno.quizup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireno.quizup.data.MessageInfo;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter over the activity's live replys list, so edits to that list show after
 * notifyDataSetChanged.
 */
final class DiscussAdapter extends BaseAdapter {

	final DiscussDetailActivity activity;

	DiscussAdapter(DiscussDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.replys.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.replys.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with a message when replys
		// changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The view is inflated with a null parent, and the five child views are looked up only
		// here, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.discuss_item, null);

			holder.avatar = (RoundedImageView) convertView.findViewById(
					R.id.avatar);
			holder.nickname = (TextView) convertView.findViewById(
					R.id.nickname);
			holder.content = (TextView) convertView.findViewById(
					R.id.msg_label);
			holder.date = (TextView) convertView.findViewById(
					R.id.date);
			holder.photo = (QuizUpImageView) convertView.findViewById(
					R.id.photo_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageInfo info = activity.replys.get(position);

		activity.displayImage(holder.avatar, info.user.avatarName);
		holder.nickname.setText(info.user.nickName);
		// Date reads info.time as epoch milliseconds, and a new formatter is built for each row in
		// the default time zone; for example, 0 gives 1970-01-01 in UTC.
		String timeStr = new SimpleDateFormat(
				"yyyy-MM-dd").format(new Date((info.time)));
		holder.date.setText(timeStr);
		// Both branches set the visibility of both views, because a recycled row may still carry
		// the settings of the other kind of message.
		if (info.photo != null) {
			holder.photo.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.GONE);
			activity.displayImage(holder.photo, info.photo.name);
		} else {
			holder.photo.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(info.content);
		}
		holder.avatar.setOnClickListener(new AvatarClickListener(this, info));
		// managers, the discussion's creator and the message's author get the long-click menu
		if (activity.isMyAdmin
				|| (activity.itemData != null && activity.myInfo.dadaId.equals(activity.itemData.creator.dadaId))
				|| (info != null && activity.myInfo.dadaId.equals(info.user.dadaId))) {
			convertView.setOnLongClickListener(new MessageLongClickListener(this, convertView, info));
		} else {
			// A recycled row must drop any listener left by an earlier row that allowed the menu,
			// or the delete popup would still open here.
			convertView.setOnLongClickListener(null);
			convertView.setLongClickable(false);
		}
		return convertView;
	}

}
