/*
 * Shows one magazine: a header with its cover, owner, description and counts, and a
 * FriendFeedContentFragment listing its questions beneath. onCreate reads the MagazineInfo passed
 * in the intent, builds the header and the fragment, and starts a once-per-second timer that
 * drives the auto-hiding scroll-to-top button. The fragment reports scrolling through onScroll,
 * which slides the header up and reveals that button. Tapping the button spins its icon and then
 * refreshes the fragment. Follow, unfollow and edit results update info and set isUpdate, and back
 * then returns the changed info to the caller with result code 107.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.MagazineQuestionListModel;
import com.brireno.quizup.data.QuestionReply;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.FriendFeedContentFragment;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;

import java.util.Timer;
import java.util.TimerTask;

public class MagazineDetailActivity extends QuizUpBaseActivity<MagazineQuestionListModel> implements View.OnClickListener,TopicDetailActivity.FragmentScrollListener{
	private UserInfo mUser;
	/**
	 * Must come from the intent's "data" extra; initParams dereferences it and its user without
	 * null checks.
	 */
	MagazineInfo info = null;
	private ImageView mEmptyViewImg,mRefreshIV;
	private TextView mEmptyViewTips,mMagazineNameTV,mMagazineDesTV,mUserNameTV,mQuestionCountTV,mFollowCountTV;
	private Button mMagaizneFollowBtn,mMagazineEditBtn ,mMagazineUnFollowBtn;
	private QuizUpImageView mMagazineImgIV;
	private RoundedImageView mUserIconIV;
	RelativeLayout mRefreshLayout;
	private View mEmptyFooterView,mHeaderView;
	private FriendFeedContentFragment fragment;
	/**
	 * Copy of the header's layout params taken at the first pre-draw. Only the API 11 and below
	 * path of translationToHeaderViewY uses it, as a margin target.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.magazine_detail_layout);
		// This timer, which replaces the one from the field initializer, is the one that runs
		// refreshTask and is cancelled in onDestroy. It is created as a daemon, so it does not
		// keep the process alive.
		refreshTimer = new Timer(true);
		// The first tick comes after one second, then one every second.
		refreshTimer.schedule(refreshTask, 1000, 1000);
		initIntent();
		initView();
		// Must follow initView, which finds the views it fills, and initIntent, which loads info.
		initParams();
		initListener();
	}

	private void initIntent(){
		mUser = BasicDataManager.getMineUserInfo(this);
		Intent intent = getIntent();
		if(intent != null){
			info  = (MagazineInfo) intent.getSerializableExtra("data");
		}
	}
	private void initView(){
		mHeaderView = findViewById(R.id.head_view);
		mMagazineImgIV = (QuizUpImageView) mHeaderView.findViewById(R.id.magazine_info_img_iv);
		mMagazineDesTV = (TextView) mHeaderView.findViewById(R.id.magazine_info_description_tv);
		mMagazineNameTV = (TextView) mHeaderView.findViewById(R.id.magazine_info_name_tv);
		mMagazineEditBtn = (Button) mHeaderView.findViewById(R.id.magazine_edit_btn);
		mMagaizneFollowBtn = (Button) mHeaderView.findViewById(R.id.magazine_follow_btn);
		mMagazineUnFollowBtn = (Button) mHeaderView.findViewById(R.id.magazine_unfollow_btn);
		mUserIconIV = (RoundedImageView) mHeaderView.findViewById(R.id.magazine_user_icon_iv);
		mUserNameTV = (TextView) mHeaderView.findViewById(R.id.magazine_user_name_tv);
		mQuestionCountTV = (TextView) mHeaderView.findViewById(R.id.magazine_question_count_tv);
		mFollowCountTV = (TextView) mHeaderView.findViewById(R.id.magazine_follow_count_tv);
		mRefreshLayout = (RelativeLayout)findViewById(R.id.rank_refresh_to_top_layout);
		mRefreshIV = (ImageView)findViewById(R.id.rank_refresh_to_top_iv);
		mRefreshLayout.setVisibility(View.GONE);
		
		mEmptyFooterView = LayoutInflater.from(this).inflate(R.layout.profile_magazine_empty_view, null);
		mEmptyViewImg = (ImageView) mEmptyFooterView.findViewById(R.id.empty_view_img);
		mEmptyViewTips = (TextView) mEmptyFooterView.findViewById(R.id.empty_view_tips);
		mEmptyViewImg.setImageResource(R.drawable.icon_no_contribution);
		mEmptyViewTips.setText("暂无题目");
	}
	private void initParams(){
		initBtnDisplay();
		displayImage(mMagazineImgIV, ImageUtils.getFullUrl(info.cover,"width",680));
		displayImage(mUserIconIV, ImageUtils.getFullUrl(info.user.avatarName,"width",320));
		mMagazineNameTV.setText(info.title);
		mUserNameTV.setText(info.user.nickName);
		mMagazineDesTV.setText(info.description);
		mQuestionCountTV.setText(info.questionCount+"");
		mFollowCountTV.setText(info.collectCount+"");
		Bundle b = new Bundle();
		// Passed to the fragment together with the magazine id; FriendFeedContentFragment reads
		// both arguments.
		b.putInt("from_page", 103);
		b.putString("magazine_id", info.mid);
		fragment  = new FriendFeedContentFragment();
		fragment.setArguments(b);
		fragment.setScrollListener(this);
		FragmentManager fm = this.getSupportFragmentManager();
		// When the activity is recreated, the fragment manager has already restored a feed
		// fragment in frame_layout. That instance is kept and given the scroll listener again, and
		// the one just built is dropped.
		if (fm.findFragmentById(R.id.frame_layout) instanceof FriendFeedContentFragment) {
			fragment = (FriendFeedContentFragment) fm.findFragmentById(R.id.frame_layout);
			fragment.setScrollListener(this);
		} else {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.frame_layout, fragment);
			ft.commit();
		}
		ViewTreeObserver vto = mHeaderView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removes itself so the header is measured only once, on the first pre-draw after
				// layout, when its measured height is known.
				mHeaderView.getViewTreeObserver().removeOnPreDrawListener(this);
				layoutParams = new RelativeLayout.LayoutParams(mHeaderView.getLayoutParams());
				int mViewHeight = mHeaderView.getMeasuredHeight();
				// The fragment receives the header's height; returning true lets that frame draw.
				fragment.setHeaderHeight(mViewHeight);
				return true;
			}
		});
	}
	void initBtnDisplay(){
		// The owner sees only the edit button. Other users see follow when followFlag is 0 and
		// unfollow otherwise, so exactly one of the three buttons is visible. The follow count is
		// refreshed too, since followMagezine changes it.
		if(mUser.uid == info.user.uid){
			mMagazineEditBtn.setVisibility(View.VISIBLE);
			mMagaizneFollowBtn.setVisibility(View.GONE);
			mMagazineUnFollowBtn.setVisibility(View.GONE);
		}else{
			if(info.followFlag == 0){
				mMagaizneFollowBtn.setVisibility(View.VISIBLE);
				mMagazineEditBtn.setVisibility(View.GONE);
				mMagazineUnFollowBtn.setVisibility(View.GONE);
			}else{
				mMagazineUnFollowBtn.setVisibility(View.VISIBLE);
				mMagazineEditBtn.setVisibility(View.GONE);
				mMagaizneFollowBtn.setVisibility(View.GONE);
			}
		}
		mFollowCountTV.setText(info.collectCount+"");
	}
	private void initListener(){
		mRefreshLayout.setOnClickListener(this);
		mMagaizneFollowBtn.setOnClickListener(this);
		mMagazineEditBtn.setOnClickListener(this);
		mMagazineUnFollowBtn.setOnClickListener(this);
		mUserIconIV.setOnClickListener(this);
		mUserNameTV.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		refreshTimer.cancel();
		// Resets the shared BasicDataManager.magazineId when this screen is destroyed.
		BasicDataManager.magazineId = "";
	}
	@Override
	public void onResponseSucceed(Response<MagazineQuestionListModel> result) {
		
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.magazine_edit_btn:
			Intent intent = new Intent(MagazineDetailActivity.this,CreateMagazineActivity.class);
			intent.putExtra("magazine_info", info);
			startActivityForResult(intent,107);
			break;
		case R.id.magazine_follow_btn:
			followMagezine(1);
			break;
		case R.id.magazine_unfollow_btn:
			followMagezine(2);
			break;
		case R.id.rank_refresh_to_top_layout:
			refreshScrollToTop();
			break;
		default:
			break;
		}
	}
	/**
	 * type 1 follows and type 2 unfollows, matching the two buttons in onClick. The server's
	 * message is toasted whenever present, but local state changes only when result is 0. For
	 * example, collectCount 5 and a successful follow give followFlag 1 and count 6, and
	 * initBtnDisplay then swaps follow for unfollow.
	 */
	private void followMagezine(final int type){
		AuthorizedRequest req = new AuthorizedRequest(this, "/dada/magazine/focus");
		req.addBizParam("mid", info.mid);
		req.addBizParam("type", type);
		doRequest(req, QuestionReply.class, new SimpleRequestCallback<QuestionReply>(this){
			@Override
			public void onResponseSucceed(Response<QuestionReply> result) {
				if(!TextUtils.isEmpty(result.message)){
					Toast.makeText(MagazineDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
				}
				// Set even when the request did not succeed, so back still returns info to the
				// caller.
				isUpdate = true;
				if(result.result==0 && type == 1){
					info.followFlag = 1;
					info.collectCount += 1;
				}else if(result.result==0 && type == 2){
					info.followFlag = 0;
					info.collectCount -= 1;
				}
				initBtnDisplay();
			}
		});
	}
	int forward = 0;
	boolean isUpdate = false;
	/**
	 * Only when something changed is the launching intent returned with code 107, carrying the
	 * current info under "data". Otherwise finish sets no explicit result.
	 */
	private void back(){
		if(isUpdate){
			Intent intent = getIntent();
			if(intent != null){
				intent.putExtra("data", info);
			}
			setResult(107, intent);
		}
		finish();
	}
	Timer refreshTimer = new Timer(true);
	/**
	 * Counts down timer ticks until the refresh button fades; -1 means idle. Each tick decrements
	 * it, and hideRefreshView fires only on the tick that sees exactly 0, so the fade runs once
	 * per reset. Example: onScroll sets 3, ticks take it to 2, 1 and 0, and the fourth tick, about
	 * four seconds later, starts the fade.
	 */
	int count = -1;
	TimerTask refreshTask = new TimerTask() {
		
		@Override
		public void run() {
			// Runs on the timer thread, which is why hideRefreshView posts the animation to the UI
			// thread.
			if(count ==0){
				hideRefreshView();
			}
			count--;
		}
	};
	void hideRefreshView(){
		final Animation anima = new AlphaAnimation(1.0f, 0.0f);
		anima.setDuration(1000);
		anima.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The button is hidden only once the one-second fade finishes. A scroll or tap
				// during the fade clears the animation and shows the button again.
				mRefreshLayout.setVisibility(View.GONE);
			}
		});
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRefreshLayout.startAnimation(anima);
			}
		});
	}
	private void refreshScrollToTop(){
		// Keeps the button visible while the spin runs; clearAnimation cancels a fade already
		// under way.
		count = 3;
		mRefreshLayout.clearAnimation();
		mRefreshLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_360_center_repeat_one_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Lets the next timer tick fade the button, roughly a second later, while the feed
				// reloads.
				count = 0;//把图标隐藏
				fragment.onRefresh();
			}
		});
		mRefreshIV.startAnimation(animation);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 107 is the request code used for the edit screen. Result 107 carries the edited
		// MagazineInfo under "magazineInfo" and redraws the header text and cover. Result 108 is
		// passed up to this screen's caller unchanged, and this screen closes.
		if(requestCode==107){
			if(resultCode==107){
				MagazineInfo mi = (MagazineInfo) data.getExtras().getSerializable("magazineInfo");
				if(mi!=null){
					isUpdate = true;
					info = mi;
					mMagazineDesTV.setText(info.description);
					mMagazineNameTV.setText(info.title);
					displayImage(mMagazineImgIV, ImageUtils.getFullUrl(info.cover,"width",680));
					setTitle(info.title);
					if(fragment!=null){
						fragment.onRefresh();
					}
				}
			}else if(resultCode == 108){
				setResult(108, data);
				finish();
			}
		}
	}
	@Override
	public void onScroll(Class<?> clazz, float top) {
		// top is the fragment's scroll offset. Going past -100 shows the refresh button and
		// restarts its three-tick countdown. Negative offsets move the header up by the same
		// amount, so top -40 shifts it 40 up; positive offsets pin it at 0.
		if(top<-100){
			count = 3;
			mRefreshLayout.clearAnimation();
			mRefreshLayout.setVisibility(View.VISIBLE);
		}
		if(top < 0){
			translationToHeaderViewY(top);
		}else{
			translationToHeaderViewY(0);
		}
	}
	private void translationToHeaderViewY(float translationY){
		// Clamps downward moves, so the header never drops below its laid-out position.
		if(translationY >= 0){
			translationY = 0;
		}
		// On API level 11 and below the header is shifted with a negative top margin on the saved
		// layoutParams, and the shift is skipped until the pre-draw listener has set them. Newer
		// levels use setTranslationY.
		if(Build.VERSION.SDK_INT <= 11){
			if(layoutParams != null){
				layoutParams.setMargins(0,(int)translationY, 0,0);
				mHeaderView.setLayoutParams(layoutParams);
			}
		}else{
			mHeaderView.setTranslationY(translationY);
		}
	}
}
