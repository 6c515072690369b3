/*
 * Lets the user write a multiple-choice quiz question with one correct answer, three wrong answers
 * and an optional explanation, file it under a category and topic, and submit it to the server.
 * When started with a qidStr extra, it loads that existing question and fills the form from it;
 * otherwise it fetches the category and topic tree that the picker screen uses. The topic's type
 * field shapes the form: type 0 shows the picture picker and uploads an image, other types show
 * the voice recorder, and type 1 uploads the recorded file. A submit starts from the header bar's
 * right button and is guarded by isSubmitQuestion. On success the screen either closes (re-edit)
 * or clears the question fields and shows a follow-up dialog.
 */
package com.brireno.quizup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.dialog.CollectQuestionToMagazineDialog;
import com.brireno.quizup.dialog.CreateQuestionBottomSpeechDialog;
import com.brireno.quizup.fragment.DialogConfirmFragment;
import com.brireno.quizup.ui.CustomeTW;
import com.brireno.quizup.ui.GetPictureDialog;
import com.brireno.quizup.utils.FilePathUtils;
import com.brireno.quizup.utils.FrescoUtils;
import com.brireno.ui.DialogUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.QuizUpImageView;

import java.io.File;
import java.net.URLEncoder;

/**
 * Acts as the click listener for every tappable form element and as the listener for the voice
 * recording dialog, whose confirm callback refreshes the recorder icon.
 */
public class CreateQuestionActivity extends QuizUpBaseActivity<Void> implements View.OnClickListener, CreateQuestionBottomSpeechDialog.CreateQuestionSpeechDialogListener {

    static final Logger LOG = Logger.getLogger(CreateQuestionActivity.class);
    
    /**
     * Set just before the submit request is sent; cleared after a non-re-edit success, a request
     * error or a failure response. While it is set, header submit taps are ignored, so a second
     * tap cannot send a duplicate question.
     */
    boolean isSubmitQuestion = false;

	View mRootView;
	TextView categoryView;
    TextView topicView;
    QuizUpImageView questionIV;
    ImageView questionRecorderIV;
    ImageView questionRepeated;
    EditText questionView;
    EditText correct;
    EditText wrong1;
    EditText wrong2;
    EditText wrong3;
    EditText detailET;

    View mReferBtn;
    TextView mReferUrlView;
    
    View createToMagzineView;
    TextView createMagzineTextView;

    /**
     * Snapshot of the form taken at each submit attempt; verifyParams checks it, and
     * deleteOldQuestionFile clears its picture path.
     */
    QuestionInfo mPendingQuestionInfo;

    /**
     * Category tree from the server, with each entry holding its topics. It stays null until
     * requestContributionTopic succeeds, and lookups fall back to BasicDataManager's cache. It is
     * also passed to the picker screen as the topics extra.
     */
    TopicCategory[] mTopicCategory;

    private CreateQuestionBottomSpeechDialog mSpeechDialog;

    int cid;//分类id
    int tid;//主题id
    /**
     * Set only from a loaded question; sent as picName on submit when non-empty.
     */
    String picName; //图片名称
    private boolean isReEdit = false;
    String cName;
    String tName;
    String qidStr;
    TextView mDetailTips;

    private GetPictureDialog mGetPictureDialog;
    /**
     * Local path of the picture chosen through GetPictureDialog; uploaded as the pic file for
     * type-0 topics and reset to empty after a successful create.
     */
    String mQuestionImgPath;

    String explainStr;
    String explainUrl;
    /**
     * Magazine id picked in CollectQuestionToMagazineDialog; null until one is picked, and sent
     * as-is in the mid parameter.
     */
    String mid;

