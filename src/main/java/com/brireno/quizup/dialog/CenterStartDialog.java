package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.FriendsAtAppActivity;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.NewMainActivity;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.StartAllCategoryActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.SquareTopicData;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.ui.MNavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog with nine topic slots: up to eight topics plus a "more" entry. The selected
 * topic drives the four action buttons. Every close path plays the exit animations, and the dialog
 * is dismissed when rightRotation ends.
 */
public class CenterStartDialog extends Dialog implements View.OnClickListener{
	private Logger LOG = Logger.getLogger(CenterStartDialog.class);
	
	public static final int CODE_DISMISS_CLICK = 15;
	
	private Context context;
	private MNavigationBar mNavigationBar;
	private SquareTopicData mRecentlyPlayedTopicsData;
	private TextView mStartTopicName;
	private View mBtnLayout,mStartBtn,mBattleFriendBtn,mCreateQuestionBtn,mCheckQuestionBtn,mClose;
	private ImageView mCloseIv;
	private Animation leftRotation,rightRotation,bottomInRotation,bottomOutRotation;
	/**
	 * One slot per view topic_1 to topic_9; the index matches the position in mTopicList.
	 */
	private TextView[] mTopics = new TextView[9];
	private Topic currTopic;
	/**
	 * Stays 0 until setBottomMargin gets a positive height; at 0 the close button keeps its layout
	 * size.
	 */
	int closeViewHieght;
	
	List<Topic> mTopicList = new ArrayList<Topic>();

