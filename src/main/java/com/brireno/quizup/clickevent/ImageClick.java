/*
 * Opens the full-screen image pager at a given picture, converting each Photo to Photo4Parcelable
 * so the list fits in Intent extras.
 */
package com.brireno.quizup.clickevent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brireno.quizup.ImageViewPagerActivity;
import com.brireno.quizup.data.Photo;
import com.brireno.quizup.data.Photo4Parcelable;

import java.util.ArrayList;

public class ImageClick implements View.OnClickListener{

	private ArrayList<Photo> picList;
	private int index;
	private Context mContext;
	public ImageClick(Context context, ArrayList<Photo> picList, int index) {
		this.picList = picList;
		this.index = index;
		mContext = context;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, ImageViewPagerActivity.class);
		ArrayList<Photo4Parcelable> list = new ArrayList<Photo4Parcelable>();
		// A null or empty list still sends an empty list; index is passed as it is, without
		// checking it against the list size.
		if (picList != null && picList.size() > 0) {
			for (Photo p : picList) {
				list.add(new Photo4Parcelable(p));
			}
		}
		intent.putParcelableArrayListExtra("key_image_list", list);
		intent.putExtra("key_cur_index", index);
		mContext.startActivity(intent);
	}

}
