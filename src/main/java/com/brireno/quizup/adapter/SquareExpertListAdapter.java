/*
 * Shows a list of recommended experts. Each row has the user's avatar at width 320, the nickname,
 * a description prefixed by the square_daren_des string, and an optional topic label. Tapping the
 * avatar opens the user's profile, and tapping the label looks up the full Topic by tid and opens
 * its detail screen. The list passed in is held by reference: getCount and getItem accept null,
 * addData appends to that same list and refreshData replaces it.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.ExpertRecommentModel;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.RoundedImageView;

import java.util.List;

public class SquareExpertListAdapter extends BaseAdapter {
	private List<ExpertRecommentModel> listData;
	private Context mContext;

	public SquareExpertListAdapter(Context context, List<ExpertRecommentModel> data) {
		this.mContext = context;
		this.listData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before its data arrives.
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listData != null ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a null convertView inflates a new row. A recycled view is assumed to carry this
		// adapter's ViewHolder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.square_expert_list_item_layout, null);
			holder = new ViewHolder();
			holder.mDesTV = (TextView) convertView.findViewById(R.id.expert_des_tv);
			holder.mHeaderIcon = (RoundedImageView) convertView.findViewById(R.id.expert_header_icon_iv);
			holder.mTypeTV = (TextView) convertView.findViewById(R.id.expert_type_tv);
			holder.mUserNameTV = (TextView) convertView.findViewById(R.id.expert_user_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView is asked only for positions below getCount, so the list is non-null here. The
		// row's user must be set, because avatarName, nickName and uid are all read from it.
		final ExpertRecommentModel data = listData.get(position);

		// The label and the description are joined with no separator.
		holder.mDesTV.setText(mContext.getString(R.string.square_daren_des) + data.daRenDesc);
		((QuizUpApplication) ((Activity) mContext).getApplication()).display(holder.mHeaderIcon,
				ImageUtils.getFullUrl(data.user.avatarName, "width", 320));
		// With no topic the label is hidden, and VISIBLE is restored otherwise because rows are
		// recycled.
		if (data.topic == null) {
			holder.mTypeTV.setVisibility(View.GONE);
		}else{
			holder.mTypeTV.setVisibility(View.VISIBLE);
			holder.mTypeTV.setText(data.topic.name);
		}
		
		holder.mUserNameTV.setText(data.user.nickName);

		// A GONE view receives no taps, so this handler only runs for rows whose topic is set.
		holder.mTypeTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen gets the Topic found by BasicDataManager for this tid, not the
				// row's own topic object.
				Topic t = BasicDataManager.getTopic(mContext, data.topic.tid);
				Intent intent = new Intent(mContext, TopicDetailActivity.class);
				intent.putExtra("topic", t);
				mContext.startActivity(intent);
			}
		});

		holder.mHeaderIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ProfileCenterActivity.class);
				intent.putExtra("uid", data.user.uid);
				// Both the numeric uid and uidStr are passed to the profile screen.
				intent.putExtra("uidStr", data.user.uidStr);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Appends to the list object given to the constructor or refreshData, so that list must be
	 * non-null and modifiable.
	 */
	public void addData(ExpertRecommentModel data) {
		listData.add(data);
		notifyDataSetChanged();
	}

	public void addData(List<ExpertRecommentModel> data) {
		listData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the reference. A null list is accepted and shows as an empty list.
	 */
	public void refreshData(List<ExpertRecommentModel> data) {
		listData = data;
		notifyDataSetChanged();
	}

	class ViewHolder {
		RoundedImageView mHeaderIcon;
		TextView mUserNameTV;
		TextView mDesTV;
		TextView mTypeTV;
	}
}