	public CenterStartDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public CenterStartDialog(Context context) {
		this(context, R.style.CenterStartDialogStyle);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_layout);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        leftRotation = AnimationUtils.loadAnimation(context, R.anim.start_close_left);
    	rightRotation = AnimationUtils.loadAnimation(context, R.anim.start_close_right);
    	bottomInRotation = AnimationUtils.loadAnimation(context, R.anim.start_bottom_in);
    	bottomOutRotation = AnimationUtils.loadAnimation(context, R.anim.start_bottom_out);
        mRecentlyPlayedTopicsData = BasicDataManager.getSquareTopics();
        // The close icon's rotation starts 50 ms after the button panel begins sliding in; both
        // animations are started together in setBottomMargin.
        leftRotation.setStartOffset(50);
        initView();
        initListener();
        initHorizontalListData();
        // Reapplies any height stored before the views existed and starts the entry animations.
        setBottomMargin(closeViewHieght);
        // Dismissing here rather than at click time lets the exit animations finish before the
        // dialog disappears.
        rightRotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            	
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            	
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	dismiss();
            }
        });
    }
	
	private void initView() {
		mNavigationBar = (MNavigationBar) findViewById(R.id.start_navibar);
		mNavigationBar.setMiddleText("最近玩过");
		mNavigationBar.getMiddleTextView().setTextColor(context.getResources().getColor(R.color.start_title_text_color));
		mStartTopicName = (TextView) findViewById(R.id.start_topic_name);
		mTopics[0] = (TextView) findViewById(R.id.topic_1);
		mTopics[1] = (TextView) findViewById(R.id.topic_2);
		mTopics[2] = (TextView) findViewById(R.id.topic_3);
		mTopics[3] = (TextView) findViewById(R.id.topic_4);
		mTopics[4] = (TextView) findViewById(R.id.topic_5);
		mTopics[5] = (TextView) findViewById(R.id.topic_6);
		mTopics[6] = (TextView) findViewById(R.id.topic_7);
		mTopics[7] = (TextView) findViewById(R.id.topic_8);
		mTopics[8] = (TextView) findViewById(R.id.topic_9);
		mBtnLayout = findViewById(R.id.btn_layout);
		mStartBtn = findViewById(R.id.start_btn);
		mBattleFriendBtn = findViewById(R.id.battle_friend_btn);
		mCreateQuestionBtn = findViewById(R.id.create_question_btn);
		mCheckQuestionBtn = findViewById(R.id.check_question_btn);
		mClose = findViewById(R.id.start_close_btn);
		mCloseIv = (ImageView) findViewById(R.id.start_close_iv);
	}
	
	private void initListener() {
		mStartBtn.setOnClickListener(this);
		mBattleFriendBtn.setOnClickListener(this);
		mCreateQuestionBtn.setOnClickListener(this);
		mCheckQuestionBtn.setOnClickListener(this);
		for(int i=0;i<mTopics.length;i++){
			mTopics[i].setOnClickListener(this);
		}
		mClose.setOnClickListener(this);
	}
	
	/**
	 * Fill order: valid recent topics, then popular topics until there are 8, then the "more"
	 * entry with tid -1.
	 */
	private void initHorizontalListData() {
		mTopicList.clear();
		if (this.mRecentlyPlayedTopicsData != null && this.mRecentlyPlayedTopicsData.recentlyPlayedTopicArray.length > 0) {
            for (int i = 0; i < mRecentlyPlayedTopicsData.recentlyPlayedTopicArray.length; i++) {
                final PlayedTopic data = mRecentlyPlayedTopicsData.recentlyPlayedTopicArray[i];
                data.fillData(context);
                // fillData runs before the check, so a name it fills in can make the entry valid.
                // Entries with tid <= 0 or an empty name are dropped.
                if (data.tid > 0 && data.name != null && !data.name.equals("")) {
                    mTopicList.add(data);
                }
            }
        }
        if (mTopicList.size() < 8 && this.mRecentlyPlayedTopicsData != null && this.mRecentlyPlayedTopicsData.popularTopicArray.length > 0) {
            // The bound counts array indices, not accepted topics. For example, 5 recent topics
            // give tempLeft 3, so popular entries 0 to 2 are checked and any invalid one among
            // them leaves a slot unfilled.
            int tempLeft = 8 - mTopicList.size();
            for (int i = 0; i < mRecentlyPlayedTopicsData.popularTopicArray.length && i < tempLeft; i++) {
                final Topic data = mRecentlyPlayedTopicsData.popularTopicArray[i];
                if (data.tid > 0 && data.name != null && !data.name.equals("")) {
                    mTopicList.add(data);
                }
            }
        }
        Topic mMore = new Topic();
        mMore.name = "更多 >>";
        mMore.tid = -1;
        mMore.cid = -1;
        // Recent topics are not capped, so the list can exceed 8. With 12 recent topics, "more" is
        // inserted at index 8 and lands in the ninth slot; entries after it are never shown.
        if(mTopicList.size()<=8){
        	mTopicList.add(mMore);
        }else{
        	mTopicList.add(8, mMore);
        }
        
        if (mTopicList != null && mTopicList.size() > 0) {
        	for(int i = 0;i < mTopicList.size() && i < mTopics.length;i++){
        		mTopics[i].setText(mTopicList.get(i).name);
        		mTopics[i].setClickable(true);
        		// The first slot is preselected only when it is a real topic. If the list holds
        		// only "more", nothing is selected and the action buttons do nothing.
        		if(i == 0 && mTopicList.get(i).tid != -1){
        			//默认选中第一个
        			currTopic = mTopicList.get(i);
        			mStartTopicName.setText(currTopic.name);
        			mTopics[i].setBackgroundResource(R.drawable.btn_start_topic_press);
        		}
    		}
        }
        // Hides the trailing slots. A list of 4 hides slots 8 down to 4. INVISIBLE keeps the grid
        // spacing, and clearing clickable keeps onClick from indexing past the list.
        if(mTopicList != null && mTopicList.size() < mTopics.length){
        	for(int i = 0;i < mTopics.length-mTopicList.size();i++){
        		mTopics[mTopics.length - 1 - i].setVisibility(View.INVISIBLE);
        		mTopics[mTopics.length - 1 - i].setClickable(false);
        	}
        }
	}
	
	/**
	 * The close button is made square at height, and its icon is a third of that, e.g. 90 gives
	 * 30. Each call also restarts the entry animations.
	 */
	public void setBottomMargin(int height) {
		closeViewHieght = height;
		if(mClose != null && closeViewHieght > 0){
			ViewGroup.LayoutParams lp = mClose.getLayoutParams();
			lp.height = height;
			lp.width = height;
			mClose.setLayoutParams(lp);
		}
		if(mCloseIv != null && closeViewHieght > 0){
			ViewGroup.LayoutParams lp = mCloseIv.getLayoutParams();
			lp.height = height/3;
			lp.width = height/3;
			mCloseIv.setLayoutParams(lp);
		}
		if(mCloseIv != null && mBtnLayout != null){
			mCloseIv.startAnimation(leftRotation);
			mBtnLayout.startAnimation(bottomInRotation);
		}
	}
	
	@Override
	public void onBackPressed() {
		mCloseIv.startAnimation(rightRotation);
		mBtnLayout.startAnimation(bottomOutRotation);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.topic_1:
		case R.id.topic_2:
		case R.id.topic_3:
		case R.id.topic_4:
		case R.id.topic_5:
		case R.id.topic_6:
		case R.id.topic_7:
		case R.id.topic_8:
		case R.id.topic_9:
			// Each slot maps to the same list index. The slot holding tid -1 opens the full
			// category list instead of changing the selection.
			if(v.getId() == R.id.topic_1){
				if(mTopicList.get(0).tid == -1){
					gotoMore();
				}else{
					initTopicBtn();
					currTopic = mTopicList.get(0);
					mTopics[0].setBackgroundResource(R.drawable.btn_start_topic_press);
				}
			} else if(v.getId() == R.id.topic_2){
				if(mTopicList.get(1).tid == -1){
					gotoMore();
				}else{
					initTopicBtn();
					currTopic = mTopicList.get(1);
					mTopics[1].setBackgroundResource(R.drawable.btn_start_topic_press);
				}
			} else if(v.getId() == R.id.topic_3){
				if(mTopicList.get(2).tid == -1){
					gotoMore();
				}else{
					initTopicBtn();
					currTopic = mTopicList.get(2);
					mTopics[2].setBackgroundResource(R.drawable.btn_start_topic_press);
				}
			} else if(v.getId() == R.id.topic_4){
				if(mTopicList.get(3).tid == -1){
					gotoMore();
				}else{
					initTopicBtn();
					currTopic = mTopicList.get(3);
					mTopics[3].setBackgroundResource(R.drawable.btn_start_topic_press);
				}
			} else if(v.getId() == R.id.topic_5){
				if(mTopicList.get(4).tid == -1){
					gotoMore();
				}else{
					initTopicBtn();
					currTopic = mTopicList.get(4);
					mTopics[4].setBackgroundResource(R.drawable.btn_start_topic_press);
				}
			} else if(v.getId() == R.id.topic_6){
				if(mTopicList.get(5).tid == -1){
					gotoMore();
				}else{
					initTopicBtn();
					currTopic = mTopicList.get(5);
					mTopics[5].setBackgroundResource(R.drawable.btn_start_topic_press);
				}
			} else if(v.getId() == R.id.topic_7){
				if(mTopicList.get(6).tid == -1){
					gotoMore();
				}else{
					initTopicBtn();
					currTopic = mTopicList.get(6);
					mTopics[6].setBackgroundResource(R.drawable.btn_start_topic_press);
				}
			} else if(v.getId() == R.id.topic_8){
				if(mTopicList.get(7).tid == -1){
					gotoMore();
				}else{
					initTopicBtn();
					currTopic = mTopicList.get(7);
					mTopics[7].setBackgroundResource(R.drawable.btn_start_topic_press);
				}
			} else if(v.getId() == R.id.topic_9){
				if(mTopicList.get(8).tid == -1){
					gotoMore();
				}else{
					initTopicBtn();
					currTopic = mTopicList.get(8);
					mTopics[8].setBackgroundResource(R.drawable.btn_start_topic_press);
				}
			}
			if(currTopic != null){
				mStartTopicName.setText(currTopic.name);
			}
			break;
		case R.id.start_btn: //开始玩
			// tid -1 marks the "more" placeholder. All four actions require a real topic and then
			// close the dialog with the exit animations.
			if(currTopic != null && currTopic.tid != -1){
				Intent start = new Intent(context, LoadPlayInfoActivity.class);
				start.putExtra("topic", currTopic);
				context.startActivity(start);
				
				UmengUtils.onEventInMainActivityFragment(context, CenterStartDialog.class, "EVENT_PLAY_NOW");
				
				mCloseIv.startAnimation(rightRotation);
				mBtnLayout.startAnimation(bottomOutRotation);
			}
			break;
		case R.id.battle_friend_btn: //点赢好友
			if(currTopic != null && currTopic.tid != -1){
				Intent friends = new Intent(context, FriendsAtAppActivity.class);
				friends.putExtra("topic", currTopic);
				context.startActivity(friends);
				mCloseIv.startAnimation(rightRotation);
				mBtnLayout.startAnimation(bottomOutRotation);
			}
			break;
		case R.id.create_question_btn: //出题
			if(currTopic != null && currTopic.tid != -1){
				Intent create = new Intent(context, CreateQuestionActivity.class);
				create.putExtra("tid",currTopic.tid);
				create.putExtra("tName",currTopic.name);
				create.putExtra("cid",currTopic.cid);
				create.putExtra("cName", BasicDataManager.getTopicCategory(context,currTopic.cid).name);
				context.startActivity(create);
				
				UmengUtils.onEventInMainActivityFragment(context, CenterStartDialog.class, "EVENT_CREATE_QUESTION");
				
				mCloseIv.startAnimation(rightRotation);
				mBtnLayout.startAnimation(bottomOutRotation);
			}
			break;
		case R.id.check_question_btn: //查题
			if(currTopic != null && currTopic.tid != -1){
				Intent intent = new Intent(context, QuestionDetailActivity.class);
				intent.putExtra("topic_id",currTopic.tid);
				context.startActivity(intent);
				mCloseIv.startAnimation(rightRotation);
				mBtnLayout.startAnimation(bottomOutRotation);
			}
			break;
		case R.id.start_close_btn: //关闭
			mCloseIv.startAnimation(rightRotation);
			mBtnLayout.startAnimation(bottomOutRotation);
			break;
		}
	}
	
	private void initTopicBtn(){
		for(int i=0;i<mTopics.length;i++){
			mTopics[i].setBackgroundResource(R.drawable.btn_start_topic_normal);
		}
	}
	
	/**
	 * Request code 110 is only launched when the dialog's context is NewMainActivity; any other
	 * context makes this a no-op.
	 */
	private void gotoMore() {
		Intent intent = new Intent(context, StartAllCategoryActivity.class);
		if (context instanceof NewMainActivity) {
			((NewMainActivity) context).startActivityForResult(intent, 110);
		}
	}

	/**
	 * Clears all slot highlights without marking one, since the topic may not be in the list. Call
	 * only after onCreate so mStartTopicName exists; null is ignored.
	 */
	public void setTopic(Topic topic) {
		if (topic != null) {
			initTopicBtn();
			currTopic = topic;
			mStartTopicName.setText(currTopic.name);
		}
	}
}
