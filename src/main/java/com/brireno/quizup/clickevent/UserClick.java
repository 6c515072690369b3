/*
 * Opens ProfileCenterActivity for the user passed to the base class as data, sending that user's
 * uid under the "uid" extra.
 */
package com.brireno.quizup.clickevent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.clickevent.base.BaseClick;
import com.brireno.quizup.data.UserInfo;

/**
 * 用户点击
 */
public class UserClick extends BaseClick<UserInfo> {

	public UserClick(Context context, UserInfo userInfo) {
		super(context, userInfo);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("uid", data.uid);
		intent.setClass(context, ProfileCenterActivity.class);
		context.startActivity(intent);
	}
}
