/*
 * Shows a list of user-made magazines. Each row has a cover at width 480, the author's avatar at
 * width 320 and nickname, the title, the description and the question count. Tapping the avatar
 * opens the author's profile. Tapping anywhere else on the row opens MagazineDetailActivity with
 * the whole MagazineInfo and request code 0, so the hosting Activity receives the result. The list
 * is held by reference: getCount and getItem accept null, addData appends to it and refreshData
 * replaces it.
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

import com.brireno.quizup.MagazineDetailActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;

import java.util.List;

public class SquareMagazineListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MagazineInfo> listData;

	public SquareMagazineListAdapter(Context context, List<MagazineInfo> data) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.square_magazine_list_item_layout, null);
			holder = new ViewHolder();
			holder.mMagazineDashboardImg = (QuizUpImageView) convertView.findViewById(R.id.magazine_dashboard_img_iv);
			holder.mMagazineDesTV = (TextView) convertView.findViewById(R.id.magazine_des_tv);
			holder.mMagazineNameTV = (TextView) convertView.findViewById(R.id.magazine_name_tv);
			holder.mUserHeaderIcon = (RoundedImageView) convertView.findViewById(R.id.magazine_user_header_icon_iv);
			holder.mUserNameTV = (TextView) convertView.findViewById(R.id.magazine_user_name_tv);
			holder.mMagaizneQuestionCount = (TextView) convertView.findViewById(R.id.magaizne_question_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The context must be an Activity, because both image loads and startActivityForResult
		// cast it.
		final MagazineInfo data = listData.get(position);

		((QuizUpApplication) ((Activity) mContext).getApplication()).display(holder.mMagazineDashboardImg,
				ImageUtils.getFullUrl(data.cover, "width", 480));
		((QuizUpApplication) ((Activity) mContext).getApplication()).display(holder.mUserHeaderIcon,
				ImageUtils.getFullUrl(data.user.avatarName, "width", 320));
		holder.mMagazineDesTV.setText(data.description);
		holder.mMagazineNameTV.setText(data.title);
		holder.mUserNameTV.setText(data.user.nickName);
		// Appending "" turns the count into text. Passing the raw int would make setText treat it
		// as a string resource id.
		holder.mMagaizneQuestionCount.setText(data.questionCount + "");

		// The avatar's own listener consumes taps on it, so those open the profile and not the
		// magazine.
		holder.mUserHeaderIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ProfileCenterActivity.class);
				intent.putExtra("uid", data.user.uid);
				intent.putExtra("uidStr", data.user.uidStr);
				mContext.startActivity(intent);
			}
		});

		// Replaced on every bind so that a recycled row opens the magazine now at its position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MagazineDetailActivity.class);
				intent.putExtra("data", data);
				((Activity) mContext).startActivityForResult(intent, 0);
			}
		});

		return convertView;
	}

	/**
	 * Appends to the list object given to the constructor or refreshData, so that list must be
	 * non-null and modifiable.
	 */
	public void addData(MagazineInfo data) {
		listData.add(data);
		notifyDataSetChanged();
	}

	/**
	 * Appends every element of the given list to the held list and redraws once.
	 */
	public void addData(List<MagazineInfo> data) {
		listData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the reference. A null list is accepted and shows as an empty list.
	 */
	public void refreshData(List<MagazineInfo> data) {
		listData = data;
		notifyDataSetChanged();
	}

	class ViewHolder {
		QuizUpImageView mMagazineDashboardImg;
		TextView mMagazineNameTV;
		TextView mMagazineDesTV;
		TextView mMagaizneQuestionCount;
		RoundedImageView mUserHeaderIcon;
		TextView mUserNameTV;
	}
}
