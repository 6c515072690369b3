/*
 * Shows the signed-in user's profile and lets each part of it be edited. Avatar and wallpaper taps
 * open a cropping picture dialog. ProfilePictureListener then shows the chosen image and uploads
 * it, with photoTarget telling it which image it is. The other rows open
 * SettingProfileDetailActvity with an editType from 1 to 6. Views are filled from the user held by
 * UserSession on every resume and after each upload reply, which is saved to UserSession only when
 * it carries an access token. photoTarget is kept across recreation through the saved-instance
 * bundle.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.SettingProfileDetailActvity;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.quizup.ui.GetPictureDialog;
import com.brireno.quizup.ui.GetPictureDialog.OnPictureReadyListener;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 修改用户信息
 */
public class ProfileEditFragment extends BaseRequestFragment<UserInfo> implements OnClickListener {



    /**
     * Package-visible, like avatarView, wallpaperView and the path fields, because
     * ProfilePictureListener updates them directly.
     */
    View rootView;
    ImageView wallpaperView;
    RoundedImageView avatarView;
    private TextView wallpaperLabel;
    private TextView levelTitleView;
    private LinearLayout nicknameRow;
    private TextView nicknameView;
    private LinearLayout genderRow;
    private TextView genderView;
    private LinearLayout schoolRow;
    private TextView schoolView;
    private LinearLayout cityRow;
    private TextView cityView;
    private LinearLayout introRow;
    private TextView introView;
    private LinearLayout birthdayRow;
    private TextView birthdayView;

    /**
     * Reads the current user from UserSession and fills the views. Nothing happens when there is
     * no user.
     */
    private void showUserInfo() {
        user=UserSession.getMyUser(getActivity());
        if(user!=null)
        {
            // Empty text fields are skipped, so a view keeps whatever it showed before rather than
            // being blanked.
            if (!TextUtils.isEmpty(user.avatarName)) {
                displayImageSized(avatarView, user.avatarName, 0);
            }
            if(user.wallpaper!=null&&!TextUtils.isEmpty(user.wallpaper.name))
            {
                displayBitmap((View) wallpaperView, user.wallpaper.name);
            }
            if(!TextUtils.isEmpty(user.nickName))
            {
                nicknameView.setText(user.nickName);
            }

            if(!TextUtils.isEmpty(user.levelTitle))
                levelTitleView.setText(user.levelTitle);

            // Only male == 1 shows the male label; any other value shows the female label.
            if(user.male==1)
            {
                genderView.setText(getResources().getString(R.string.profile_male));
            }
            else
            {
                genderView.setText(getResources().getString(R.string.profile_female));
            }

            if(!TextUtils.isEmpty(user.school))
                schoolView.setText(user.school);
            if(!TextUtils.isEmpty(user.city))
                cityView.setText(user.city);
            if(!TextUtils.isEmpty(user.introduce))
                introView.setText(user.introduce);
            // Birthday is epoch milliseconds; a value of 0 is formatted as the epoch date through
            // DateUtils.DATE_FORMAT.
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(user.birthday);
            birthdayView.setText(DateUtils.DATE_FORMAT.format(calendar.getTime()));

        }
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(2131230950);
    }

    @Override
    public final void applyActivityState() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        log.debug("onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        log.debug("onActivityResult: "+data+" mGetPictureDialog = "+mGetPictureDialog);
        // The dialog field is null when the fragment was recreated before the picture result came
        // back. A fresh dialog with cropping and the same listener is built so the result is still
        // handled.
        if( mGetPictureDialog == null ) {
            mGetPictureDialog = new GetPictureDialog( );
            mGetPictureDialog.setCropEnable(true);
            mGetPictureDialog.setOnPictureReadyListener(pictureListener);
        }
        // Hands the picture result to the dialog, which reports the final path to pictureListener.
        mGetPictureDialog.onActivityResult(requestCode, resultCode, data, getActivity());
    }

