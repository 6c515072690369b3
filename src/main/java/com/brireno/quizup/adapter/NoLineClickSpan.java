/*
 * Colours a span of text from a colour resource without an underline and, when clickable with a
 * user id set, opens ProfileCenterActivity for that uid through the holder's activity, expecting a
 * result for request code 101.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brireno.quizup.ProfileCenterActivity;

class NoLineClickSpan extends ClickableSpan {

	final FriendsActivityViewHolder holder;
	
	/**
	 * -1 means no user, so clicks do nothing.
	 */
	int uid = -1;
	int colorRes = -1;
	boolean clickable = false;

	public NoLineClickSpan(FriendsActivityViewHolder holder, int uid, int colorRes, boolean clickable) {
		super();
		this.holder = holder;
		this.uid = uid;
		this.colorRes = colorRes;
		this.clickable = clickable;
	}

	@Override
	public void onClick(View widget) {
		if (uid != -1 && clickable) {
			Intent intent = new Intent();
			intent.putExtra("uid", uid);
			intent.setClass(holder.getActivity(), ProfileCenterActivity.class);
			holder.getActivity().startActivityForResult(
					intent, 101);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// colorRes must name a colour resource; it is looked up on every redraw.
		ds.setColor(holder.getActivity().getResources()
				.getColor(colorRes));
		ds.setUnderlineText(false);
	}

}
