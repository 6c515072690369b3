/*
 * Feeds a grid of up to nine photo tiles from a list of image file paths, with a trailing "add"
 * tile while fewer than nine are present. getCount sizes the grid from the list. getView inflates
 * square tiles sized from the screen width and fills each one as either a photo with a delete
 * badge or the add tile. Taps are reported through PhotoAdapterListener. When canEdit is false,
 * the add tile and the delete badges are hidden. refreshData swaps in a new list and redraws.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.utils.ImageUtils;

import java.util.List;

public class ContentMultiPhotoAdapter extends BaseAdapter{
	
	private Activity activity;
	private List<String> list;
	private LayoutInflater inflater;
	private PhotoAdapterListener listener;

	/**
	 * Screen width in pixels, read once in the constructor; each tile takes about a third of it.
	 */
	private int mWindowWidth;
	private boolean canEdit = true;
	
	public ContentMultiPhotoAdapter(Activity activity, List<String> list,boolean canEdit) {
		this.activity = activity;
		this.list = list;
		this.canEdit = canEdit;
		mWindowWidth = activity.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		inflater = LayoutInflater.from(activity);
	}
	
	public void setPhotoAdapterListener(PhotoAdapterListener listener){
		this.listener = listener;
	}

	@Override
	public int getCount() {
		int count = 0;
		if(list != null && list.size() > 0){
			// One extra slot holds the add tile until the list reaches nine. For example, 4 paths
			// give 5 tiles, and 9 or more give exactly 9 with no add tile. A null or empty list
			// gives 0 tiles, so not even the add tile appears.
			count = (list.size() < 9 ) ? list.size() + 1 : 9;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (position < 8) {
			list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.multi_photo_item_layout, null);

			// Tile side is a third of the screen width minus three times the spacing dimension.
			// For example, a 1080px screen with the dimension at 10px gives 360 - 30 = 330px
			// squares.
			int mImageThumbSpacing = activity.getResources()
					.getDimensionPixelSize(R.dimen.margin_val_10px)*3;
				//设置topicground高度等于宽度
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					mWindowWidth / 3 - mImageThumbSpacing,
					mWindowWidth / 3 - mImageThumbSpacing);
			convertView.setLayoutParams(params);
			viewHolder = new ViewHolder();
			ButterKnife.bind(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The add tile clears the image tag, so that a later reuse of this view for a photo does
		// not skip loading.
		if(list.size() < 9 && position == getCount() -1){
			viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
			viewHolder.imageView.setImageResource(R.drawable.icon_content_page_add_photo);
			viewHolder.imageView.setTag(null);
			viewHolder.imageView.setBackgroundColor(Color.parseColor("#f1f1f1"));
			viewHolder.closeIV.setVisibility(View.GONE);
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onAddPhotoClick();
					}
				}
			});
			if(!this.canEdit)
				viewHolder.imageView.setVisibility(View.GONE);
		}else{
			final String imageFilePath = list.get(position);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.imageView.setOnClickListener(null);
			activity.getResources().getDimensionPixelSize(R.dimen.margin_val_60px);
			// The path is kept in the view's tag, so a recycled view already showing this path
			// does not reload it.
			if(!imageFilePath.equals(viewHolder.imageView.getTag())) {
				QuizUpApplication.getInstance().display(viewHolder.imageView, imageFilePath);
				viewHolder.imageView.setTag(imageFilePath);
			}
			viewHolder.imageView.setRotation( ImageUtils.getPicOrientation(imageFilePath));
			viewHolder.closeIV.setImageResource(R.drawable.icon_plus_delete_attachment);
			viewHolder.closeIV.setVisibility(View.VISIBLE);
			viewHolder.closeIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						// The delete callback receives the file path itself, not a position.
						listener.onDeletePhotoClick(imageFilePath);
					}
				}
			});
			if(!this.canEdit)
				viewHolder.closeIV.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	 public void refreshData(List<String> list){
		 // The given list reference is kept, not copied.
		 this.list = list;
		 this.notifyDataSetChanged(); 
	 }
	 
	 public interface PhotoAdapterListener{
		 public void onAddPhotoClick();
		 public void onDeletePhotoClick(String index);
	 }
	 

	 class ViewHolder {
		 @Bind(R.id.image_view)
		 SimpleDraweeView imageView;
		 @Bind(R.id.select_iv)
		 ImageView closeIV;
		
	}
}
