/*
 * Backs a grid of photo thumbnails. Each cell loads its image through the application's shared
 * display call at width 160, shows a GIF badge when the photo name ends in ".gif", and opens an
 * ImageClick handler on tap. The list given to the constructor or to refreshData is held as is,
 * and null is replaced by an empty list so that getCount and getView never see null. A tap hands
 * ImageClick a new ArrayList holding the current photos, plus the tapped position.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.clickevent.ImageClick;
import com.brireno.quizup.data.Photo;
import com.brireno.quizup.ui.SquareImageView;
import com.brireno.quizup.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleImageAdapter extends BaseAdapter {

	private List<Photo> list;
	private Context context;
	private int imageWidth;

	public SimpleImageAdapter(List<Photo> list, Context context, int imageWidth) {
		if (list == null) {
			list = new ArrayList<Photo>();
		}
		this.list = list;
		this.context = context;
		this.imageWidth = imageWidth;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled view without a tag is handled like a missing view, so a holder is always
		// present. The context is cast to Activity, so this adapter needs an Activity context.
		if (convertView == null || null == convertView.getTag()) {
			viewHolder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.grid_single_image, null);
			viewHolder.gif = (ImageView) convertView.findViewById(R.id.gif_icon);
			viewHolder.image = (SquareImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// smallPic is the preferred thumbnail source, and a null or empty smallPic falls back to
		// the photo name. Both are requested at width 160.
		if (TextUtils.isEmpty(list.get(position).smallPic)) {
			QuizUpApplication.getInstance().display(viewHolder.image,
					ImageUtils.getFullUrl(list.get(position).name, "width", 160));
		} else {
			QuizUpApplication.getInstance().display(viewHolder.image,
					ImageUtils.getFullUrl(list.get(position).smallPic, "width", 160));
		}

		// The test lowercases the name first, so "A.GIF" also shows the badge. Visibility is set
		// in both branches because a recycled cell still has the previous photo's state.
		if (list.get(position).name.toLowerCase().endsWith(".gif")) {
			viewHolder.gif.setVisibility(View.VISIBLE);
		} else {
			viewHolder.gif.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind so that a recycled cell opens the photo now at
		// its position.
		convertView.setOnClickListener(new ImageClick(context, getPicList(), position));

		return convertView;
	}

	public void refreshData(List<Photo> list) {
		this.list = list == null ? new ArrayList<Photo>() : list;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		SquareImageView image;
		ImageView gif;
	}

	/**
	 * Builds a new ArrayList from the current list, one element at a time, and returns an empty
	 * list when there are no photos. Later refreshData calls therefore don't change the list a
	 * click handler already holds, though the Photo objects themselves are shared.
	 */
	private ArrayList<Photo> getPicList() {
		ArrayList<Photo> photolist = null;
		if (list != null && list.size() > 0) {
			photolist = new ArrayList<Photo>();
			for (Photo s : list) {
				photolist.add(s);
			}
		} else {
			photolist = new ArrayList<Photo>();
		}

		return photolist;
	}

}
