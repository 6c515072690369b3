/*
 * Shows a non-cancelable dialog for one achievement medal passed in the arguments, and lets the
 * user share the medal once it is complete. onCreate reads the AchievementInfo and a uid from the
 * arguments. onCreateView inflates the layout and binds the views through initView; fillData then
 * runs later on the main thread and picks either the completed look or the in-progress look. The
 * share button opens a DialogShareFragment, whose callback hands the chosen channel to shareMedal.
 * shareMedal builds a WeChat, QQ or Weibo payload from the medal and the signed-in user.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.data.AchievementInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.QuizUpImageView;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/***
 * 获取勋章时弹出的勋章信息框
 */
public class DialogAchievementMedalFragment extends DialogFragment implements View.OnClickListener {

	private TextView mMedalTitle;
	private QuizUpImageView mMedalImage;
	private TextView mMedalDescription;
	private ProgressBar mMedalProgress;
	private TextView mCompletedTips;
	private TextView mShareButton;
	private View mCloseView;
	private TextView mCompletedDone;
	private QuizUpApplication mApplication;
	private Logger LOG = Logger.getLogger(DialogFragment.class);
	private Activity mActivity = null; 
	/**
	 * Read from the "achievement_medal" argument. fillData and onClick both compare its
	 * currentProgress with totalProgress to decide whether the medal is complete.
	 */
	private AchievementInfo mAchievementInfo = null;
	/**
	 * Taken from the "uid" argument, and 0 when that argument is absent. Only a value of 0 makes
	 * the share button visible on a completed medal.
	 */
	private int uid =  0;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        int style = DialogFragment.STYLE_NO_TITLE, theme = R.style.dialog;
	        setStyle(style, theme);
	        // getArguments() must be non-null here, so the dialog has to be created with an
	        // arguments Bundle.
	        mAchievementInfo = (AchievementInfo) getArguments().getSerializable("achievement_medal");
	        uid = getArguments().getInt("uid", 0);
	        uid = getArguments().getInt("uid", 0);
	        mApplication = (QuizUpApplication) getActivity().getApplication();
	        mActivity = getActivity();
	        // Back presses and outside taps do not close the dialog. It goes away only through the
	        // close view, or after the share button opens the share dialog.
	        setCancelable(false);
	    }
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	    {
	    	View mPanel = inflater.inflate(R.layout.dialog_achievement_medal_fragment, container,
	                false);
	    	initView(mPanel);
	    	// The Handler is bound to the thread running onCreateView, which is the main thread,
	    	// so the worker thread only posts fillData back to it. The views are therefore filled
	    	// in a later main-thread message, after this method has returned the panel.
	    	final Handler handler  =  new Handler(); 
	    	Thread thread  =  new  Thread(new  Runnable()  { 
			    @Override 
			    public  void  run()  { 
			      handler.post(new Runnable(){ 
			         @Override 
			         public  void  run()  { 
			        	 fillData();
			        	
			         } 
			    }); 
	         } 
	      }); 
	      thread.start(); 	 
	        return mPanel;
	    }
	    
	    private void initView(View v) {
	    	mMedalTitle = (TextView) v.findViewById(R.id.medal_title);
	    	mMedalImage = (QuizUpImageView) v.findViewById(R.id.medal_image);
	    	mMedalDescription = (TextView) v.findViewById(R.id.medal_description);
	    	mMedalProgress = (ProgressBar) v.findViewById(R.id.medal_progress_bar);
	    	mCompletedTips = (TextView) v.findViewById(R.id.medal_complete_percent);
	    	mShareButton = (TextView) v.findViewById(R.id.medal_share);
	    	mCompletedDone = (TextView) v.findViewById(R.id.medal_complete_done);
	    	// Everything tied to progress or sharing starts hidden, and fillData turns on the
	    	// parts that match the medal's state.
	    	mMedalProgress.setVisibility(View.GONE);
	    	mCompletedTips.setVisibility(View.GONE);
	    	mShareButton.setVisibility(View.GONE);
	    	mCompletedDone.setVisibility(View.GONE);
	    	mCloseView = v.findViewById(R.id.close_iv);
	    	mCloseView.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			dismiss();
	    		}
	    	});
	    	mShareButton.setOnClickListener(this);
	    }
	    
	    /**
	     * Does nothing when no AchievementInfo was passed, leaving the title and the hidden
	     * widgets as initView set them.
	     */
	    private void fillData() {
	    	if (mAchievementInfo != null) {
	    		mMedalTitle.setText(mAchievementInfo.medal.name);
	    		mMedalProgress.setMax(100);
				// Equal progress values mean the medal is completed, and this includes 0 of 0, so
				// in that case the percentage division below never runs with a zero total.
				if (mAchievementInfo.currentProgress == mAchievementInfo.totalProgress) {
					// The medal icon is loaded only through QuizUpBaseActivity.displayImage; any
					// other host leaves the image view as the layout set it.
					if (mActivity instanceof QuizUpBaseActivity){
						((QuizUpBaseActivity)mActivity).displayImage(mMedalImage, mAchievementInfo.medal.iconUrl);
					}
					mMedalDescription.setText(mAchievementInfo.medal.completedDescription);
					mCompletedTips.setVisibility(View.GONE);
					mMedalProgress.setVisibility(View.GONE);
					mCompletedDone.setVisibility(View.VISIBLE);
					if (uid == 0) {
						mShareButton.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE rather than GONE keeps the button's space in the layout.
						mShareButton.setVisibility(View.INVISIBLE);
					}
				} else {
					mMedalImage.setImageResource(R.drawable.ic_medal_default);
					mMedalDescription.setText(mAchievementInfo.medal.description);
					// Scales to the 0–100 range set by setMax above. For 3 of 4, the float
					// quotient 0.75 times 100 gives 75, shown as "75% 已完成". The int cast
					// truncates, so 2 of 3 shows 66.
					int percent =  (int)(((float)mAchievementInfo.currentProgress)/mAchievementInfo.totalProgress *100);
					mCompletedTips.setText(percent+"% 已完成");
					mCompletedTips.setVisibility(View.VISIBLE);
					mMedalProgress.setVisibility(View.VISIBLE);
					mCompletedDone.setVisibility(View.GONE);
					mShareButton.setVisibility(View.GONE);
					mMedalProgress.setProgress(percent);
					mMedalProgress.invalidate();
				}
	    	}
	    }
	    
	    @Override
	    public void onClick(View v) {
	    	if (v == mShareButton) {
	    		// Rechecks completion so the share dialog opens only for a finished medal. This
	    		// dialog is dismissed right after, so the channel callback later runs through
	    		// shareMedal, which uses the mActivity stored in onCreate.
	    		if (mAchievementInfo != null && mAchievementInfo.currentProgress == mAchievementInfo.totalProgress) {
	    			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	    			DialogShareFragment mShareFragment =  new DialogShareFragment();
	    			mShareFragment.setTitle(getResString(R.string.share_medal));
	    			mShareFragment.setOnShareActionCallback(new DialogShareFragment.OnShareActionCallback() {
						@Override
						public void onFillingShareData(int shareWay) {
							shareMedal(shareWay);
						}
					});
	    			mShareFragment.show(ft, "dialog");
	    			dismiss();
	    		}
	    	}
	    }

		/***
		 * 分享勋章
		 * @param shareWay  分享的渠道，0-微信好友；1-朋友圈；2-qq好友，3-qq空间;4-新浪微博
		 */
		private void shareMedal(int shareWay) {
			// When there is no user info or no medal, shareUrl stays null and description keeps
			// only its prefix, and both are still sent to the chosen channel.
			String appName = getResString(R.string.app_name);
			UserInfo userInfo = BasicDataManager.getMineUserInfo(mActivity);
			String shareUrl = null;
			String description = "我刚刚获得了 ";
			if (userInfo != null && mAchievementInfo != null && mAchievementInfo.medal != null) {
				shareUrl = ServerUrls.getShareMedalUrl(userInfo.uidStr, mAchievementInfo.medal.mid);
				description +=  "“" + mAchievementInfo.medal.name + "”勋章。";
			}
			
			if (shareWay == 0 || shareWay == 1) {// 发送到微信
				// Channels 0 and 1 share one WeChat web-page message; only the title and the final
				// ShareManager call differ.
				WXMediaMessage msg = new WXMediaMessage();
				WXWebpageObject webObj = new WXWebpageObject();
				webObj.webpageUrl = shareUrl;
				msg.title = appName;
				msg.description = description;
				if (shareWay == 1) {// 发送到微信朋友圈,title==description
					msg.title = msg.description;
				}
				
				msg.mediaObject = webObj;
				Bitmap bitmap = null;
				// The thumbnail comes from the image cache, looked up by the raw iconUrl. If there
				// is no icon or nothing is cached, the bundled logo drawable is used instead.
				if (!TextUtils.isEmpty(mAchievementInfo.medal.iconUrl)) {
					CacheBitmap cacheBitmap = new ImageUtils().getCacheBitmap(mActivity, mAchievementInfo.medal.iconUrl);
					if (cacheBitmap != null) {
						bitmap = cacheBitmap.getBitmap();
					}
				}
				if (bitmap == null) {
					BitmapDrawable bd = (BitmapDrawable) mActivity.getResources()
							.getDrawable(R.drawable.logo);
					bitmap = bd.getBitmap();
				}
				 msg.setThumbImage(bitmap);
				
				if (shareWay == 0) {// 发送到微信好友
					ShareManager.shareToWechat(mActivity, 13, msg);
				} else if (shareWay == 1) {// 发送到微信朋友圈
					ShareManager.shareToWechatTimeline(mActivity, 14, msg);
				}
			} else if (shareWay == 2 || shareWay == 3) {// 发送到QQ或QQ空间
				// QQ and QQ zone take a Bundle of keys instead of a message object. Their image is
				// given as an address: the medal icon at a 120 square size when there is one,
				// otherwise a fixed logo address.
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", appName);
				params.putString("targetUrl", shareUrl);

				String imgUrl = "http://static.example/weixin/images/logo/logo90.png";
				if (!TextUtils.isEmpty(mAchievementInfo.medal.iconUrl)) {
					imgUrl = ImageUtils.getFullUrl(mAchievementInfo.medal.iconUrl,
							"square", 120);
				}
				params.putString("imageUrl", imgUrl);
				params.putString("summary", description);

				if (shareWay == 2) {
					ShareManager.shareToQqOrZone(mActivity, true, 24, params);
				} else if (shareWay == 3) {
					ShareManager.shareToQqOrZone(mActivity, false, 25, params);
				}
			} else if (shareWay == 4) {
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(mAchievementInfo.medal.iconUrl)) {
					// Here the cache is looked up by the full URL from getFullUrl, unlike the
					// WeChat branch, which passes the raw iconUrl.
					String imgUrl = ImageUtils.getFullUrl(mAchievementInfo.medal.iconUrl);
					CacheBitmap cacheBitmap = new ImageUtils().getCacheBitmap(
							mActivity, imgUrl) ;
					if (cacheBitmap != null) {
						bitmap = cacheBitmap.getBitmap();
					}
				}
				if (bitmap == null) {
					BitmapDrawable bd = (BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.logo);
					bitmap = bd.getBitmap();
				}
				// With app name "A" and medal "M", the Weibo text becomes "#A# 我刚刚获得了 “M”勋章。"
				// followed by three spaces and then shareUrl.
				description =  "#" + appName + "# " +  description  + "  ";
				// The cast requires the host to be a QuizUpBaseActivity.
				ShareManager.jump2ShareToWeibo((QuizUpBaseActivity)mActivity, appName, description + " " + shareUrl, bitmap
						, "", 26);
			}
		}
		
		/**
		 * Resolves a string resource through the activity stored in onCreate, and returns an empty
		 * string when there is none.
		 */
		public String getResString(int id) {
			return  mActivity != null ? mActivity.getResources().getString(id) : "";
		}
}
