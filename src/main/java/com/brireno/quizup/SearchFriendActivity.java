/*
 * Shows a friend search screen drawn over a background image supplied by the caller. The caller
 * passes the image as encoded bytes in the "bitmap" extra. Those bytes are decoded here, wrapped
 * by ImageUtils.getLayerDrawable as the root view's background, and recycled in finish. Butter
 * Knife fills searchEt and friendListview after setContentView, and FriendAdapter supplies the
 * list rows.
 */
package com.brireno.quizup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.net.Response;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.ui.CustomHorizontalListView;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.RoundedImageView;

public class SearchFriendActivity extends QuizUpBaseActivity<Void> {
	@Bind(R.id.search_et)
	EditText searchEt;
	@Bind(R.id.friend_listview)
	CustomHorizontalListView friendListview;

	/**
	 * Decoded background image; this activity owns it and recycles it in finish.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same dialog animations run again in finish.
		overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
		byte[] bitmapByte = getIntent().getByteArrayExtra("bitmap");
		if (bitmapByte != null) {
			// Stays null when no bytes are passed, and getLayerDrawable then receives null.
			bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
					bitmapByte.length);
		}
		View view = getLayoutInflater().inflate(
				R.layout.search_friend_activity, null);

		setContentView(view);
		// Must come after setContentView, because the bindings look up views in the inflated
		// layout.
		ButterKnife.bind(this);
		hideActionBar();
		view.setBackgroundDrawable(ImageUtils.getLayerDrawable(bitmap));

		initView();

		initData();

	}

	private void initView() {
		FriendAdapter friendAdapter = new FriendAdapter();
		friendListview.setAdapter(friendAdapter);
	}

	private void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Set to null after recycling, so a second finish call skips it.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {

	}

	class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Always three rows, each showing the signed-in user's own avatar and the fixed name
			// 张三.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder hodler;
			// Inflates a row only when no recycled view is offered and caches its views in a
			// Holder tag, so scrolling reuses both.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchFriendActivity.this)
						.inflate(R.layout.friend_list_game_item, null);
				hodler = new Holder();
				hodler.headIV = (RoundedImageView) convertView
						.findViewById(R.id.head_friend_iv);
				hodler.text = (TextView) convertView
						.findViewById(R.id.head_name_tv);
				convertView.setTag(hodler);
			} else {
				hodler = (Holder) convertView.getTag();
			}
			displayImageSmallest(
					hodler.headIV,
					BasicDataManager.getMineUserInfo(
							SearchFriendActivity.this).avatarName);
			hodler.headIV.setBorderWidth(2f);
			hodler.headIV.setBorderColor(getResources().getColor(
					R.color.color_val_fd674e));

			hodler.text.setText("张三");

			return convertView;
		}

		class Holder {
			RoundedImageView headIV;
			TextView text;
		}
	}
}
