/*
 * Shows the signed-in user's profile and lets them change it: tapping the avatar or the wallpaper
 * label opens a GetPictureDialog, and tapping a profile row opens SettingProfileDetailActvity with
 * an editType code. A picked picture is shown at once and uploaded to /dada/user/update, and the
 * returned UserInfo is stored through BasicDataManager. initData redraws every field from that
 * stored copy, both on onResume and after each upload. mEditPhotoFor is shared state between the
 * click that opens the dialog and the listener that later receives the picture, so it is saved and
 * restored with the instance state.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.SettingProfileDetailActvity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.ui.GetPictureDialog;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class SettingProfileFragment extends QuizUpBaseFragment<UserInfo> implements View.OnClickListener {
	private final Logger LOG = Logger.getLogger(SettingProfileFragment.class);
	
	private static final int EDIT_PHOTO_FOR_AVATAR = 0;
	private static final int EDIT_PHOTO_FOR_WALLPAPER = 1;
	
	/**
	 * Tells changePictureListener whether the next picked picture replaces the avatar or the
	 * wallpaper; it is set in onClick before the dialog opens and read only when the picture
	 * arrives.
	 */
	private int mEditPhotoFor = EDIT_PHOTO_FOR_AVATAR;
	
	private LinearLayout mNickNameLayout;
	private LinearLayout mGenderLayout;
	private LinearLayout mSchoolLayout;
	private LinearLayout mCityLayout;
	private LinearLayout mIntroLayout;
	private LinearLayout mBirthdayLayout;

	private RoundedImageView mAvatarView;
	private QuizUpImageView mWallpaperView;
	
	private TextView mEditWallView;
	private TextView mLevelView;
	private TextView mNickNameView;
	private TextView mGenderView;
	private TextView mSchoolView;
	private TextView mCityView;
	private TextView mIntroView;
	private TextView mBirthdayView;
	View rootView;
	UserInfo mUserInfo;
	
	private GetPictureDialog mGetPictureDialog;
	/**
	 * Local file of the last picked avatar; it is shown right away and is also the path handed to
	 * uploadPicture.
	 */
	private String mPendingUploadAvatarPath;
	private String mPendingUploadWallpaperPath;
	
	@Override
	public void onDisplay() {
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        LOG.d("onActivityCreated");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LOG.d("onCreate");
        if (savedInstanceState != null) {
        	// The picture chooser leaves this screen, so the fragment can be recreated before the
        	// picture comes back; restoring the target here keeps a wallpaper pick from landing on
        	// the avatar.
        	mEditPhotoFor = savedInstanceState.getInt("edit_photo_for");
        }
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
        LOG.d("onViewStateRestored");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        LOG.d("onCreateView()");
		rootView = inflater.inflate(R.layout.setting_profile, null);
		mWallpaperView = (QuizUpImageView)rootView.findViewById(R.id.setting_profile_iv_avatar_bg);
		mAvatarView = (RoundedImageView)rootView.findViewById(R.id.setting_profile_iv_avatar);
		mEditWallView = (TextView)rootView.findViewById(R.id.setting_profile_tv_editwall);
		mLevelView = (TextView)rootView.findViewById(R.id.setting_profile_tv_level);
		mNickNameLayout = (LinearLayout)rootView.findViewById(R.id.setting_profile_lyt_nickname);
		mGenderLayout = (LinearLayout)rootView.findViewById(R.id.setting_profile_lyt_gender);
		mSchoolLayout = (LinearLayout)rootView.findViewById(R.id.setting_profile_lyt_school);
		mCityLayout = (LinearLayout)rootView.findViewById(R.id.setting_profile_lyt_city);
		mIntroLayout = (LinearLayout)rootView.findViewById(R.id.setting_profile_lyt_intro);
		mBirthdayLayout = (LinearLayout)rootView.findViewById(R.id.setting_profile_lyt_birthday);
		mNickNameView = (TextView)rootView.findViewById(R.id.setting_profile_tv_nickname);
		mGenderView = (TextView)rootView.findViewById(R.id.setting_profile_tv_gender);
		mSchoolView = (TextView)rootView.findViewById(R.id.setting_profile_tv_school);
		mCityView = (TextView)rootView.findViewById(R.id.setting_profile_tv_city);
		mIntroView = (TextView)rootView.findViewById(R.id.setting_profile_tv_intro);
		mBirthdayView = (TextView)rootView.findViewById(R.id.setting_profile_tv_birthday);
		
		mAvatarView.setOnClickListener(this);
		mEditWallView.setOnClickListener(this);
		mNickNameLayout.setOnClickListener(this);;
		mGenderLayout.setOnClickListener(this);;
		mSchoolLayout.setOnClickListener(this);;
		mCityLayout.setOnClickListener(this);;
		mIntroLayout.setOnClickListener(this);;
		mBirthdayLayout.setOnClickListener(this);;
		return rootView;
	}
	

	@Override
	public void onClick(View view) {
		HashMap<String,String> umengArgs = new HashMap<String, String>();
		// Avatars are requested as 320x320 crops and wallpapers as 480x480; both routes share
		// changePictureListener and differ only in mEditPhotoFor.
		if (view == mAvatarView) {
			mEditPhotoFor = EDIT_PHOTO_FOR_AVATAR;
			onShowGetPictureOptionsDialog(view, changePictureListener,320,320);
			umengArgs.put("EVENT_ARGUMENTS", "编辑头像");
			UmengUtils.onEvent(getActivity(), "EVENT_CHANAGE_PROFILE", umengArgs);
		} else if (view == mEditWallView) {
			mEditPhotoFor = EDIT_PHOTO_FOR_WALLPAPER;
			onShowGetPictureOptionsDialog(view, changePictureListener,480,480);
			umengArgs.put("EVENT_ARGUMENTS", "编辑壁纸");
			UmengUtils.onEvent(getActivity(), "EVENT_CHANAGE_PROFILE", umengArgs);
		} else {
			Bundle bundle = new Bundle();
			// The editType code tells the detail activity which field to edit: 1 name, 2 gender, 3
			// school, 4 city, 5 intro, 6 birthday.
			if (view == mNickNameLayout) {
				bundle.putInt("editType",1);
				umengArgs.put("EVENT_ARGUMENTS", "名字");
			} else if (view == mGenderLayout) {
				bundle.putInt("editType",2);
				umengArgs.put("EVENT_ARGUMENTS", "性别");
			} else if (view == mSchoolLayout) {
				bundle.putInt("editType",3);
				umengArgs.put("EVENT_ARGUMENTS", "学校");
			} else if (view == mCityLayout) {
				bundle.putInt("editType",4);
				umengArgs.put("EVENT_ARGUMENTS", "城市");
			} else if (view == mIntroLayout) {
				bundle.putInt("editType",5);
				umengArgs.put("EVENT_ARGUMENTS", "个人简介");
			} else if (view == mBirthdayLayout) {
				bundle.putInt("editType",6);
				umengArgs.put("EVENT_ARGUMENTS", "生日");
			}
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			mIntent.setClass(getActivity(), SettingProfileDetailActvity.class);
			startActivity(mIntent);
			UmengUtils.onEvent(getActivity(), "EVENT_CHANAGE_PROFILE", umengArgs);
		}
	}
	@Override
	public void onResume(){
		super.onResume();
        LOG.d("onResume()");
		mAutoSetTitle = false;
		// Reloads from storage on every resume so that edits saved by the detail activity show up
		// when the user comes back here.
		initData();
	}
	
	/**
	 * Only non-empty values overwrite the text views, so a blank field keeps what the view already
	 * shows. The birthday is read as epoch milliseconds and formatted with
	 * DateTimeUtils.dateFormat.
	 */
	private void initData() {
		mUserInfo = BasicDataManager.getMineUserInfo(getActivity());
		if (mUserInfo != null) {
			if (!TextUtils.isEmpty(mUserInfo.avatarName)) {
				displayImageSmallest(mAvatarView, mUserInfo.avatarName);
			}
			if (mUserInfo.wallpaper != null && !TextUtils.isEmpty(mUserInfo.wallpaper.name)) {
				displayImage(mWallpaperView, mUserInfo.wallpaper.name);
			}
			if (!TextUtils.isEmpty(mUserInfo.nickName)) {
				mNickNameView.setText(mUserInfo.nickName);
			}
			if (!TextUtils.isEmpty(mUserInfo.levelTitle)) {
				mLevelView.setText(mUserInfo.levelTitle);
			}
			// Any value other than 1 is shown as female, including an unset gender.
			if (mUserInfo.male == 1) { //1:男  其他:女
				mGenderView.setText(this.getResources().getString(R.string.setting_male));
			} else {
				mGenderView.setText(this.getResources().getString(R.string.setting_female));
			}
			
			if (!TextUtils.isEmpty(mUserInfo.school)) {
				mSchoolView.setText(mUserInfo.school);
			}
			if (!TextUtils.isEmpty(mUserInfo.city)) {
				mCityView.setText(mUserInfo.city);
			}
			if (!TextUtils.isEmpty(mUserInfo.introduce)) {
				mIntroView.setText(mUserInfo.introduce);
			}
			
			Calendar mSelectedDate = Calendar.getInstance();
			mSelectedDate.setTimeInMillis(mUserInfo.birthday);
			mBirthdayView.setText(DateTimeUtils.dateFormat.format(mSelectedDate.getTime()));
		}		
	}
	
	public void onShowGetPictureOptionsDialog(View view, GetPictureDialog.OnPictureReadyListener l, int width, int height) {
		// A new dialog is built on every call and replaces the previous reference, so
		// onActivityResult always forwards to the dialog opened last.
		mGetPictureDialog = new GetPictureDialog();
		mGetPictureDialog.setCropEnable(true);
		mGetPictureDialog.setOnPictureReadyListener(l);
		mGetPictureDialog.setPictureSize(width,height);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		mGetPictureDialog.show(ft, "dialog");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LOG.d("onActivityResult: " + data + " mGetPictureDialog = " + mGetPictureDialog);
		// After the fragment is recreated, the dialog reference is gone. A fresh one is built with
		// cropping and the same listener, so the returning picture is still routed to
		// changePictureListener.
		if (mGetPictureDialog == null) {
			mGetPictureDialog = new GetPictureDialog();
			mGetPictureDialog.setCropEnable(true);
			mGetPictureDialog.setOnPictureReadyListener(changePictureListener);
		}
		mGetPictureDialog.onActivityResult(requestCode, resultCode, data, getActivity());
	}
	
	GetPictureDialog.OnPictureReadyListener changePictureListener = new GetPictureDialog.OnPictureReadyListener() {
		@Override
		public void onPictureReady(String picPath) {
			// Empty paths and paths whose file does not exist are ignored, so nothing is shown or
			// uploaded for a cancelled or failed pick.
			if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
				if (mEditPhotoFor == EDIT_PHOTO_FOR_AVATAR) {
					mPendingUploadAvatarPath = picPath;
					// The URI is cleared first so that a new picture written to the same path is
					// reloaded, rather than skipped as an unchanged URI.
					mAvatarView.setImageURI(null);
					mAvatarView.setImageURI(Uri.parse(mPendingUploadAvatarPath));
					mAvatarView.setBorderWidth(0.0F);
					mAvatarView.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.question_card_user_avatar_radius));
					// The avatar is uploaded under the request parameter "avatar" and the
					// wallpaper under "wallpaper"; the server tells them apart by that name.
					uploadPicture("avatar", mPendingUploadAvatarPath);
				} else {
					mPendingUploadWallpaperPath = picPath;
					mWallpaperView.setImageURI(null);
					mWallpaperView.setImageURI(Uri.parse(mPendingUploadWallpaperPath));
					uploadPicture("wallpaper", mPendingUploadWallpaperPath);
				}
			}
		}
	};
	
	@Override
	public void onResponseSucceed(Response<UserInfo> result) {
		LOG.i("修改成功");
		LOG.i("rawJson:" + result.rawJson);
		UserInfo userInfo = result.data;
		// The reply is stored only when it carries an access token; otherwise the stored copy
		// stays as it was, yet initData still runs and redraws from it.
		if (userInfo != null && userInfo.accessToken != null) {
			BasicDataManager.saveMyUserInfo(getActivity(), userInfo);
		} else {
			LOG.i("userInfo==null");
		}
		initData();
	}
	
	/**
	 * Sends the file as a multipart parameter; with an empty path no request is made, so
	 * onResponseSucceed does not fire.
	 */
	private void uploadPicture(String paramName, String localPath) {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/user/update");
		if (!TextUtils.isEmpty(localPath)) {
			req.addFileParam(paramName, localPath);
			this.doRequest(req, UserInfo.class);
		}
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.profile_setting);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("edit_photo_for", mEditPhotoFor);
	}
}
