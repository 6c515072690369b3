/*
 * Offers a menu of actions for one topic: write text, add pictures, add a link from the clipboard,
 * create a question or review questions, plus a close button. Clicks are routed through one
 * onClick; the text, picture and link paths end in SendContentActivity with the topic and a start
 * tag, then finish the host activity. The caller must set the topic before any click that reads
 * it, and may set a background bitmap and a close callback.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.net.Response;
import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.MultiPhotoActivity;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.SendContentActivity;
import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.dialog.LinkTipsDialog;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.utils.ImageUtils;

public class PlusFragment extends QuizUpBaseFragment<Void> implements View.OnClickListener
        {
	/**
	 * Receives close(false) from the close button; when null the button does nothing.
	 */
	private CallBack mCallBack;
	@Bind(R.id.rl_text)
	RelativeLayout rlText ;
	@Bind(R.id.rl_picture)
	RelativeLayout rlPicture ; 
	@Bind(R.id.rl_link)
	RelativeLayout rlLink ; 
	@Bind(R.id.rl_set_quesion )
	RelativeLayout rlSetQuesion ; 
	@Bind(R.id.rl_check_quesion)
	RelativeLayout rlCheckQuesion ;  
	@Bind(R.id.ll_all_plus_fragement)
	LinearLayout llAll ;
	@Bind(R.id.ll_plus_close)
	LinearLayout llPlusClose ; 
	private Topic mTopic ;
	/**
	 * Optional; when set before onCreateView it becomes the view background through ImageUtils.
	 */
	private Bitmap thumpBitmap ;
	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.plus_fragment, null); 
		// Binding must come before initSetting, which reads the bound fields.
		ButterKnife.bind(this,view);
		if(getThumpBitmap()!=null) 
		   view.setBackgroundDrawable(ImageUtils.getLayerDrawable(getThumpBitmap()));  
		initSetting();
		return view;
	}

	private void initSetting() { 

		rlText.setOnClickListener(this);
		rlPicture.setOnClickListener(this);
		rlLink.setOnClickListener(this);
		rlSetQuesion.setOnClickListener(this); 
		rlCheckQuesion.setOnClickListener(this);
        llPlusClose.setOnClickListener(this);
	} 
 
 
	
	
	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
		 
	}

	@Override
	public void onClick(View v) {
		if(v==rlText){
			//启动全文编辑
			Intent intent = new Intent(getActivity(), SendContentActivity.class);
			intent.putExtra("topic", mTopic);    
			// Each entry path passes its own start tag: 1000 here, 143 after picking photos, 1401
			// for a clipboard link.
			intent.putExtra("start_activity_tag", 1000);
			startActivity(intent);  
			getActivity().finish();
		}else if(v==rlPicture){
			// 添加图片
			addPicture();
		}else if(v==rlLink){
			// 添加链接
			onLinkClick();
		}else if(v==rlSetQuesion){
			// 出题
			Intent create = new Intent(getActivity(),CreateQuestionActivity.class); 
			create.putExtra("tid", mTopic.tid); 
			create.putExtra("tName", mTopic.name);
			create.putExtra("cid", mTopic.cid);
			// Category name is looked up from the topic's cid.
			create.putExtra("cName", BasicDataManager.getTopicCategory(getActivity(), mTopic.cid).name);
			startActivity(create);
			UmengUtils.onEventInMainActivityFragment(getActivity(), TopicDetailActivity.class, "EVENT_CREATE_QUESTION");
		}else if(v==rlCheckQuesion){
			// 审题
			Intent intent = new Intent(getActivity(),QuestionDetailActivity.class);
			intent.putExtra("topic_id", mTopic.tid);
			startActivity(intent);
		}else if(v==llPlusClose){
			if(mCallBack!=null){
			 mCallBack.close(false);
			}
		}
		
	}
	
	private void addPicture() {
		Intent intent = new Intent(getActivity(), MultiPhotoActivity.class);
		// Request code 122 is matched in onActivityResult together with result code 132.
		startActivityForResult(intent, 122);

	}
    LinkTipsDialog dialog ;
    private String urlContent ;
	private void onLinkClick() {
		urlContent = BasicDataManager.getClipboardData(getActivity());
		// Non-empty clipboard text goes straight to startSearch; otherwise a tips dialog is shown,
		// created once and reused on later clicks.
		if (urlContent != null && !TextUtils.isEmpty(urlContent)) {
			startSearch(urlContent);
		} else {
			if(dialog ==null){
			    dialog = new LinkTipsDialog(getActivity());
			}
			dialog.setCanceledOnTouchOutside(true);  
			dialog.show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		
		// The picker's result intent is retargeted at SendContentActivity, so its extras pass
		// through with the tag and topic added.
		if (requestCode == 122 && resultCode == 132) { // 多图选择返回
			data.setClass(getActivity(), SendContentActivity.class);
			data.putExtra("start_activity_tag", 143);
			data.putExtra("topic", mTopic);  
			startActivity(data);
			getActivity().finish();
		} else if (requestCode == 124 || resultCode == 1001) {
			
			// Request code 124, or result code 1001 from any request, ends the host activity with
			// RESULT_OK and an empty intent.
			Intent intent = new Intent();
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 

	/**
	 * Implemented by the host to close this panel; the close button passes false.
	 */
	public static interface CallBack { 
	 
		public void close(Boolean finish); 
	}

	public void setCallBack(CallBack callBack) {
		this.mCallBack = callBack;
	} 

	public Bitmap getThumpBitmap() {
		return thumpBitmap;
	}

	public void setThumpBitmap(Bitmap thumpBitmap) {
		this.thumpBitmap = thumpBitmap;
	}
	
	public void setTopic(Topic topic){
		this.mTopic = topic ;
	}
	
	public Topic getTopic(){
		return this.mTopic ;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		 // Nulls the bound view fields so none are held after the view is destroyed.
		 ButterKnife.unbind(this);
	}
	
	
	/**
	 * Builds the intent from the application context, passes the clipboard text and topic, then
	 * finishes the host activity.
	 */
	private void startSearch(String content) {
		Intent intent = new Intent(getActivity().getApplicationContext(), SendContentActivity.class);
		intent.putExtra("search_content", content);
		intent.putExtra("topic", mTopic);
		intent.putExtra("start_activity_tag", 1401);
		startActivity(intent);
		getActivity().finish();
	}

 

}
