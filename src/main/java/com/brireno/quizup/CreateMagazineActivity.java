/*
 * Screen for creating, editing or deleting a magazine, and optionally for collecting a question
 * into a newly created one. The intent extras set the mode: a "magazine_info" extra means edit
 * mode with a delete button, while a question or feed extra supplies a qid that is sent along with
 * creation. Name and description are edited in CreateMagazineDetailActivity (request 102), the
 * category in CreateMagazineTopicActivity (request 103) and the cover through GetPictureDialog,
 * and each writes back into this screen's fields. The header's right button then sends a create or
 * an update request. The outcome goes back to the caller with RESULT_OK for create, 107 for update
 * or 108 for delete, and the screen finishes.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.net.Response;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.dialog.CollectQuestionToMagazineDialog;
import com.brireno.quizup.event.CollectQuestionEvent;
import com.brireno.quizup.fragment.LoadingFragment;
import com.brireno.quizup.ui.GetPictureDialog;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.QuizUpImageView;

import java.io.File;
import java.io.Serializable;

public class CreateMagazineActivity extends QuizUpBaseActivity<MagazineInfo> implements View.OnClickListener{
    private View mLeftBtn;
    private View mRightBtn;
	private TextView mRightBtnText;
	private View mAddName;
	private View mAddDes;
	private View mAddType;
	private View mAddCover;
	private TextView mName;
	private TextView mDes;
	private TextView mType;
	QuizUpImageView mCover;
	private Button mDeleteBtn;
	/**
	 * Holds the local file path of a picked cover, or in edit mode the magazine's existing cover
	 * value. It is sent as a file only when non-empty, and for updates only when it has changed.
	 */
	String mQuestionImgPath;
	private GetPictureDialog mGetPictureDialog;
	private ServerInfo mServerInfo;
	
	/**
	 * Category id sent as "cid". It starts from the edited magazine's category and is replaced by
	 * the topic screen's result. Create refuses to send while the category label is blank.
	 */
	private int cid;
	private int tid;
	
	/**
	 * Non-null only in edit mode. Its presence makes the save button update instead of create, and
	 * it shows the delete button.
	 */
	MagazineInfo mMagazineInfo;
	
	protected LoadingFragment mLoadingFragment;
	protected boolean isActivityResumed;
	/**
	 * Records that a loading dialog is wanted even while the screen is paused, so onResume can
	 * show it then.
	 */
	private boolean mLoadingRequested;
	private QuestionInfo question;
	private NewFriendFeedInfo feedInfo;
	/**
	 * Id of the question to collect into the new magazine. It stays 0 when neither extra is given,
	 * and a successful create then shows only the plain success toast.
	 */
	private int qid;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
        	// The theme has to be set before super.onCreate to take effect. It is applied only on
        	// API 11 and below.
        	if (Build.VERSION.SDK_INT <= 11) {
				setTheme(R.style.Theme_Sherlock);
			}
            super.onCreate(savedInstanceState);
            setContentView(R.layout.create_magazine_activity);
            initIntent();
            initView();
            hideActionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	private void initIntent() {
        Intent intent = getIntent();
        
        try {
            mMagazineInfo = (MagazineInfo)intent.getSerializableExtra("magazine_info");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        try {
			Serializable question_serial = intent.getSerializableExtra("question");
			if (question_serial != null) {
				question = (QuestionInfo) question_serial;
				qid = question.qid;
			}

			// The feed extra is read after the question extra, so when both are given the feed's
			// qid wins.
			Serializable feedinfo_serial = intent
					.getSerializableExtra("new_feed_info");
			if (feedinfo_serial != null) {
				feedInfo = (NewFriendFeedInfo) feedinfo_serial;
				qid = feedInfo.getQid();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	private void initView() {
        // Returned by getRequestServerInfo for requests that rely on this activity's own
        // callbacks.
        mServerInfo = new ServerInfo("api.server.example", 80);
        mLeftBtn = findViewById(R.id.two_header_bar_left_layout);
        mRightBtn = findViewById(R.id.two_header_bar_right_layout);
        mRightBtnText = (TextView) findViewById(R.id.two_header_bar_right_tv);
        mRightBtnText.setTextColor(getResources().getColor(R.color.text_button_yellow));
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
       
        mAddName = findViewById(R.id.profile_add_magazine_name);
        mAddDes = findViewById(R.id.profile_add_magazine_des);
        mAddType = findViewById(R.id.profile_add_magazine_type);
        mAddCover = findViewById(R.id.profile_add_magazine_cover);
        mName = (TextView)findViewById(R.id.magazine_name);
        mDes = (TextView)findViewById(R.id.magazine_des);
        mType = (TextView)findViewById(R.id.magazine_type);
        mCover = (QuizUpImageView) findViewById(R.id.magazine_cover);
        mDeleteBtn = (Button) findViewById(R.id.profile_delete_magazine_btn);
        
        mAddName.setOnClickListener(this);
        mAddDes.setOnClickListener(this);
        mAddType.setOnClickListener(this);
        mAddCover.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        
        if(mMagazineInfo != null){
        	// Seeding the path with the existing cover lets updateMagazineInfo skip re-uploading
        	// an unchanged cover.
        	mQuestionImgPath = mMagazineInfo.cover;
        	cid = mMagazineInfo.cid;
        	mRightBtnText.setText(getResources().getString(R.string.profile_update_magazine_right_btn_txt));
        	mDeleteBtn.setVisibility(View.VISIBLE);
        	mName.setText(mMagazineInfo.title);
        	mDes.setText(mMagazineInfo.description);
        	// The category name is looked up from the locally stored categories by the magazine's
        	// cid.
        	mType.setText(BasicDataManager.getTopicCategory(CreateMagazineActivity.this, mMagazineInfo.cid).name);
        	
        	displayImage(mCover, ImageUtils.getFullUrl(mMagazineInfo.cover, "width", 320));
        }
    }
	
	@Override
	protected void onPause() {
		// Read before super.onPause, whose hideAllLoadings calls hideLoadingFragment below.
		boolean loadingRequested = mLoadingRequested;
		super.onPause();
		isActivityResumed = false;
		hideLoadingFragment();
		// hideLoadingFragment has just cleared the flag, so it is restored here. A request still
		// running at pause then shows its dialog again in onResume.
		mLoadingRequested = loadingRequested;
	}
	@Override
	protected void onResume() {
		super.onResume();
		isActivityResumed = true;
		if (mLoadingRequested) {
			showLoadingFragment();
		}
	}
	@Override
	public void onResponseSucceed(Response<MagazineInfo> result) {
		// This runs only for the create request, because update and delete pass their own
		// callbacks. A null data body leaves the screen open.
		if (result.data != null) {
			if(qid > 0){
				ToastUtils.showToast(this, R.string.question_collect_to_magazine_success);
	            // The count is raised on the feed item when there is one, otherwise on the
	            // question. Example: a feed count of 4 becomes 5. The event then carries the new
	            // magazine and both objects to bus subscribers.
	            if (feedInfo != null)
					feedInfo.setCollectCount(feedInfo.getCollectCount() + 1);
				else
					question.collectCount++;
	            if(feedInfo != null && question != null)
	            	feedInfo.setQuestionInfo(question);
				QuizUpApplication.getBus().post(
						new CollectQuestionEvent(result.data, question, feedInfo));
			}else{
				Toast.makeText(this, getString(R.string.profile_add_magazine_success), Toast.LENGTH_SHORT).show();
			}
			// Either way the dialog's cached magazine list is cleared and the stored count is raised
			// by one. Delete lowers it by one.
			CollectQuestionToMagazineDialog.cleanCacheList();
			BasicDataManager.updateMagazineCountByOne(CreateMagazineActivity.this, 1);
			Intent intent = getIntent();  
			Bundle bundle = new Bundle();
			bundle.putSerializable("magazineInfo", result.data);
            intent.putExtras(bundle); 
            // The created magazine is returned to the caller under "magazineInfo" on the launching
            // intent.
            setResult(RESULT_OK, intent);
			finish();
		}
	}
    
	@Override
	public void onLoading(long count, long current) {
	}
	
	@Override
	public void afterResponseEnd() {
		// Paired with beforeRequestStart, this hides the create request's loading dialog however
		// the request ends.
		hideLoadingFragment();
	}
	@Override
	public ServerInfo getRequestServerInfo() {
		return mServerInfo;
	}
	@Override
	public void beforeRequestStart() {
		super.beforeRequestStart();
		showLoadingFragment();
	}
	
	@Override
	public void onClick(View v) {
		if (v == mLeftBtn) {
			finish();
		} else if (v == mRightBtn) {
			if(mMagazineInfo != null){
				updateMagazineInfo();
			}else
				createMagazine();
		}else if(v == mAddName){
			Intent intent =new Intent();
			intent.setClass(this, CreateMagazineDetailActivity.class);
			intent.putExtra("type", "name");
			intent.putExtra("str", mName.getText().toString());
			// Name and description share request code 102. The returned "type" tells
			// onActivityResult which field to fill.
			startActivityForResult(intent, 102);
		}else if(v == mAddDes){
			Intent intent =new Intent();
			intent.setClass(this, CreateMagazineDetailActivity.class);
			intent.putExtra("type", "des");
			intent.putExtra("str", mDes.getText().toString());
			startActivityForResult(intent, 102);
		}else if(v == mAddType){
			Intent intent =new Intent();
			intent.setClass(this, CreateMagazineTopicActivity.class);
			startActivityForResult(intent, 103);
		}else if(v == mAddCover){
			// use get pic dialog
			onShowGetPictureOptionsDialog(v, changePictureListener, 320, 320);
		}else if(v == mDeleteBtn){
			deleteMagazine();
		}
	}

	private void createMagazine() {
		// Name and category must be non-blank, but the description may be empty. The title is sent
		// trimmed and the description as typed.
		if(mName.getText().toString().trim().equals("")){
			Toast.makeText(this, getResources().getString(R.string.profile_add_magazine_detail_name_empty_tips), Toast.LENGTH_SHORT).show();
		}else if(mType.getText().toString().trim().equals("")){
			Toast.makeText(this, getResources().getString(R.string.profile_add_magazine_detail_category_empty_tips), Toast.LENGTH_SHORT).show();
		}else{
			AuthorizedRequest req = new AuthorizedRequest(this,
					"/dada/magazine/create");
			req.addBizParam("cid", cid);
			req.addBizParam("title", mName.getText().toString().trim());
			req.addBizParam("description", mDes.getText().toString());
			if (mQuestionImgPath != null && !mQuestionImgPath.equals(""))
				req.addFileParam("cover", mQuestionImgPath);
			if (qid > 0)
				req.addBizParam("qid", qid);
			doRequest(req, MagazineInfo.class);
		}
	}
	
    /**
     * A picture is accepted only if its path is non-empty and the file exists. Otherwise the
     * previous cover and path stay.
     */
    GetPictureDialog.OnPictureReadyListener changePictureListener = new GetPictureDialog.OnPictureReadyListener() {
		@Override
		public void onPictureReady(String picPath) {
			if (!TextUtils.isEmpty(picPath)
					&& new File(picPath).exists()) {
				mQuestionImgPath = picPath;
				mCover.setImageURI(null);
				mCover.setImageURI(Uri
						.parse(mQuestionImgPath));
			}
		}
	};
	public void onShowGetPictureOptionsDialog(View view, GetPictureDialog.OnPictureReadyListener listener, int width, int height) {
        // The dialog is kept in a field so onActivityResult can pass camera or gallery results
        // back to the same instance.
        mGetPictureDialog = new GetPictureDialog();
        mGetPictureDialog.setCropEnable(true);
        mGetPictureDialog.setOnPictureReadyListener(listener);
        mGetPictureDialog.setPictureSize(width, height);
        mGetPictureDialog.show(getSupportFragmentManager(), "dialog");
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 102){
			if(resultCode == RESULT_OK){
				Bundle bundle = data.getExtras();
				String str = bundle.getString("str");
				String type = bundle.getString("type");
				if(type.equals("name")){
					mName.setText(str);
				}else if(type.equals("des")){
					mDes.setText(str);
				}
			}
		}else if(requestCode == 103){
			if(resultCode == RESULT_OK){
				Bundle bundle = data.getExtras();
				String cName = bundle.getString("name");
				cid = bundle.getInt("cid");
				tid = bundle.getInt("tid");
				mType.setText(cName);
			}
		}else{
			// Any other request code is treated as the picture dialog's. If no dialog instance is
			// held, a new one with cropping and the same listener is built to receive the result.
			if(mGetPictureDialog == null){
	        	mGetPictureDialog = new GetPictureDialog();
	        	mGetPictureDialog.setCropEnable(true);
	        	mGetPictureDialog.setOnPictureReadyListener(changePictureListener);
	        }
	        mGetPictureDialog.onActivityResult(requestCode, resultCode, data, CreateMagazineActivity.this);
		}
	}
	
	@Override
	public void showLoadingFragment() {
		mLoadingRequested = true;
		// Showing is deferred while the screen is paused, and a repeated call never adds a second
		// dialog.
		if (isActivityResumed && mLoadingFragment == null) {
			mLoadingFragment = new LoadingFragment();
			mLoadingFragment.show(getSupportFragmentManager(), "loading");
		}
	}

	@Override
	public void hideLoadingFragment() {
		mLoadingRequested = false;
		if (mLoadingFragment != null) {
			// dismissAllowingStateLoss lets this run from onPause or after state is saved without
			// throwing.
			mLoadingFragment.dismissAllowingStateLoss();
			mLoadingFragment = null;
		}
	}
	
	private void updateMagazineInfo() {
		if(mMagazineInfo != null) {
			AuthorizedRequest req = new AuthorizedRequest(this, "/dada/magazine/update");
			req.addBizParam("mid", mMagazineInfo.mid);
			req.addBizParam("cid", cid);
			req.addBizParam("title", mName.getText().toString().trim());
			req.addBizParam("description", mDes.getText().toString().trim());
			// The cover is uploaded only when its path differs from the stored cover, which means
			// a new picture was picked.
			if(mQuestionImgPath != null && !mQuestionImgPath.equals("") && !mQuestionImgPath.equals(mMagazineInfo.cover))
				req.addFileParam("cover", mQuestionImgPath);
			
			doRequest(req, MagazineInfo.class, new SimpleRequestCallback<MagazineInfo>(this) {
				
				@Override
				public void onResponseSucceed(Response<MagazineInfo> response) {
					if(response.data != null){
						Toast.makeText(CreateMagazineActivity.this, CreateMagazineActivity.this.getString(R.string.profile_update_magazine_success), Toast.LENGTH_SHORT).show();
						CollectQuestionToMagazineDialog.cleanCacheList();
						Intent intent = CreateMagazineActivity.this.getIntent();  
						Bundle bundle = new Bundle();
						bundle.putSerializable("magazineInfo", response.data);
			            intent.putExtras(bundle); 
			            // Result code 107 carries the server's updated magazine back to the
			            // caller.
			            CreateMagazineActivity.this.setResult(107, intent);
						CreateMagazineActivity.this.finish();
					}
				}
				
				@Override
				public void beforeRequestStart() {
					super.beforeRequestStart();
					CreateMagazineActivity.this.showLoadingFragment();
				}
				
				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					CreateMagazineActivity.this.hideLoadingFragment();
				}
			});
		}
	}
	
	private void deleteMagazine() {
		AuthorizedRequest req = new AuthorizedRequest(this, "/dada/magazine/del");
		req.addBizParam("mid", mMagazineInfo.mid);
		
		doRequest(req, Void.class, new SimpleRequestCallback<Void>(this) {
			
			@Override
			public void onResponseSucceed(Response<Void> response) {
				Toast.makeText(CreateMagazineActivity.this, CreateMagazineActivity.this.getString(R.string.profile_delete_magazine_success), Toast.LENGTH_SHORT).show();
				CollectQuestionToMagazineDialog.cleanCacheList();
				BasicDataManager.updateMagazineCountByOne(CreateMagazineActivity.this, -1);
				Intent intent = CreateMagazineActivity.this.getIntent();  
				Bundle bundle = new Bundle();
				// The delete response has no body, so the magazine as loaded is returned with code
				// 108. The stored magazine count is lowered by one.
				bundle.putSerializable("magazineInfo", mMagazineInfo);
	            intent.putExtras(bundle); 
	            CreateMagazineActivity.this.setResult(108, intent);
				CreateMagazineActivity.this.finish();
			}
			
			@Override
			public void beforeRequestStart() {
				super.beforeRequestStart();
				CreateMagazineActivity.this.showLoadingFragment();
			}
			
			@Override
			public void afterResponseEnd() {
				super.afterResponseEnd();
				CreateMagazineActivity.this.hideLoadingFragment();
			}
		});
	}
}
