/*
 * Shows a list of MagazineInfo entries as rows, each with a cover image loaded from a URL and a
 * title. A null list gives zero rows. Rows are inflated once and then reused through a ViewHolder
 * kept in the view's tag. refreshData swaps in a new list and redraws.
 */
package com.brireno.quizup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.ui.views.RoundedImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CollectMagazineListItemAdapter extends BaseAdapter {

	private List<MagazineInfo> list;
	private Context mContext;

	public CollectMagazineListItemAdapter(Context mContext,
			List<MagazineInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list == null) {
			// getCount is zero here, so this path only returns the view passed in.
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.collect_magazine_list_item, null);
			holder.mDashboardIconIV = (RoundedImageView) convertView
					.findViewById(R.id.collect_avatar);
			holder.mNameTV = (TextView) convertView
					.findViewById(R.id.collect_name);
			// The else branch relies on this tag to reuse rows without looking up their child
			// views again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MagazineInfo data = list.get(position);
		FinalBitmap fb = FinalBitmap.create(mContext);
		fb.display(
				holder.mDashboardIconIV,
				BitmapUtil.buildUrl(data.cover, "width", 320));
		holder.mNameTV.setText(data.title);
		return convertView;
	}
	
	
	public void refreshData(List<MagazineInfo> list) {
		this.list = list;
		// Makes the attached list ask getCount and getView again using the new list.
		notifyDataSetChanged();
	}

	public class ViewHolder {

		public RoundedImageView mDashboardIconIV;
		public TextView mNameTV;

	}

}
