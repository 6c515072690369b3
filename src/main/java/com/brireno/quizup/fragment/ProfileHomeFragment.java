/*
 * Shows a user's profile summary as header views of a list whose adapter has no rows. The first
 * header is a tall signature area and the second holds school, city, win/draw/loss percentages,
 * averages and one row per favoured topic level. The user can arrive through setUserInfo before or
 * after the view exists, so onCreateView and setUserInfo each call initData once both the views
 * and a UserInfo are present. List scroll callbacks pass a sticky-view offset to
 * ProfileCenterActivity while it shows item 0. Taps on the achievement and liked-topic views open
 * other screens for the stored user.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.net.Response;
import com.brireno.quizup.AchievementActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.ProfileScoreActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Level;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.quizup.ui.ProfileSignatureView;
import com.brireno.ui.views.RoundedImageView;

public class ProfileHomeFragment extends QuizUpBaseFragment<Void> implements ObservableListView.Callbacks,
																			View.OnClickListener {
	private ObservableListView mListView;
	private View mHeaderView;
	private ProfileSignatureView mHeaderEmptyView;
	private View mContentView;

	private View mPlaceholderView;
	private TextView mWin;
	private TextView mDraw;
	private TextView mLose;
	private TextView mAverageScore;
	private TextView mAverageTime;
	private TextView mProfileSchool;  
	private TextView mProfileCity;
	private View mProfileLike;
	private View mProfileAchievement;
	private LinearLayout mProfileLikeTopic;

	/**
	 * Null until setUserInfo runs; while it is null, initData is never called and onClick ignores
	 * taps.
	 */
	private UserInfo mUserInfo = null;
	/**
	 * Set in onCreateView after initView, so setUserInfo knows the TextViews exist and can fill
	 * them at once.
	 */
	private boolean hasResume = false;
	private boolean hasInitScoreData = false;
	
	/**
	 * Level entries get a background colour by index, so only the first seven are coloured and
	 * named by initData's first loop.
	 */
	final int levelColors[]={
		Color.parseColor("#de5d51"),
		Color.parseColor("#e88475"),
		Color.parseColor("#fdc055"),
		Color.parseColor("#40c299"),
		Color.parseColor("#00b5d9"),
		Color.parseColor("#6393f3"),
		Color.parseColor("#7668cd"),
		};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.profile_home_view, null);
		initView(v);
		// The adapter reports zero rows, so the list shows nothing but the two header views added
		// in initView.
		mListView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return 0;
			}
		});
		hasResume = true;
		// Covers the case where setUserInfo ran before the view was built and so could not fill
		// it.
		if (!hasInitScoreData && mUserInfo != null) {
			initData(mUserInfo);
		}
		return v;
	}
	
	private void initView(View v) {
		mListView = (ObservableListView) v.findViewById(R.id.list);
		mListView.setCallbacks(this);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		
		mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_center_header_view, null);
		mHeaderEmptyView = (ProfileSignatureView) mHeaderView.findViewById(R.id.profile_header_empty_view);
		
		mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_home_header_view, null);
		// The signature header is 1.1 times the screen width tall; a 1080 px wide screen gives
		// (1080 * 11) / 10 = 1188 px.
		int screenWidth = getResources().getDisplayMetrics().widthPixels; //动态获取headerview的高度
		int screenHeight = (int) (((float)(screenWidth * 11))/10);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
		mHeaderEmptyView.setLayoutParams(lp);

		mPlaceholderView = mHeaderView.findViewById(R.id.placeholder);

		// Signature header at position 0 and content header at position 1, so
		// setListViewPosition's position 2 is just past both.
		mListView.addHeaderView(mHeaderView);
		mListView.addHeaderView(mContentView);
		mListView.setHeaderView(mHeaderView);
		
		mProfileSchool = ((TextView) mContentView.findViewById(R.id.profile_home_school));
		mProfileCity = ((TextView) mContentView.findViewById(R.id.profile_home_city));
		mWin = ((TextView) mContentView.findViewById(R.id.win_percent));
		mDraw = ((TextView) mContentView.findViewById(R.id.draw_percent));
		mLose = ((TextView) mContentView.findViewById(R.id.fail_percent));
		mAverageScore = ((TextView) mContentView.findViewById(R.id.average_score));
		mAverageTime = ((TextView) mContentView.findViewById(R.id.average_time));
		mProfileLike = mContentView.findViewById(R.id.profile_home_like_topic);
		// Both clickable views use this fragment as their listener, and onClick tells them apart
		// by identity.
		mProfileLike.setOnClickListener(this);
		mProfileAchievement = mContentView.findViewById(R.id.profile_home_achievement);
		mProfileAchievement.setOnClickListener(this);
		mProfileLikeTopic = (LinearLayout)mContentView.findViewById(R.id.like_layout);
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
	}

	
	public void setUserInfo(UserInfo info) {
		mUserInfo = info;
		// Second entry point for initData: this one is used when the view already exists and the
		// user arrives later.
		if (hasResume && !hasInitScoreData && mUserInfo != null) {
			initData(mUserInfo);
		}
	}
	
	private void initData(final UserInfo mUserInfo) {
		// 初始化分数
		if (mUserInfo != null) {
			mProfileSchool.setText(mUserInfo.school);
			mProfileCity.setText(mUserInfo.city);
			final int winGames = mUserInfo.wins;
			final int drawGames = mUserInfo.draws;
			final int lossGames = mUserInfo.losses;
			int totalGames = winGames + lossGames + drawGames;
			final int averageScore = mUserInfo.averageScore;
			final float averageTime = mUserInfo.averageAnswerTime;

			if (totalGames != 0) {
				// Integer division truncates, and the loss share is the remainder, so the three
				// labels always add up to 100; 1 win, 1 draw and 1 loss give 33, 33 and 34.
				int winPersent = (int) (winGames * 100 / totalGames);
				int drawPersent = (int) (drawGames * 100 / totalGames);
				int failPersen = (100 - winPersent - drawPersent);

				mWin.setText("胜利 " + winPersent + "%");
				mDraw.setText("平局 " + drawPersent + "%");
				mLose.setText("失败 " + failPersen + "%");
			} else if (totalGames == 0) {
				mWin.setText("胜利 0%");
				mDraw.setText("平局 0%");
				mLose.setText("失败 0%");
			}
			mAverageScore.setText("平均得分 " + averageScore + " 分");
			mAverageTime.setText("平均答题时间 " + averageTime + " 秒");
			Level[] levelList = mUserInfo.levelArray;
			//initlike of level
			if (levelList != null && levelList.length > 0) {
				mProfileLikeTopic.setVisibility(View.VISIBLE);
				
				// For entries with both cid and tid set, this fills in the topic name and the
				// white category icon URL from BasicDataManager, each only if the lookup found
				// something. Entries with either id at -1 get the "other" label and no icon.
				for(int i=0;i<levelList.length && i<levelColors.length;i++){
					levelList[i].iconBgColor = levelColors[i];
					if (levelList[i].cid != -1 && levelList[i].tid != -1) {
					Topic topic=BasicDataManager.getTopic(getActivity(), levelList[i].cid,levelList[i].tid);
					TopicCategory category=BasicDataManager.getTopicCategory(getActivity(), levelList[i].cid);
					if(topic!=null)levelList[i].tName=topic.name;
					if(category!=null)levelList[i].cIconUrl=category.iconWhiteUrl;
					} else {
						levelList[i].tName= getResources().getString(R.string.profile_other);
						levelList[i].cIconUrl = null;
					}
				}
				// Builds one row per entry whose cid and tid are both set, so "other" entries get
				// no row. Entries past the seventh get a row, but the first loop never filled
				// their name, icon or colour.
				for (int i = 0; i < levelList.length; i++) {
					if (levelList[i].cid != -1 && levelList[i].tid != -1) {
						View tempItem=LayoutInflater.from(getActivity()).inflate(R.layout.profile_home_like_topic_item, null);
						RoundedImageView tempTopicIcon=(RoundedImageView) tempItem.findViewById(R.id.topic_icon);
						TextView tempTopicName=(TextView) tempItem.findViewById(R.id.topic_name);
						TextView tempTopicLevel=(TextView) tempItem.findViewById(R.id.topic_level);
						TextView tempTopicTitle=(TextView) tempItem.findViewById(R.id.topic_title);
						tempTopicName.setText(levelList[i].tName);
						tempTopicLevel.setText(""+levelList[i].level);
						tempTopicTitle.setText(levelList[i].levelTitle);
						// Eight radii, an x/y pair for each of the four corners, round the icon
						// background by 5 px.
						float[] roundCornerOutter = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
						RoundRectShape roundRectShape = new RoundRectShape(roundCornerOutter, null, null);
						ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
						Paint paint = shapeDrawable.getPaint();
						paint.setColor(levelList[i].iconBgColor);
						tempTopicIcon.setBackgroundDrawable(shapeDrawable);
						mProfileLikeTopic.addView(tempItem);
						// The icon loads after the row is added; cIconUrl can be null when the
						// category lookup failed.
						displayImageWithFullUrl(tempTopicIcon, levelList[i].cIconUrl);
					}
				}
			} else {
				mProfileLikeTopic.setVisibility(View.GONE);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brireno.quizup.ui.ObservableListView.Callbacks#onScrollChanged(int)
	 */
	@Override
	public void onScrollChanged(int scrollY) {
		// Sends the larger of scrollY and minus the placeholder's top, but only while the activity
		// shows item 0.
		if (getActivity() instanceof ProfileCenterActivity && ((ProfileCenterActivity)getActivity()).getCurrentItem() == 0) {
			((ProfileCenterActivity)getActivity()).setStickyViewPosition(Math.max((int)scrollY, 0 - mPlaceholderView.getTop()));
		}
		
	}


	/* (non-Javadoc)
	 * @see com.brireno.quizup.ui.ObservableListView.Callbacks#onDownMotionEvent()
	 */
	@Override
	public void onDownMotionEvent() {
	}


	/* (non-Javadoc)
	 * @see com.brireno.quizup.ui.ObservableListView.Callbacks#onUpOrCancelMotionEvent()
	 */
	@Override
	public void onUpOrCancelMotionEvent() {
	}

	@Override
	public void onScrollTop() {
		// At the top of the list the offset is minus the placeholder's top, with no scroll value
		// to compare against.
		if (getActivity() instanceof ProfileCenterActivity && ((ProfileCenterActivity)getActivity()).getCurrentItem() == 0) {
			((ProfileCenterActivity)getActivity()).setStickyViewPosition(-mPlaceholderView.getTop());
		}
	}

	public void setListViewPosition(int position) {
		// Position 2 is the first list position after the two header views.
		mListView.setSelectionFromTop(2, position);
	}

    @Override
    public void onClick(View v) {
        if (v == mProfileAchievement){
            if(mUserInfo != null){
                Intent intent = new Intent();
                intent.setClass(getActivity(), AchievementActivity.class);
                // AchievementActivity gets only the numeric uid, while ProfileScoreActivity below
                // gets the whole UserInfo under "user_info".
                intent.putExtra("uid", mUserInfo.uid);
                getActivity().startActivity(intent);
            }
        }else if(v == mProfileLike){
            if(mUserInfo != null){
                Intent intent = new Intent(getActivity(), ProfileScoreActivity.class);
                intent.putExtra("user_info", mUserInfo);
                getActivity().startActivity(intent);
            }
        }
    }

}
