/*
 * Builds the dots of a tab indicator from a list of Boolean flags. Each position becomes a new
 * ImageView whose background depends on its flag, sized and spaced with values converted by
 * NetworkUtils.dipToPx.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brireno.quizup.R;
import com.brireno.quizup.ui.TabView;
import com.brireno.quizup.ui.TabViewAdapter;
import com.brireno.util.NetworkUtils;

import java.util.ArrayList;

final class DotTabAdapter extends TabViewAdapter<Boolean> {
	final BannerFragment indicator;

	public DotTabAdapter(BannerFragment indicator, Context context, ArrayList list) {
		super(context, list);
		this.indicator = indicator;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(getContext());
		// A true flag selects the raw drawable id and false selects icon_ready. A null element
		// throws on unboxing.
		if (getItems().get(position)) {
			imageView.setBackgroundResource(2130837625);
		} else {
			imageView.setBackgroundResource(R.drawable.icon_ready);
		}
		// Width, height, left margin and bottom margin all come from the same 5.0F value.
		TabView.LayoutParams params = new TabView.LayoutParams(NetworkUtils.dipToPx(getContext(), 5.0F), NetworkUtils.dipToPx(getContext(), 5.0F));
		params.leftMargin = NetworkUtils.dipToPx(getContext(), 5.0F);
		params.bottomMargin = NetworkUtils.dipToPx(getContext(), 5.0F);
		imageView.setLayoutParams(params);
		return imageView;
	}
}
