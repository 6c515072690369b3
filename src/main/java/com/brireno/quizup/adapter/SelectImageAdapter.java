/*
 * Image-picker grid adapter. Position 0 is a local-picture slot, followed by one item per JSON
 * image object, plus one web bitmap item when webBitmap is not empty. cropPosition marks that web
 * bitmap slot. getItem maps a position to an image source and getImageSize to its w/h.
 * setSelectIndex marks one position as selected and redraws the grid.
 */
package com.brireno.quizup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.ui.views.RoundedImageView;

import org.json.JSONArray;

public class SelectImageAdapter extends BaseAdapter {

	private Context context;
	private JSONArray imageArray;
	private String webBitmap;
	private Bitmap loadingBitmap;

	/**
	 * Starts at 1, the first image after the local-picture slot.
	 */
	private int selectIndex = 1;

	/**
	 * 裁剪图片的位置
	 */
	private int cropPosition = 0;

	public SelectImageAdapter(Context context, JSONArray imageArray,
			String webBitmap) {
		this.context = context;
		this.imageArray = imageArray;
		this.webBitmap = webBitmap;
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.loading_image);

		if (imageArray != null && imageArray.length() > 0) {
			// The slot right after the last image: 3 images give 4, and a null or empty array
			// gives 1. This is the extra position getCount adds when a webBitmap is set.
			cropPosition = imageArray.length() + 1;
		} else {
			cropPosition = 1;
		}

	}

	/**
	 * cropPosition is recomputed here from the new array, as in construction.
	 */
	public void setData(JSONArray imageArray, String webBitmap) {
		this.imageArray = imageArray;
		this.webBitmap = webBitmap;
		cropPosition = (imageArray != null && imageArray.length() > 0) ? imageArray.length() + 1 : 1;
	}

	@Override
	public int getCount() {

		// 3 images give 4 items, or 5 with a webBitmap. A null array gives 1, or 2 with a webBitmap.
		if (imageArray != null) {
			if(TextUtils.isEmpty(webBitmap)){
				return imageArray.length() + 1;
			}
			else{
				return imageArray.length() + 1 + 1;
			}
		} else {
			return TextUtils.isEmpty(webBitmap) ? 1 : 2;
		}

	}

	@Override
	public String getItem(int position) {
		// Position 0 gives null for the local slot. Other positions map to array index position -
		// 1, except that the crop slot gives webBitmap when one is set. For example, with 3
		// images, position 2 reads index 1.
		if (position == 0) {
			// 本地图片点位
			return null;
		} else if(TextUtils.isEmpty(webBitmap)){
			return imageArray.optJSONObject(position - 1).optString("src");
		}
		else {
			if(position == cropPosition){
				return webBitmap;
			}
			else{
				return imageArray.optJSONObject(position - 1).optString(
						"src");
			}
		}
	}

	/**
	 * Position 0 and the crop slot give {0, 0}. optInt gives 0 for a missing w or h.
	 */
	public int[] getImageSize(int position) {
		if (position == 0) {
			return new int[] { 0, 0 };
		} else if(TextUtils.isEmpty(webBitmap) && imageArray!=null && imageArray.optJSONObject(position - 1)!=null){
			return new int[] {
					imageArray.optJSONObject(position - 1).optInt("w"),
					imageArray.optJSONObject(position - 1).optInt("h") };
		} 
		else {
			if(position == cropPosition){
				return new int[] { 0, 0};
			}
			else{
				return new int[] {
						imageArray.optJSONObject(position - 1).optInt("w"),
						imageArray.optJSONObject(position - 1).optInt("h") };
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The row is inflated once and its views are cached in the tag for recycled rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.edit_pic_and_text_image_layout, null);
			viewHolder.image = (RoundedImageView) convertView
					.findViewById(R.id.image_view);
			viewHolder.layout = convertView.findViewById(R.id.layout);
			viewHolder.localPic = (ImageView) convertView
					.findViewById(R.id.local_pic);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
			viewHolder.localPic.setVisibility(View.VISIBLE);
			viewHolder.image.setVisibility(View.GONE);
		} else {
			viewHolder.localPic.setVisibility(View.GONE);
			viewHolder.image.setVisibility(View.VISIBLE);
			viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The loading bitmap is shown first, then display is asked to load the image for the
			// uri.
			viewHolder.image.setImageBitmap(loadingBitmap);

			String uri = this.getItem(position);
			QuizUpApplication.getInstance().display(viewHolder.image, uri);

			// The selected state is reset on every bind, because recycled rows keep their old
			// state.
			if (position == selectIndex) {
				viewHolder.layout.setSelected(true);
			} else {
				viewHolder.layout.setSelected(false);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		RoundedImageView image;
		View layout;
		ImageView localPic;
	}

	/**
	 * Redraws the whole grid so the old selection is cleared and the new one is marked.
	 */
	public void setSelectIndex(int selectPosition) {
		selectIndex = selectPosition;
		notifyDataSetChanged();
	}

	/**
	 * With no webBitmap, cropPosition equals getCount(), so no shown position matches.
	 */
	public boolean isCropCut(int position) {
		return position == cropPosition;
	}

}
