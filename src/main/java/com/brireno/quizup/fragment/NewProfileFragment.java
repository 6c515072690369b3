/*
 * Shows the signed-in user's profile page: it fills the header and counts from the locally stored
 * user info, opens the matching activity for each tapped entry, and keeps the new-friend and
 * assignment badges in step with unread-count events. The fragment registers itself on the
 * application's Otto bus in onCreate and unregisters in onDestroy, so badge events arrive only
 * between those calls. Views are looked up and given this fragment as click listener in
 * onCreateView, and onResume refreshes their text each time the page returns. A contribution count
 * sent back from the contribution screen is saved and shown in onActivityResult.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.AchievementActivity;
import com.brireno.quizup.AwardActivity;
import com.brireno.quizup.ContributionNewActivity;
import com.brireno.quizup.FavoriteActivity;
import com.brireno.quizup.FriendsAtAppActivity;
import com.brireno.quizup.HistoryActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.ProfileCommunityActivity;
import com.brireno.quizup.ProfileScoreActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.SettingActivity;
import com.brireno.quizup.StoreActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.UnReadMsgCountInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.MNavigationBar;
import com.brireno.ui.views.RoundedImageView;
import com.squareup.otto.Subscribe;

public class NewProfileFragment extends QuizUpBaseFragment<UserInfo> implements View.OnClickListener {
	
	
	private final Logger LOG = Logger.getLogger(NewProfileFragment.class);
	
	/**
	 * Filled in onCreateView; onClick tells these apart by comparing the clicked view against each
	 * field by reference.
	 */
	RoundedImageView mHeadImageView;
	View mMyView;
	TextView mUserNameView;
	TextView mDadaNumberView;
	TextView mUserLevelView;
	View mFriendsView;
	View mAchievementView;
	TextView mContributionCountView;
	TextView mFollowerCountView;
	TextView mFansCountView;
	View mFansView;
	View mFollowerView;
	View mResultView;
	View mContributionView;
	View mExplainView;
	View mMagzineView;
	View mHistoryView;
	View mRewardView;
	View mStoreView;
	View mSettingView;
	
	private MNavigationBar mNavigationBar;

	/**
	 * Badge views that onUnReadMsgCountRecieved shows or hides, and that are hidden directly when
	 * their entry is opened.
	 */
	private TextView newFriendCount;

    private TextView assignmentCount;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy; a fragment left registered would keep
		// receiving bus events after it is destroyed.
		QuizUpApplication.getBus().register(this);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.newprofile, null);
		mHeadImageView=(RoundedImageView)mView.findViewById(R.id.profile_userinfo_iv_head);
		mMyView = mView.findViewById(R.id.profile_userinfo_my);
		mFriendsView = mView.findViewById(R.id.my_profile_friends);
		mAchievementView = mView.findViewById(R.id.my_profile_achievement);
		mResultView=mView.findViewById(R.id.my_profile_result);
		mContributionView=mView.findViewById(R.id.my_profile_contribution);
		mMagzineView=mView.findViewById(R.id.my_profile_magezine);
		mExplainView=mView.findViewById(R.id.my_profile_explain);
		mHistoryView=mView.findViewById(R.id.my_profile_history);
		mUserNameView = (TextView)mView.findViewById(R.id.profile_userinfo_tv_username);
		mDadaNumberView = (TextView)mView.findViewById(R.id.profile_userinfo_tv_dada_number);
		mUserLevelView = (TextView)mView.findViewById(R.id.profile_userinfo_tv_userlevel);
		mRewardView = mView.findViewById(R.id.my_profile_reward);
		mHistoryView = mView.findViewById(R.id.my_profile_history);
		mStoreView = mView.findViewById(R.id.my_profile_store);
		mSettingView = mView.findViewById(R.id.my_profile_setting);
		mContributionCountView = (TextView)mView.findViewById(R.id.my_profile_contribution_count);
		mFollowerCountView = (TextView)mView.findViewById(R.id.my_profile_follower_count);
		mFansCountView = (TextView)mView.findViewById(R.id.my_profile_fans_count);
		mFansView = mView.findViewById(R.id.my_profile_fans);
		mFollowerView = mView.findViewById(R.id.my_profile_follower);
		mNavigationBar = (MNavigationBar) mView.findViewById(R.id.home_navibar);
		mNavigationBar.setMiddleText(getResources().getString(R.string.main_activity_me));
		mNavigationBar.getMiddleTextView().setTextColor(getResources().getColor(R.color.main_activity_title_color));
		newFriendCount = (TextView) mView.findViewById(R.id.new_friend_count);
        assignmentCount = (TextView) mView.findViewById(R.id.assignment_count);
		mMyView.setOnClickListener(this);
		mFriendsView.setOnClickListener(this);
		mAchievementView.setOnClickListener(this);
		mResultView.setOnClickListener(this);
		mContributionView.setOnClickListener(this);
		mMagzineView.setOnClickListener(this);
		mHistoryView.setOnClickListener(this);
		mRewardView.setOnClickListener(this);
		mStoreView.setOnClickListener(this);
		mExplainView.setOnClickListener(this);
		mSettingView.setOnClickListener(this);
		mFansView.setOnClickListener(this);
		mFollowerView.setOnClickListener(this);
		// Until onResume loads an avatar, the head view shows the placeholder drawable with
		// rounded corners and a white border.
		mHeadImageView.setCornerRadius(20.0F);
		mHeadImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mHeadImageView.setImageResource(R.drawable.ic_head_holder);
		mHeadImageView.setBorderWidth(2.0F);
		mHeadImageView.setBorderColor(getResources().getColor(R.color.white));
		setTitle("我");
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume so that changes made in other screens appear when the user comes
		// back.
		UserInfo mineUserInfo = BasicDataManager.getMineUserInfo(getActivity());
		// The label is the profile_dada_number string with dadaId appended directly after it.
		mDadaNumberView.setText(getResources().getString(R.string.profile_dada_number)+mineUserInfo.dadaId);
		mContributionCountView.setText(""+mineUserInfo.contributions);
		mFollowerCountView.setText(""+mineUserInfo.friends);
		mFansCountView.setText(""+mineUserInfo.followers);
		
		// An empty avatarName leaves the placeholder in place.
		if (!TextUtils.isEmpty(mineUserInfo.avatarName)) {
			this.displayImageSmallest(mHeadImageView, mineUserInfo.avatarName);		
		}
		// The name label is updated only when nickName is set; otherwise it keeps its previous
		// text and the case is logged.
		if (!TextUtils.isEmpty(mineUserInfo.nickName)) {
			mUserNameView.setText(mineUserInfo.getFriendlyName());
		} else {
			LOG.i("nickName==null");
		}
		Drawable genderDrawable = null;
		// A male value of 0 picks the female icon; any other value picks the male icon.
		if(mineUserInfo.male==0){
			genderDrawable=getResources().getDrawable(R.drawable.ic_gender_female);
		}else{
			genderDrawable=getResources().getDrawable(R.drawable.ic_gender_male);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; without this the icon would have empty bounds and would not show.
		genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(), genderDrawable.getMinimumHeight());
		mUserNameView.setCompoundDrawables(null, null, genderDrawable, null);
		mUserNameView.setCompoundDrawablePadding(10);
		
		// An empty levelTitle leaves the previous level text on screen.
		if (!TextUtils.isEmpty(mineUserInfo.levelTitle)) {
			mUserLevelView.setText(mineUserInfo.levelTitle);
		}
	}


	/**
	 * Responses of this type are ignored here.
	 */
	@Override
	public void onResponseSucceed(Response<UserInfo> result) {

	}

	@Override
	public void onClick(View v) {
		
		
		
		// Only these first three branches return; each later branch tests the view and carries on,
		// so every matching branch runs.
		if (v == mMyView) {
		    Intent intent = new Intent();
		    intent.putExtra("uid", BasicDataManager.getMineUserInfo(getActivity()).uid);
		    intent.setClass(getActivity(), ProfileCenterActivity.class);
		    // Started through the activity, so the result goes to the activity's onActivityResult;
		    // request 101 is not handled in this fragment's onActivityResult.
		    getActivity().startActivityForResult(intent,101);
			return;
		}
		
		if (v == mAchievementView) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AchievementActivity.class);
			intent.putExtra("uid", BasicDataManager.getMineUserInfo(getActivity()).uid);
			getActivity().startActivity(intent);
			return;
		}
		
		if (v == mResultView) {
			Intent intent = new Intent();
			//应该需要传入个人信息内容
			intent.setClass(getActivity(), ProfileScoreActivity.class);
			// Passes the whole current user info object as the user_info extra.
			intent.putExtra("user_info", BasicDataManager.getMineUserInfo(getActivity()));
			getActivity().startActivity(intent);
			return;
		}
		
		if(v==mContributionView){
			Intent intent = new Intent();
		    intent.setClass(getActivity(), ContributionNewActivity.class);
		    // Request code 115 is the one onActivityResult checks together with result code 116;
		    // because the call goes through the activity, this fragment sees the result only if
		    // the activity passes it on.
		    getActivity().startActivityForResult(intent, 115);
		}
		
		if(v==mExplainView){
			Intent intent = new Intent();
		    intent.setClass(getActivity(), ProfileCommunityActivity.class);
		    intent.putExtra("type", "profileQuestion");
		    intent.putExtra("explain", true);
		    getActivity().startActivity(intent);
		}

		if(v==mMagzineView){
			Intent intent = new Intent();
		    intent.setClass(getActivity(), FavoriteActivity.class);
		    getActivity().startActivity(intent);
		}

		if(v==mHistoryView){
			Intent intent = new Intent();
		    intent.setClass(getActivity(), HistoryActivity.class);
		    getActivity().startActivity(intent);
		}
		
		if(v==mRewardView){
			Intent intent = new Intent();
		    intent.setClass(getActivity(), AwardActivity.class);
		    getActivity().startActivity(intent);
            // The badge is hidden as soon as the screen opens and shows again only when a later
            // unread-count event carries a positive count.
            assignmentCount.setVisibility(View.GONE);
		}
		
		if(v==mStoreView){
			Intent intent = new Intent();
		    intent.setClass(getActivity(), StoreActivity.class);
		    getActivity().startActivity(intent);
		}
		
		if(v==mFriendsView){
			Intent intent = new Intent(getActivity(), FriendsAtAppActivity.class);
    		// The friends, fans and follower entries all open FriendsAtAppActivity with uid 0 and
    		// differ only in friend_list_type, which is 0, 1 and 2 respectively.
    		intent.putExtra("uid", 0);
    		intent.putExtra("friend_list_type", 0);
    		getActivity().startActivity(intent);
            newFriendCount.setVisibility(View.GONE);
		}

		if(v==mSettingView){
			Intent intent = new Intent();
		    intent.setClass(getActivity(), SettingActivity.class);
		    getActivity().startActivity(intent);
		}
		
		if(v==mFansView){
			Intent intent = new Intent(getActivity(), FriendsAtAppActivity.class);
    		intent.putExtra("uid", 0);
    		intent.putExtra("friend_list_type", 1);
    		getActivity().startActivity(intent);
		}

		if(v==mFollowerView){
			Intent intent = new Intent(getActivity(), FriendsAtAppActivity.class);
    		intent.putExtra("uid", 0);
    		intent.putExtra("friend_list_type", 2);
    		getActivity().startActivity(intent);
		}
		
	}


	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		   QuizUpApplication.getBus().unregister(this);
	}


	/**
	 * Called by the bus for each posted UnReadMsgCountInfo; a count of 3 shows the badge with the
	 * text "3", and a count of 0 or below hides it.
	 */
	@Subscribe
	public void onUnReadMsgCountRecieved(UnReadMsgCountInfo unReadMsgCountInfo){
		if (unReadMsgCountInfo.getNewFriendCount() > 0) {
			newFriendCount.setVisibility(View.VISIBLE);
			newFriendCount.setText(""+unReadMsgCountInfo.getNewFriendCount());
		}else{
            newFriendCount.setVisibility(View.GONE);
        }
        if(unReadMsgCountInfo.getaCount()>0){
            assignmentCount.setVisibility(View.VISIBLE);
            assignmentCount.setText(""+unReadMsgCountInfo.getaCount());
        }else{
            assignmentCount.setVisibility(View.GONE);
        }
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// getIntExtra falls back to the stored count, so a missing extra compares equal and
		// nothing is written.
		if(requestCode==115 && resultCode==116){
			UserInfo userInfo = BasicDataManager.getMineUserInfo(getActivity());
			int result = data.getIntExtra("contribution_count", userInfo.contributions);
			// The stored info and the label change only when the returned count differs: with 5
			// stored and 6 returned, 6 is saved and "6" is shown.
			if(userInfo.contributions != result){
				userInfo.contributions=result;
				BasicDataManager.updateMineUserInfo(getActivity(), userInfo);
				mContributionCountView.setText(""+userInfo.contributions);
			}
		}
	}
}