    /**
     * Created only in edit mode, where it posts the form filling for a loaded question.
     */
    Handler handler;
    /**
     * Topic type. 0 means a picture question, with the image picker shown and the picture
     * uploaded. Any other value shows the voice recorder, and 1 also requires and uploads a
     * recording. Stays 0 when the topic is unknown.
     */
    int tType;
    /**
     * Receives the cropped picture from GetPictureDialog, whether the dialog was opened from the
     * image view or rebuilt in onActivityResult.
     */
    GetPictureDialog.OnPictureReadyListener changePictureListener = new GetPictureDialog.OnPictureReadyListener() {

        @Override
        public void onPictureReady(String picPath) {
        	LOG.d("-----> picPath:"+picPath);
            // A cancelled pick, or a path whose file is gone, is ignored, so the previous picture
            // and path stay in place.
            if (TextUtils.isEmpty(picPath) || !new File(picPath).exists()) {
                return;
            }
            mQuestionImgPath = picPath;
            LOG.d("-----> mQuestionImgPath:"+mQuestionImgPath);
            FrescoUtils.displayLocalImage(mQuestionImgPath, questionIV);
        }
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_question);
        setTitle(getString(R.string.fb_title_fragment));
        // Every extra is optional: missing strings stay null, missing ids stay 0 and re_edit
        // defaults to false.
        try {
        	cName = getIntent().getStringExtra("cName");
        	tName = getIntent().getStringExtra("tName");
        	cid = getIntent().getIntExtra("cid", 0);
        	tid = getIntent().getIntExtra("tid", 0);
        	qidStr = getIntent().getStringExtra("qidStr");
        	explainStr = getIntent().getStringExtra("explain");
        	explainUrl = getIntent().getStringExtra("explain_url");
            isReEdit = getIntent().getBooleanExtra("re_edit", false);
        } catch (Exception e) {
        }
        mRootView = findViewById(R.id.create_question_root);
        categoryView = (TextView) mRootView.findViewById(R.id.topic1_tv);
        categoryView.setOnClickListener(this);
        topicView = (TextView) mRootView.findViewById(R.id.topic2_tv);
        topicView.setOnClickListener(this);
        questionIV = (QuizUpImageView) mRootView.findViewById(R.id.question_content_iv);
        questionIV.setOnClickListener(this);
        questionRecorderIV = (ImageView) mRootView.findViewById(R.id.question_content_audiorecorder_iv);
        questionRecorderIV.setOnClickListener(this);
        questionView = (EditText) mRootView.findViewById(R.id.question_content_et);
        correct = (EditText) mRootView.findViewById(R.id.answer_correct_et);
        wrong1 = (EditText) mRootView.findViewById(R.id.answer_wrong1_et);
        wrong2 = (EditText) mRootView.findViewById(R.id.answer_wrong2_et);
        wrong3 = (EditText) mRootView.findViewById(R.id.answer_wrong3_et);
        detailET = (EditText) mRootView.findViewById(R.id.question_detail_et);

        mReferUrlView = (TextView) mRootView.findViewById(R.id.reference_url);
        mDetailTips = (TextView) mRootView.findViewById(R.id.question_detail_tips);
        questionRepeated = (ImageView) mRootView.findViewById(R.id.question_query_repeated);
        // Hands the explanation field, its tips view and a limit of 140 to CustomeTW.
        detailET.addTextChangedListener(new CustomeTW(detailET, mDetailTips, this, 140));
        
        createToMagzineView = mRootView.findViewById(R.id.create_to_magzine);
        createMagzineTextView = (TextView)mRootView.findViewById(R.id.create_magzine_text);

        createToMagzineView.setOnClickListener(this);
        questionRepeated.setOnClickListener(this);
        if (!TextUtils.isEmpty(explainStr)) {
        	detailET.setText(explainStr);
        }
        if (!TextUtils.isEmpty(explainUrl)) {
        	mReferUrlView.setText(explainUrl);
        }
        mReferBtn = mRootView.findViewById(R.id.reference_btn);
        mReferBtn.setEnabled(true);
        mReferBtn.setOnClickListener(this);
        
        // A question id means editing: the question is loaded from the server and the views are
        // filled later from the response. Without an id, the labels come from the extras and the
        // cache, and the topic tree is fetched for the picker.
        if (!TextUtils.isEmpty(qidStr)) {
        	requestContributionDetail();
        	handler = new Handler();
        } else {
        	initData();
        	requestContributionTopic();
        }

