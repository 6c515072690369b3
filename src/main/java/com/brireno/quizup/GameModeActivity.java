/*
 * Shows a screen without the action bar over a background built from image bytes passed in the
 * intent, entered and left with the dialog enter and exit animations. After the layout is
 * inflated, Butter Knife fills the annotated view fields, then the current user's avatar and a
 * three-row friend strip are shown. The close icon finishes the screen, and the search row opens
 * the friend search screen with bytes built from this window's decor view. The decoded bitmap is
 * released on destroy.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.net.Response;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.ui.CustomHorizontalListView;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.RoundedImageView;

public class GameModeActivity extends QuizUpBaseActivity<Void> implements View.OnClickListener{

    /**
     * Decoded from the bitmap extra; it stays null when the extra is missing or empty, and that
     * null is still passed to getLayerDrawable.
     */
    private Bitmap thumpBitmap;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.topic_iv)
    RoundedImageView topicIv;
    @Bind(R.id.fight_end_btn)
    TextView fightEndBtn;
    @Bind(R.id.fight_random_btn)
    TextView fightRandomBtn;
    @Bind(R.id.iv_life1)
    ImageView ivLife1;
    @Bind(R.id.iv_life2)
    ImageView ivLife2;
    @Bind(R.id.iv_life3)
    ImageView ivLife3;
    @Bind(R.id.tv_game_time)
    TextView tvGameTime;
    @Bind(R.id.friend_listview)
    CustomHorizontalListView friendListview;
    @Bind(R.id.ll_game_search)
    LinearLayout llGameSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.dialog_enter,R.anim.dialog_exit);
        hideActionBar();

        byte[] bitmapBytes = getIntent().getByteArrayExtra("bitmap");
        if (bitmapBytes != null && bitmapBytes.length > 0) {
            thumpBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.game_mode_activity, null);
        setContentView(view);
        // Must follow setContentView, because binding looks the views up in the inflated layout
        // and fails on any missing one.
        ButterKnife.bind(this);
        view.setBackgroundDrawable(ImageUtils.getLayerDrawable(thumpBitmap));
        initView();
        initData();
	}

    private void initView() {
        // The border width comes from a dimension resource already converted to pixels, unlike the
        // fixed 2 used for friend avatars.
        topicIv.setBorderWidth(getResources().getDimension(R.dimen.margin_val_10px));
        topicIv.setBorderColor(Color.WHITE);
        displayImageSmallest(topicIv, BasicDataManager.getMineUserInfo(this).avatarName);
        ivClose.setOnClickListener(this);
        llGameSearch.setOnClickListener(this);
        FriendAdapter adapter = new FriendAdapter();
        friendListview.setAdapter(adapter);
    }

    private void initData() {

    }


	@Override
	public void onResponseSucceed(Response<Void> result) {

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Frees the decoded background's pixels once the window no longer draws it.
        if (thumpBitmap != null) {
            thumpBitmap.recycle();
            thumpBitmap = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so the close uses these animations instead of the default
        // transition.
        overridePendingTransition(R.anim.dialog_enter,R.anim.dialog_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_game_search:
                Intent intent = new Intent(this, SearchFriendActivity.class);
                // The bytes go under the same bitmap extra this screen decodes and are built from
                // the current decor view; its drawing cache is destroyed afterwards to release it.
                intent.putExtra("bitmap",ImageUtils.getBlurByte(this.getWindow().getDecorView()));
                startActivity(intent);
                getWindow().getDecorView().destroyDrawingCache();
                break;

        }
    }

    /**
     * Fixed three-row adapter: getItem returns null and every id is 0, and each row shows the
     * avatar of the user from getMineUserInfo with the same fixed label.
     */
    class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            Holder holder;
            // Rows are inflated once and their child views are cached in a Holder tag, so recycled
            // rows skip inflation and findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(GameModeActivity.this).inflate(R.layout.friend_list_game_item, null);
                holder = new Holder();
                holder.headIV = (RoundedImageView) convertView.findViewById(R.id.head_friend_iv);
                holder.text = (TextView) convertView.findViewById(R.id.head_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            displayImageSmallest(holder.headIV, BasicDataManager.getMineUserInfo(GameModeActivity.this).avatarName);
            holder.headIV.setBorderWidth(2);
            holder.headIV.setBorderColor(getResources().getColor(R.color.color_val_fd674e));
            holder.text.setText("张三");
            return convertView;
        }

        class Holder {
            RoundedImageView headIV;
            TextView text;
        }
    }
}
