/*
 * Shows the signed-in user's profile summary and a set of entries that each open another screen.
 * onCreateView makes this fragment the click listener of every entry, and onClick picks the screen
 * by comparing the clicked view. onResume refills the name, id, counts, avatar, sex icon and level
 * from the user stored in UserSession each time the fragment returns. The fragment is on the
 * application bus from onCreate until onDestroy, and onUnReadMsgCountRecieved updates the friend
 * and award badges in that time. The contribution screen is started for a result, and
 * onActivityResult writes a changed count back to the session.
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
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UnReadMsgCountInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.MNavigationBar;
import com.brireno.ui.views.RoundedImageView;
import com.squareup.otto.Subscribe;

public class ProfileFragment extends BaseRequestFragment<UserInfo> implements View.OnClickListener{
	RoundedImageView avatarImage;
	/**
	 * Clickable entries; onClick finds the tapped one by reference comparison, so each field must
	 * hold the exact view registered in onCreateView.
	 */
	View profileCenterEntry, friendsEntry, achievementEntry, contributionEntry, communityEntry, historyEntry, followingEntry,settingEntry, favoriteEntry,followersEntry,awardEntry,storeEntry;
	View scoreEntry;
	TextView nickNameText, dadaIdText, levelTitleText, contributionCountText, friendsCountText, followersCountText;
	/**
	 * Shown by bus events with a positive count, and hidden locally when the user opens the
	 * matching screen.
	 */
	private TextView newFriendBadge,awardBadge;
	private MNavigationBar navigationBar;
	private final Logger logger = Logger.getLogger(ProfileFragment.class);
	
	@Override
	public final String getTitle(Context context) {
		return null;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles the contribution screen, which onClick starts with request code 115, and
		// only when it finishes with result code 116.
		if(requestCode == 115 && resultCode == 116){
			UserInfo myUser = UserSession.getMyUser(getActivity());
			// Falls back to the stored count when the extra is missing, so the comparison below
			// then finds no change. Example: stored 5 and returned 7 saves 7 to the session and
			// shows "7"; returned 5 writes nothing.
			int cCount = data.getIntExtra("contribution_count", myUser.contributions);
			if(myUser.contributions != cCount){
				myUser.contributions = cCount;
				UserSession.setMyUser(getActivity(), myUser);
				contributionCountText.setText(myUser.contributions+"");
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Views are compared by identity in a fixed order; a view that matches none of them does
		// nothing.
		if(v == profileCenterEntry){
			Intent intent = new Intent();
			intent.putExtra("uid", UserSession.getMyUser(getActivity()).uid);
			intent.setClass(getActivity(), ProfileCenterActivity.class);
			getActivity().startActivityForResult(intent, 101);
		}else if(v == achievementEntry){
			Intent intent = new Intent();
			intent.setClass(getActivity(), AchievementActivity.class);
			intent.putExtra("uid", UserSession.getMyUser(getActivity()).uid);
			getActivity().startActivity(intent);
		}else if(v == scoreEntry){
			Intent intent = new Intent();
			intent.setClass(getActivity(), ProfileScoreActivity.class);
			intent.putExtra("user_info", UserSession.getMyUser(getActivity()));
			getActivity().startActivity(intent);
		}else if(v == contributionEntry){
			Intent intent = new Intent();
			intent.setClass(getActivity(), ContributionNewActivity.class);
			// Started through the activity, so the result goes to the hosting activity's
			// onActivityResult; this fragment's handler only sees code 115 if the activity passes
			// it on.
			getActivity().startActivityForResult(intent,115);
		}else if(v == communityEntry){
			Intent intent = new Intent();
			intent.setClass(getActivity(), ProfileCommunityActivity.class);
			intent.putExtra("type", "profileQuestion");
			intent.putExtra("explain", true);
			getActivity().startActivity(intent);
		}else if(v == favoriteEntry){
			Intent intent = new Intent();
			intent.setClass(getActivity(), FavoriteActivity.class);
			getActivity().startActivity(intent);
		}else if(v == historyEntry){
			Intent intent = new Intent();
			intent.setClass(getActivity(), HistoryActivity.class);
			getActivity().startActivity(intent);
		}else if(v == awardEntry){
			Intent intent = new Intent();
			intent.setClass(getActivity(), AwardActivity.class);
			getActivity().startActivity(intent);
			// Hidden as soon as the screen opens; the next bus event with a positive count shows
			// it again.
			awardBadge.setVisibility(View.GONE);
		}else if(v ==storeEntry){
			Intent intent = new Intent();
			intent.setClass(getActivity(), StoreActivity.class);
			getActivity().startActivity(intent);
		}else if(v == friendsEntry){
			Intent intent = new Intent(getActivity(), FriendsAtAppActivity.class);
			// The three friend-list entries open the same activity with uid 0 and differ only in
			// friend_list_type: 0 here, 1 for followings, 2 for followers.
			intent.putExtra("uid", 0);
			intent.putExtra("friend_list_type", 0);
			getActivity().startActivity(intent);
			newFriendBadge.setVisibility(View.GONE);
		}else if(v == settingEntry){
			Intent intent = new Intent();
			intent.setClass(getActivity(), SettingActivity.class);
			getActivity().startActivity(intent);
		}else if(v == followingEntry){
			Intent intent = new Intent(getActivity(), FriendsAtAppActivity.class);
			intent.putExtra("uid", 0);
			intent.putExtra("friend_list_type", 1);
			getActivity().startActivity(intent);
		}else if(v == followersEntry){
			Intent intent = new Intent(getActivity(), FriendsAtAppActivity.class);
			intent.putExtra("uid", 0);
			intent.putExtra("friend_list_type", 2);
			getActivity().startActivity(intent);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts until onDestroy, so bus events reach this fragment across pause and
		// resume, not only while it is visible.
		QuizUpApplication.getBus().register(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not resolved against the
		// container.
		View rootView =inflater.inflate(R.layout.fragment_profile_mine_old, null);
		
		avatarImage = (RoundedImageView) rootView.findViewById(R.id.avatar);
		profileCenterEntry = rootView.findViewById(R.id.fragment_profile_section1);
		friendsEntry = rootView.findViewById(R.id.fragment_profile_section2_friends);
		achievementEntry = rootView.findViewById(R.id.fragment_profile_section2_achievement);
		scoreEntry = rootView.findViewById(R.id.fragment_profile_section2_score);
		contributionEntry = rootView.findViewById(R.id.fragment_profile_section2_contribution);
		favoriteEntry = rootView.findViewById(R.id.fragment_profile_section2_favorite);
		communityEntry = rootView.findViewById(R.id.fragment_profile_section2_community);
		historyEntry = rootView.findViewById(R.id.fragment_profile_section2_history);
		nickNameText = (TextView) rootView.findViewById(R.id.name);
		dadaIdText = (TextView) rootView.findViewById(R.id.dadaId);
		levelTitleText = (TextView) rootView.findViewById(R.id.level);
		awardEntry = rootView.findViewById(R.id.fragment_profile_section2_award);
		historyEntry = rootView.findViewById(R.id.fragment_profile_section2_history);
		storeEntry = rootView.findViewById(R.id.fragment_profile_section2_store);
		settingEntry = rootView.findViewById(R.id.fragment_profile_section2_setting);
		contributionCountText = (TextView) rootView.findViewById(R.id.fragment_profile_section1_contributions);
		friendsCountText = (TextView) rootView.findViewById(R.id.fragment_profile_section1_friends);
		followersCountText = (TextView) rootView.findViewById(R.id.fragment_profile_section1_followers);
		followingEntry = rootView.findViewById(R.id.fragment_profile_section1_followings);
		followersEntry = rootView.findViewById(R.id.fragment_profile_section1_followers_only);
		navigationBar =  (MNavigationBar) rootView.findViewById(R.id.remodel_navigation_bounds);
		navigationBar.setMiddleText(getResources().getString(R.string.profile_nav_title));
		navigationBar.getMiddleTextView().setTextColor(getResources().getColor(R.color.remodel_text_white));
		newFriendBadge = (TextView)rootView.findViewById(R.id.fragment_profile_unread_friend);
		awardBadge = (TextView)rootView.findViewById(R.id.fragment_profile_unread_icon);
		// Every entry shares this one listener; the dispatch happens in onClick.
		profileCenterEntry.setOnClickListener(this);
		friendsEntry.setOnClickListener(this);
		achievementEntry.setOnClickListener(this);
		scoreEntry.setOnClickListener(this);
		contributionEntry.setOnClickListener(this);
		favoriteEntry.setOnClickListener(this);
		historyEntry.setOnClickListener(this);
		awardEntry.setOnClickListener(this);
		storeEntry.setOnClickListener(this);
		communityEntry.setOnClickListener(this);
		settingEntry.setOnClickListener(this);
		followingEntry.setOnClickListener(this);
		followersEntry.setOnClickListener(this);
		
		// Styles the avatar and shows the default portrait, which stays until onResume finds an
		// avatar name for the user.
		avatarImage.setCornerRadius(20);
		avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		avatarImage.setImageResource(R.drawable.avatar_large_default_portrait);
		avatarImage.setBorderWidth(2);
		avatarImage.setBorderColor(getResources().getColor(R.color.dd_fill_white));
		setActivityTitle("我");
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		QuizUpApplication.getBus().unregister(this);
	}

	@Override
	public void onResponseSucceed(Object result) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read fresh from the session on every resume, so changes made elsewhere, such as the
		// count saved in onActivityResult, show on return.
		UserInfo myUser = UserSession.getMyUser(ProfileFragment.this.getActivity());
		
		dadaIdText.setText(getResources().getString(R.string.profile_dada_id_tip)+myUser.dadaId);
		contributionCountText.setText(myUser.contributions+"");
		friendsCountText.setText(myUser.friends+"");
		followersCountText.setText(myUser.followers+"");
		if(!TextUtils.isEmpty(myUser.avatarName)){
			displayImageSized(avatarImage, myUser.avatarName, 0);	
		}
		// Checks nickName but displays getFriendlyName(); when nickName is empty, the name text
		// keeps its previous value and only a log line is written.
		if(!TextUtils.isEmpty(myUser.nickName)){
			nickNameText.setText(myUser.getFriendlyName());
		}else{
			logger.info("nickName==null");
		}
		
		
		Drawable sexDrawable;
		// A male value of 0 selects the man drawable; any other value selects the woman drawable.
		if(myUser.male == 0){
			sexDrawable = getResources().getDrawable(R.drawable.remodel_sex_man);
		}else{
			sexDrawable = getResources().getDrawable(R.drawable.remodel_sex_woman);
		}
		
		// setCompoundDrawables uses the drawable's bounds as given, so they must be set first;
		// here they are its minimum size.
		sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
		nickNameText.setCompoundDrawables(null, null, sexDrawable, null);
		nickNameText.setCompoundDrawablePadding(10);
		
		// An empty level title leaves the text unchanged.
		if(!TextUtils.isEmpty(myUser.levelTitle)){
			levelTitleText.setText(myUser.levelTitle);
		}
		
		
	}
	
	/**
	 * Called by the bus for each UnReadMsgCountInfo posted while registered. Each badge shows its
	 * count when it is positive and is hidden at zero or below; for example, 3 new friends shows
	 * "3" and 0 hides the badge.
	 */
	@Subscribe
	public void onUnReadMsgCountRecieved(UnReadMsgCountInfo info){
		if(info.getNewFriendCount()>0) {
			newFriendBadge.setVisibility(View.VISIBLE);
			newFriendBadge.setText(info.getNewFriendCount()+"");
		} else {
			newFriendBadge.setVisibility(View.GONE);
		}
		if(info.getaCount()>0) {
			awardBadge.setVisibility(View.VISIBLE);
			awardBadge.setText(info.getaCount()+"");
		}else{
			awardBadge.setVisibility(View.GONE);
		}
	}
	
}
