package com.brireno.quizup.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireno.quizup.data.ShareDataModel;

import java.util.List;

/**
 * Grid of share targets: each cell shows the target's icon above its name and runs the model's
 * click listener.
 */
public class ShareAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShareDataModel> mDataList;

	public ShareAdapter(Context context, List<ShareDataModel> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public ShareDataModel getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(mContext);
			cell.setGravity(Gravity.CENTER);
		}
		ShareDataModel model = getItem(position);
		cell.setText(model.name);
		cell.setCompoundDrawablesWithIntrinsicBounds(0, model.resId, 0, 0);
		cell.setOnClickListener(model.mOnClickListener);
		return cell;
	}
}