        // Tapping empty space on the form hides the soft keyboard.
        mRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.hideInputMethod(mRootView, CreateQuestionActivity.this);
            }
        });

        // Chooses picture or voice input from the cached topic's type. In edit mode the layout is
        // set again once the loaded question arrives.
        if (BasicDataManager.getTopic(this,tid) != null) {
            tType = BasicDataManager.getTopic(this, tid).type;
        }
        if (tType == 0) {
            questionRecorderIV.setVisibility(View.GONE);
            questionIV.setVisibility(View.VISIBLE);
        }else {
            questionIV.setVisibility(View.GONE);
            questionRecorderIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the category and topic labels from the current cid and tid. It prefers names already
     * known, then the server tree in mTopicCategory, then BasicDataManager's cache. It runs from
     * onCreate and again on every onResume, so the labels refresh after the picker screen returns.
     */
    private void initData() {
        if (cName != null && !cName.equals("")) {
        	categoryView.setText(cName);
        } else {
        	// With no name yet, the server tree is searched by cid and the first match wins. If
        	// the tree is null, empty or lacks that cid, the cached category is used instead.
        	TopicCategory mTopicCategory1 = null;
        	if (mTopicCategory != null && mTopicCategory.length > 0) {
        		for (TopicCategory tc : mTopicCategory) {
        			if (cid == tc.cid) {
        				LOG.d("用服务器返回的分类");
        				mTopicCategory1 = tc;
        				break;
        			}
        		}
        	}
        	if (mTopicCategory1 == null) {
        		LOG.d("用缓存的分类");
        		mTopicCategory1 = BasicDataManager.getTopicCategory(this, cid);
        	}
        	if (mTopicCategory1 != null && !TextUtils.isEmpty(mTopicCategory1.name)) {
        		categoryView.setText(mTopicCategory1.name);
        		cName = mTopicCategory1.name;
        	}
        }
        // With a topic id, the topic is searched only inside the category whose cid matches, then
        // in the cache by cid and tid. Its name also labels the magazine button. Example: cid 3
        // and tid 12 with no server tree go straight to BasicDataManager.getTopic(this, 3, 12).
        if (tid != 0) {
        	Topic topic1 = null;
        	TopicCategory topicCategory1 = null;
        	if (mTopicCategory != null && mTopicCategory.length > 0) {
        		for (TopicCategory tc : mTopicCategory) {
        			if (cid == tc.cid) {
        				topicCategory1 = tc;
        				break;
        			}
        		}
        		if (topicCategory1 != null && topicCategory1.topicArray != null && topicCategory1.topicArray.length > 0) {
        			for (Topic t : topicCategory1.topicArray) {
        				if (tid == t.tid) {
        					LOG.d("用服务器返回的主题");
        					topic1 = t;
        					break;
        				}
        			}
        		}
        	}
        	if (topic1 == null) {
        		topic1 = BasicDataManager.getTopic(this, cid, tid);
        	}
        	if (topic1 != null && !TextUtils.isEmpty(topic1.name)) {
        		topicView.setText(topic1.name);
        		tName = topic1.name;
        		createMagzineTextView.setText(tName);
        	}
        	if(topic1 != null && !TextUtils.isEmpty(""+topic1.type)){
        		tType = topic1.type;
        	}
        } else if (!TextUtils.isEmpty(tName)) {
        	topicView.setText(tName);
    		createMagzineTextView.setText(tName);
        }
    }
    /**
     * Dispatches by the identity of the tapped view. Request code 101 serves both category and
     * topic picking, and 100 serves the reference page; onActivityResult tells them apart by these
     * codes.
     */
    @Override
    public void onClick(View v) {
        if(v == categoryView) {
            Intent intent = new Intent();
            intent.setClass(this, CreateQuestionTopicActivity.class);
            intent.putExtra("isTopic", false);
            intent.putExtra("topics", mTopicCategory);
            startActivityForResult(intent, 101);
        } else if (v == topicView) {
            // A topic can only be picked inside a category, so with no category the user is asked
            // first; the dialog's left button opens the category picker.
            if (cid == 0) {
                showSelectedTypeDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, CreateQuestionTopicActivity.class);
                intent.putExtra("isTopic", true);
                intent.putExtra("cid", cid);
                intent.putExtra("topics", mTopicCategory);
                startActivityForResult(intent, 101);
            }
        } else if (v == mReferBtn) {
        	String questionName = questionView.getText().toString();
        	// Picture questions need text to search. For other types, the search runs even when
        	// the question text is empty.
        	if (TextUtils.isEmpty(questionName) && tType == 0) {
        		ToastUtils.showToast(this, R.string.question_name_can_not_be_empty);
        	} else {
	        	try {
	        		Intent intent = new Intent();
		            intent.setClass(this, ReferenceActivity.class);
		            // The question text is URL-encoded as UTF-8 and appended to a web search
		            // address. The current explanation goes along, and onActivityResult reads back
		            // the edited explanation and source link under request code 100.
		            intent.putExtra("url", "http://www.baidu.com/s?wd="+URLEncoder.encode(questionName, "utf-8"));
		            intent.putExtra("title", "题目参考");
		            explainStr = ""+detailET.getText();
		            intent.putExtra("explain", explainStr);
		            startActivityForResult(intent, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        } else if (v == questionIV) {
            // Opens the picture source dialog asking for a 320 by 320 picture; the chosen file
            // comes back through changePictureListener.
            onShowGetPictureOptionsDialog(v, changePictureListener, 320, 320);
        } else if (v == questionRecorderIV) {
            //开启录音弹出框
            SoundMusicManager.getInstance(this).pauseBackgroundMusic();
            // A new recording dialog is made only when none is showing. Background music is paused
            // while recording, and onRightComfirmClick resumes it.
            if (mSpeechDialog == null || !mSpeechDialog.isShowing()){
                mSpeechDialog = new CreateQuestionBottomSpeechDialog(this);
                mSpeechDialog.show();
                mSpeechDialog.setDialogListener(this);
            }
        } else if(v == questionRepeated){
            // The duplicate search needs both a category name and a topic name. It sends the topic
            // id as a string and the current question text as the search key.
            if (!TextUtils.isEmpty(cName) && !TextUtils.isEmpty(tName)) {
                String searchKeys = questionView.getText().toString();
                Intent intent = new Intent();
                intent.setClass(this, QuestionSearchHistoryActivity.class);
                intent.putExtra("topic_id", tid+"");
                intent.putExtra("search_key",searchKeys);
                startActivity(intent);
            }else {
                ToastUtils.showToast(this,R.string.question_select_category_topic_first);
            }
        }else if(v == createToMagzineView){
            // Picking a magazine stores its mid for the next submit and shows its title where the
            // topic name was.
            final CollectQuestionToMagazineDialog dialog = new CollectQuestionToMagazineDialog(this);
            dialog.setMagazineItemClickListener(new CollectQuestionToMagazineDialog.MagazineItemClickListener() {
                @Override
                public void onMagazineItemClick(int position, MagazineInfo magzineInfo) {
                    dialog.dismiss();
                    createMagzineTextView.setText(magzineInfo.title);
                    mid = magzineInfo.mid;
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds mPendingQuestionInfo from the form, validates it, and sends one authorized request.
     * The texts go as business parameters, and the picture or recording goes as a file parameter.
     * Nothing is sent when validation fails; verifyParams has already shown a toast saying why.
     */
    public void requestCreateQuestion() {
        mPendingQuestionInfo = new QuestionInfo();

        mPendingQuestionInfo.cid = cid;
        mPendingQuestionInfo.categoryName = cName;
        mPendingQuestionInfo.topicName = tName;
        mPendingQuestionInfo.questionName = questionView.getText().toString();
        mPendingQuestionInfo.correctAnswer = correct.getText().toString();     
        mPendingQuestionInfo.wrongAnswer1 = wrong1.getText().toString();
        mPendingQuestionInfo.wrongAnswer2 = wrong2.getText().toString();
        mPendingQuestionInfo.wrongAnswer3 = wrong3.getText().toString();
        mPendingQuestionInfo.questionExplanation = detailET.getText().toString();
        mPendingQuestionInfo.picUrl = mQuestionImgPath;
        mPendingQuestionInfo.qidStr = qidStr;

        if (verifyParams()) {
        	AuthorizedRequest req = new AuthorizedRequest(this,"/dada/question/add");
        	req.addBizParam("cid", mPendingQuestionInfo.cid);
        	req.addBizParam("tid", tid);
        	req.addBizParam("cName", mPendingQuestionInfo.categoryName);
        	req.addBizParam("tName", mPendingQuestionInfo.topicName);
        	req.addBizParam("questionName", mPendingQuestionInfo.questionName);
        	req.addBizParam("correctAnswer", mPendingQuestionInfo.correctAnswer);
        	req.addBizParam("wrongAnswer1", mPendingQuestionInfo.wrongAnswer1);
        	req.addBizParam("wrongAnswer2", mPendingQuestionInfo.wrongAnswer2);
        	req.addBizParam("wrongAnswer3", mPendingQuestionInfo.wrongAnswer3);
        	// qidStr is null or empty for a new question and holds the loaded id when editing;
        	// both cases use the same endpoint.
        	req.addBizParam("qidStr", qidStr);
        	req.addBizParam("sourceLink", explainUrl);
        	req.addBizParam("mid", mid);
        	if (!TextUtils.isEmpty(picName)) {
        		req.addBizParam("picName", picName);
        	}

        	// An explanation that is only whitespace is left out entirely.
        	if (mPendingQuestionInfo.questionExplanation != null
        			&& !mPendingQuestionInfo.questionExplanation.trim().equals("")) {
        		req.addBizParam("questionExplanation", mPendingQuestionInfo.questionExplanation);
        	}

        	// Only type-0 topics upload the picture, so a picture chosen before switching to a
        	// voice topic is not sent.
        	if (tType == 0 && mPendingQuestionInfo.picUrl != null
        			&& !mPendingQuestionInfo.picUrl.trim().equals("")) {
        		req.addFileParam("pic", mPendingQuestionInfo.picUrl);
        	}
        	
            // Type 1 uploads the recording only if a file exists at the path FilePathUtils
            // reports; in edit mode verifyParams allows it to be missing.
            if (tType == 1 && FilePathUtils.getInstance().existsFile(FilePathUtils.getInstance().getRecorderFilePath(this))) {
                req.addFileParam("voice", FilePathUtils.getInstance().getRecorderFilePath(this));
            }

        	// Raised right before sending, so header taps are ignored until a response or an error
        	// clears it.
        	isSubmitQuestion = true;
        	doRequest(req, Void.class);
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with a single toast. The order is
     * category and topic names, then question text (picture topics only), then all four answers,
     * then the recording for a new type-1 question. Example: an empty wrong answer together with
     * an empty topic name reports only the topic.
     */
    private boolean verifyParams() {
        boolean isValid = true;
        if (mPendingQuestionInfo == null) {
            isValid = false;
        } else if (TextUtils.isEmpty(mPendingQuestionInfo.categoryName)
                || TextUtils.isEmpty(mPendingQuestionInfo.topicName)) {
            ToastUtils.showToast(this, R.string.question_select_category_topic_first);
            isValid = false;
        } else if (TextUtils.isEmpty(mPendingQuestionInfo.questionName) && tType == 0) {
            ToastUtils.showToast(this, R.string.question_name_can_not_be_empty);
            isValid = false;
        } else if (TextUtils.isEmpty(mPendingQuestionInfo.correctAnswer)
                || TextUtils.isEmpty(mPendingQuestionInfo.wrongAnswer1)
                || TextUtils.isEmpty(mPendingQuestionInfo.wrongAnswer2)
                || TextUtils.isEmpty(mPendingQuestionInfo.wrongAnswer3)) {
            ToastUtils.showToast(this, R.string.question_answer_can_not_be_empty);
            isValid = false;
        }else if(tType == 1 && TextUtils.isEmpty(mPendingQuestionInfo.qidStr) && !FilePathUtils.getInstance().existsFile(FilePathUtils.getInstance().getRecorderFilePath(this))){
            ToastUtils.showToast(this,R.string.question_media_recorder_not_be_empty);
            isValid = false;
        }
        return isValid;
    }

    /**
     * initData runs before super.onResume, so the labels reflect any cid or tid set by
     * onActivityResult. The header submit button is set up on every resume and hidden in onPause,
     * and music stays paused if the recording dialog is still open.
     */
    @Override
    public void onResume() {
    	initData();
        super.onResume();

        mRootView.setBackgroundColor(getResources().getColor(R.color.color_val_cdcdcd));
        setActionBarRightBtn();
        showTwoHeaderRightLayout();
        if (mSpeechDialog != null && mSpeechDialog.isShowing()){
            SoundMusicManager.getInstance(this).pauseBackgroundMusic();
        }
    }

    /**
     * Handles the submit request, which is sent without its own callback. Re-editing returns
     * RESULT_OK and closes. Creating clears the question fields but keeps the category and topic,
     * so another question can be added under them.
     */
    @Override
    public void onResponseSucceed(Response<Void> result) {
        if (isReEdit) {
            setResult(Activity.RESULT_OK, null);
            finish();
        } else {
        	isSubmitQuestion = false;
        	// Clearing the id makes the next submit a new question.
        	qidStr = "";
        	explainUrl = "";
            questionView.setText("");
            correct.setText("");
            wrong1.setText("");
            wrong2.setText("");
            wrong3.setText("");
            detailET.setText("");
            mReferUrlView.setText("");
            if (tType == 0) {
                questionIV.setVisibility(View.VISIBLE);
                questionRecorderIV.setVisibility(View.GONE);
            }

            // Drops the recording file and the picture path so neither is attached to the next
            // question.
            deleteOldQuestionFile();

            // Sets the recorder icon from whether a recording file still exists after the delete
            // above.
            if(FilePathUtils.getInstance().existsFile(FilePathUtils.getInstance().getRecorderFilePath(this))){
                questionRecorderIV.setImageResource(R.drawable.upload_sound_complete);
            }else{
                questionRecorderIV.setImageResource(R.drawable.upload_sound);
            }
            // The success dialog's right button clears the labels and finishes with RESULT_OK; no
            // left-button handler is set here.
            showDialog(this);
        }
    }

    /**
     * Errors and failures clear the guard so the user can submit again; the inherited handlers run
     * first.
     */
    @Override
    public void onRequestError(int errorCode, String errorMessage) {
    	super.onRequestError(errorCode, errorMessage);
    	isSubmitQuestion = false;
    }

    @Override
    public void onResponseFailure(Response<Void> result){
    	super.onResponseFailure(result);

    	isSubmitQuestion = false;
    }

    /**
     * Shown when the topic label is tapped with no category; its left button acts as a tap on the
     * category label.
     */
    private void showSelectedTypeDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        DialogConfirmFragment dialog = new DialogConfirmFragment();
        dialog.setLeftButtonText(getResources().getString(R.string.dialog_create_question_selected_type_left));
        dialog.setRightButtonText(getResources().getString(R.string.dialog_create_question_selected_type_right));
        dialog.setTitle(getResources().getString(R.string.dialog_create_question_selected_type_title));
        dialog.setText(getResources().getString(R.string.dialog_create_question_selected_type_content));
        dialog.setOnLeftButtonClick(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CreateQuestionActivity.this.onClick(categoryView);
            }
        });
        dialog.show(ft, "selected_type");
    }

    /**
     * Success dialog shown after a new question is created.
     */
    private void showDialog(final Context context) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        DialogConfirmFragment dialog = new DialogConfirmFragment();
        dialog.setBackgroundResId(R.drawable.bg_dialog_box_green);
        dialog.setLeftButtonText(getResources().getString(R.string.dialog_create_question_success_left_btn));
        dialog.setRightButtonText(getResources().getString(R.string.dialog_create_question_success_right_btn));
        dialog.setLeftButtonTextColor(Color.parseColor("#6bbda6"));
        dialog.setRightButtonTextColor(Color.parseColor("#6bbda6"));
        dialog.setTitle(getResources().getString(R.string.dialog_create_question_success_title));
        dialog.setText(getResources().getString(R.string.dialog_create_question_success_content));
        dialog.setOnRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	cName = "";
                tName = "";
                categoryView.setText("");
                topicView.setText("");
            	setResult(Activity.RESULT_OK);
                finish();
            }
        });
        dialog.show(ft, "notify_create_success");
    }
    /**
     * Hides the keyboard before pausing, then hides the header right button that onResume shows.
     */
    @Override
    public void onPause() {
        DialogUtils.hideInputMethod(questionView, this);
        super.onPause();
        hideTwoHeaderRightLayout();

    }

    /**
     * Tag 5 is the value onHeaderBarRightButtonClick checks before starting a submit.
     */
    private void setActionBarRightBtn() {
        setTwoHeaderBarRightIcon(R.drawable.button_submit_green_enable);
        setTwoHeaderBarRightText(getResources().getString(
                R.string.contribution_create_question_submit));
        setTwoHeaderBarRightTextColor(R.color.contribution_battle_text_green);
        setTwoHeaderRightLayoutTag(5);
    }

	/**
	 * The reference button is disabled while a request made through doRequest is running and
	 * enabled again in afterResponseEnd.
	 */
	@Override
	public void beforeRequestStart() {
		super.beforeRequestStart();
		if (mReferBtn != null) {
			mReferBtn.setEnabled(false);
		}
	}

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		if (mReferBtn != null) {
			mReferBtn.setEnabled(true);
		}
	}
	
	/**
	 * Loads an existing question by qidStr. After a 10 ms delay through handler, it copies the
	 * category, topic, answers, question text and picture name into fields and views. The
	 * explanation and source link are not taken from the response; they come from the launch
	 * extras. The loaded topic's type selects picture or voice input, as in onCreate.
	 */
	public void requestContributionDetail() {
		AuthorizedRequest req = new AuthorizedRequest(this, "/dada/question/get");
		req.addBizParam("qidStr", qidStr);
		doRequest(req, QuestionInfo.class, new SimpleRequestCallback<QuestionInfo>(this) {

			@Override
			public void onResponseSucceed(Response<QuestionInfo> result) {
				LOG.d(""+result.rawJson);
				// A null payload leaves the form with only the values from the extras.
				if (result.data != null) {
					final QuestionInfo question = result.data;
	                Log.d("quesitonInfo",result.dataJson);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							tid = question.topic.tid;
	                        tType = question.topic.type;
							cid = question.category.cid;
							cName = question.category.name;
							tName = question.topic.name;
							categoryView.setText(question.category.name);
							topicView.setText(question.topic.name);
							wrong1.setText(question.wrongAnswer1);
							wrong2.setText(question.wrongAnswer2);
							wrong3.setText(question.wrongAnswer3);
							correct.setText(question.correctAnswer);
							questionView.setText(question.questionName);
							picName = question.picName;
                            if (tType == 0) {
                                questionRecorderIV.setVisibility(View.GONE);
                                questionIV.setVisibility(View.VISIBLE);
                                // The stored picture is shown by name through displayImage.
                                if (!TextUtils.isEmpty(picName)) {
                                    displayImage(questionIV, picName);
                                }
                            }else {
                                questionIV.setVisibility(View.GONE);
                                questionRecorderIV.setVisibility(View.VISIBLE);
                            }
						}
					}, 10);
				}
			}
		});
	}
	
	/**
	 * Fetches the category tree only while mTopicCategory is null or empty. A null or empty reply
	 * leaves it unchanged, so lookups keep using the cache.
	 */
	public void requestContributionTopic() {
		if (mTopicCategory == null || mTopicCategory.length <= 0) {
			AuthorizedRequest req = new AuthorizedRequest(this, "/dada/question/add/topic");
			doRequest(req,TopicCategory[].class,new SimpleRequestCallback<TopicCategory[]>(this){

				@Override
				public void onResponseSucceed(Response<TopicCategory[]> result) {
					LOG.d(""+result.rawJson);
					if (result.data != null && result.data.length > 0) {
						mTopicCategory = result.data;
					}
				}
			});
		}
	}

    /**
     * Routes by request code: 100 returns from the reference page and 101 from the category or
     * topic picker. Any other code goes to the picture dialog, which handles camera or gallery
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.d("onActivityResult: " + data + " mGetPictureDialog = " + mGetPictureDialog);
        if (requestCode == 100) {
	        if (resultCode == Activity.RESULT_OK) {
	        	// Both fields are overwritten with the returned values, but the views change only
	        	// for values that are not empty.
	        	explainStr = data.getStringExtra("explain");
	        	explainUrl = data.getStringExtra("explain_url");
	        	if (!TextUtils.isEmpty(explainStr)) {
	        		detailET.setText(explainStr);
	        	}
	        	if (!TextUtils.isEmpty(explainUrl)) {
	        		mReferUrlView.setText(explainUrl);
	        	}
	        }
        } else if (requestCode == 101) {
            // A cancelled picker returns no data and changes nothing.
            if (data == null)
                return;
			String name = data.getStringExtra("name");
			// These locals shadow the fields, which change only when a name or a non-zero topic id
			// comes back.
			int cid = data.getIntExtra("cid", 0);
			int tid = data.getIntExtra("tid", 0);
			// A name means a category was chosen; without one the current category is kept.
			if (!TextUtils.isEmpty(name)) {
				categoryView.setText(name);
				cName = name;
				this.cid = cid;
			}
            // The category's type serves as the type until a topic supplies its own.
            if (BasicDataManager.getTopicCategory(this, this.cid) != null) {
                tType = BasicDataManager.getTopicCategory(this, this.cid).type;
            }

			if (tid != 0) {
				
				this.tid = tid;
				// The lookup uses the returned cid, which is 0 when the picker sent no category
				// id.
				Topic topic1 = BasicDataManager.getTopic(this, cid, tid);
				if(topic1 != null && !TextUtils.isEmpty(topic1.name)){
					topicView.setText(topic1.name);
					tName = topic1.name;
                    tType = topic1.type;
                    if (tType == 0) {
                        questionRecorderIV.setVisibility(View.GONE);
                        questionIV.setVisibility(View.VISIBLE);
                    }else {
                        questionIV.setVisibility(View.GONE);
                        questionRecorderIV.setVisibility(View.VISIBLE);
                    }
				}
			} else {
				// With no topic returned, the topic is cleared so one must be picked again, and
				// the layout follows the category's type.
				this.tid = 0;
				tName = "";
                topicView.setText(tName);
                if (tType == 0) {
                    questionRecorderIV.setVisibility(View.GONE);
                    questionIV.setVisibility(View.VISIBLE);
                }else {
                    questionIV.setVisibility(View.GONE);
                    questionRecorderIV.setVisibility(View.VISIBLE);
                }
			}
        } else {
	        // If no dialog exists yet, one is built with cropping and changePictureListener so the
	        // result still reaches the form. Unlike onShowGetPictureOptionsDialog, it sets no
	        // picture size.
	        if (mGetPictureDialog == null) {
	            mGetPictureDialog = new GetPictureDialog();
	            mGetPictureDialog.setCropEnable(true);
	            mGetPictureDialog.setOnPictureReadyListener(changePictureListener);
	        }
	        mGetPictureDialog.onActivityResult(requestCode, resultCode, data, this);
        }
    }

    /**
     * Builds a new picture dialog on every call and replaces mGetPictureDialog, so
     * onActivityResult forwards results to the latest one.
     */
    public void onShowGetPictureOptionsDialog(View view, GetPictureDialog.OnPictureReadyListener listener,  int width, int height) {
        mGetPictureDialog = new GetPictureDialog();
        mGetPictureDialog.setCropEnable(true);
        mGetPictureDialog.setOnPictureReadyListener(listener);
        mGetPictureDialog.setPictureSize(width, height);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mGetPictureDialog.show(ft, "dialog");
    }

    @Override
    public boolean onHeaderBarRightButtonClick(View v){
        // Only tag 5 triggers an action; any other tag is consumed without one, because the method
        // always returns true.
        switch ((Integer) v.getTag()) {
            case 5:
                	if (!isSubmitQuestion)
                		requestCreateQuestion();
                break;
        }
        return true;
    }

    /**
     * Deletes the recording file, resets FilePathUtils' recorder path, and empties the picture
     * path in both the field and the pending question.
     */
    void deleteOldQuestionFile(){
        FilePathUtils.getInstance().deleteRecorderFile();
        FilePathUtils.getInstance().cancelRecorderFilePath();
        mQuestionImgPath = "";
        if (mPendingQuestionInfo != null)
            mPendingQuestionInfo.picUrl = mQuestionImgPath;
    }

    /**
     * Runs when the recording dialog is confirmed. It resumes background music and shows the
     * completed icon only if a recording file exists.
     */
    @Override
    public void onRightComfirmClick(View v) {
        SoundMusicManager.getInstance(this).playBackgroundMusic();
        if(FilePathUtils.getInstance().existsFile(FilePathUtils.getInstance().getRecorderFilePath(this))){
            questionRecorderIV.setImageResource(R.drawable.upload_sound_complete);
        }else{
            questionRecorderIV.setImageResource(R.drawable.upload_sound);
        }
    }

}