    @Override
    public void onClick(View v) {
        // Every branch sends the same analytics event, with a label that differs per tapped view.
        HashMap<String, String> params = new HashMap<String, String>();

        if (v == avatarView) {
            // photoTarget 0 makes ProfilePictureListener treat the picture as the avatar, cropped
            // to 320 by 320.
            photoTarget = 0;
            showPictureDialog(pictureListener, 320,320);
            params.put("EVENT_ARGUMENTS", "编辑头像");
            AnalyticsUtil.trackEventWithParams(getActivity(), "EVENT_CHANAGE_PROFILE", params);
        } else if(v == wallpaperLabel) {
            // photoTarget 1 selects the wallpaper, cropped to 480 by 480.
            photoTarget = 1;
            showPictureDialog(pictureListener, 480,480);
            params.put("EVENT_ARGUMENTS", "编辑壁纸");
            AnalyticsUtil.trackEventWithParams(getActivity(), "EVENT_CHANAGE_PROFILE", params);
        }else
        {
            // Row taps open the detail editor, and editType tells it which field to edit: 1
            // nickname row, 2 gender, 3 school, 4 city, 5 intro, 6 birthday.
            Bundle args=new Bundle();
            if(v==nicknameRow)
            {
                args.putInt("editType",1);
                params.put("EVENT_ARGUMENTS", "名字");
            }else if(v==genderRow)
            {
                args.putInt("editType",2);
                params.put("EVENT_ARGUMENTS", "性别");
            }else if(v==schoolRow)
            {
                args.putInt("editType",3);
                params.put("EVENT_ARGUMENTS", "学校");
            }else if(v==cityRow)
            {
                args.putInt("editType",4);
                params.put("EVENT_ARGUMENTS", "城市");
            }else if(v==introRow)
            {
                args.putInt("editType",5);
                params.put("EVENT_ARGUMENTS", "个人简介");
            }else if(v==birthdayRow)
            {
                args.putInt("editType",6);
                params.put("EVENT_ARGUMENTS", "生日");
            }

            Intent intent=new Intent();
            intent.putExtras(args);
            intent.setClass(getActivity(),SettingProfileDetailActvity.class);
            startActivity(intent);

            AnalyticsUtil.trackEventWithParams(getActivity(), "EVENT_CHANAGE_PROFILE", params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log.debug("onCreate");
        if( savedInstanceState != null ) {
            photoTarget = savedInstanceState.getInt("edit_photo_for");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, 
            ViewGroup container, Bundle savedInstanceState) {

        log.debug("onCreateView()");
        rootView = inflater.inflate(R.layout.profile_edit_fragment, null);

        wallpaperView = (ImageView) rootView.findViewById(R.id.fg_profile_edit_cover);
        avatarView = (RoundedImageView) rootView.findViewById(R.id.fg_profile_edit_avatar);
        wallpaperLabel = (TextView) rootView.findViewById(R.id.fg_profile_edit_modify_wall);

        levelTitleView=(TextView) rootView.findViewById(R.id.fg_profile_edit_level_tag);
        nicknameRow=(LinearLayout) rootView.findViewById(R.id.fg_profile_edit_nickname_row);
        genderRow=(LinearLayout) rootView.findViewById(R.id.fg_profile_edit_gender_row);
        schoolRow=(LinearLayout) rootView.findViewById(R.id.fg_profile_edit_scholl_row);
        cityRow=(LinearLayout) rootView.findViewById(R.id.fg_profile_edit_citiy_row);
        introRow=(LinearLayout) rootView.findViewById(R.id.fg_profile_edit_intro_row);
        birthdayRow=(LinearLayout) rootView.findViewById(R.id.fg_profile_edit_birthday_row);

        nicknameView=(TextView) rootView.findViewById(R.id.fg_profile_edit_nickname);
        genderView=(TextView) rootView.findViewById(R.id.fg_profile_edit_gender);
        schoolView=(TextView) rootView.findViewById(R.id.fg_profile_edit_school);
        cityView=(TextView) rootView.findViewById(R.id.fg_profile_edit_city);
        introView=(TextView) rootView.findViewById(R.id.fg_profile_edit_intro);
        birthdayView=(TextView) rootView.findViewById(R.id.fg_profile_edit_birthday);

        // The fragment is the click listener for exactly these eight views, and onClick tells them
        // apart by identity.
        avatarView.setOnClickListener(this);
        wallpaperLabel.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        genderRow.setOnClickListener(this);
        schoolRow.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        introRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResponseSucceed(Object data) {
        @SuppressWarnings("unchecked")
        final Response<UserInfo> response = (Response<UserInfo>) data;

        log.info("修改成功");
        log.info("rawJson:"+response.rawJson);
        UserInfo userInfo = response.data;
        // Saved only when the reply carries an access token; otherwise the session keeps the
        // previous user.
        if(userInfo != null&&userInfo.accessToken!=null){
            UserSession.saveMyUser(getActivity(), userInfo);//：保存用户信息，有access_token时才调用 
        }
        else
        {
            log.info("userInfo==null");
        }
        // Redraws from UserSession, so the views show the saved reply or, if it was not saved, the
        // earlier session data.
        showUserInfo();
   }

    @Override
    public void onResume() {
        super.onResume();
        log.debug("onResume()");
        // Set here to hide the inherited title while this fragment is shown.
        showTitle = false;

        // Refreshes on each resume, which also picks up edits made in the detail editor opened
        // from onClick.
        showUserInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that, after recreation, a picture result still goes to the avatar or wallpaper
        // chosen before.
        outState.putInt("edit_photo_for", photoTarget);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        log.debug("onViewStateRestored");
    }

    /**
     * Last picture dialog shown; onActivityResult forwards picture results to it.
     */
    private GetPictureDialog mGetPictureDialog;
    private final Logger log = Logger.getLogger(ProfileEditFragment.class);
    /**
     * 0 for the avatar, any other value for the wallpaper; ProfilePictureListener reads it.
     */
    int photoTarget = 0;
    String avatarPath;
    String wallpaperPath;
    UserInfo user;
    /**
     * Shared by every picture dialog this fragment creates, including the one rebuilt in
     * onActivityResult.
     */
    OnPictureReadyListener pictureListener = new ProfilePictureListener(this);


    /**
     * Shows the picture dialog with cropping to the given size.
     */
    private void showPictureDialog(
            OnPictureReadyListener listener, int width, int height) {
        // A new dialog replaces the field each time, so later results go to the most recent one.
        mGetPictureDialog = new GetPictureDialog();
        mGetPictureDialog.setCropEnable(true);
        mGetPictureDialog.setOnPictureReadyListener(listener);
        mGetPictureDialog.setPictureSize(width, height);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        mGetPictureDialog.show(ft, "dialog");
    }

}
