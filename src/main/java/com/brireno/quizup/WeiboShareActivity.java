/*
 * Hosts a Weibo share: onCreate reads title, text, an optional encoded thumbnail, a URL and a
 * share type from the launching intent and passes them to ShareManager.shareToWeibo. The first
 * pause marks that the share screen took over, so the next resume finishes this activity.
 */
package com.brireno.quizup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.brireno.net.Response;
import com.brireno.quizup.app.ShareManager;

/**
 * Activity which implements the weibo share action
 */
public class WeiboShareActivity extends QuizUpBaseActivity<Void> {

	/**
	 * Set by onPause; false only until the activity has been paused once.
	 */
	private boolean first = false;
	
	@Override
	public void onResponseSucceed(Response<Void> result) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hideActionBar();
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		String text = getIntent().getStringExtra("text");
		byte[] thumbBytes = getIntent().getByteArrayExtra("thumbBitmap");
		Bitmap thumbBitmap = null;
		if(thumbBytes!=null) thumbBitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
		String shareUrl = getIntent().getStringExtra("shareUrl");
		int shareType = getIntent().getIntExtra("shareType", 0);
		ShareManager.shareToWeibo(this, title, text, thumbBitmap, shareUrl, shareType);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		first = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the share screen closes this activity
		if(first) finish();
	}
	
}
