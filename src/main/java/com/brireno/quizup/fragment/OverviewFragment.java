/*
 * Shows a user's profile overview as header views over an empty list: school, city, win, draw and
 * loss percentages, averages and per-topic levels. Binding happens once the views exist and a
 * UserInfo is known: setUserInfo binds if onCreateView has already run, and onCreateView binds if
 * the user was set first. The two header buttons open the achievement and score screens for the
 * same user. The scroll callbacks pass a clamped offset to the sticky view of
 * ProfileCenterActivity while page 0 is current.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.quizup.AchievementActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.ProfileScoreActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.Level;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.quizup.ui.ProfileSignatureView;
import com.brireno.ui.views.RoundedImageView;

public final class OverviewFragment extends BaseProfileFragment<Void> implements View.OnClickListener,ObservableListView.Callbacks{

	private ObservableListView listView;
	
	private View headerView;
	
	private ProfileSignatureView signatureView;
	
	private View signatureContainer;
	
	private View infoHeader;
	
	private TextView schoolText,cityText,winRateText,drawRateText,loseRateText,averageScoreText,averageTimeText;
	
	private View scoreButton,achievementButton;
	
	private LinearLayout levelLayout;
	
	/**
	 * Read by the click handlers and by onCreateView's deferred bind; null until setUserInfo is
	 * called.
	 */
	private UserInfo userInfo = null;
	
	/**
	 * viewCreated tells setUserInfo that the TextViews exist; both binding paths also require
	 * dataLoaded to be false.
	 */
	private boolean viewCreated = false, dataLoaded = false;

	/**
     * 每个等级的底色
     */
    final int[] iconColors = {Color.parseColor("#de5d51"), Color.parseColor("#e88475"),
            Color.parseColor("#fdc055"), Color.parseColor("#40c299"), Color.parseColor("#00b5d9"),
            Color.parseColor("#6393f3"), Color.parseColor("#7668cd")};
    
	@Override
	public String getTitle(Context context) {
		return null;
	}
	
	/**
	 * No request is issued in this class, so the response callback has nothing to do.
	 */
	@Override
	public void onResponseSucceed(Object result) {}
	
	/**
	 * 绑定个人信息
	 */
	private void bindUserInfo(UserInfo info) {
		// A null info leaves every view as it was inflated.
		if (info != null) {
			// 基本信息
			schoolText.setText(info.school);
			cityText.setText(info.city);
			
			// 胜利
			int wins = info.wins;
			// 平局
			int draws = info.draws;
			// 总场数
			int total = info.losses + wins + draws;
			// 平均得分
			int averageScore = info.averageScore;
			// 平均答题时间
			float averageTime = info.averageAnswerTime;
			
			if (total != 0) {
				// Integer division truncates, and the loss share takes the remainder so the three
				// values add up to 100: wins 7, draws 2, losses 3 give total 12, then 700/12=58,
				// 200/12=16 and loss 26.
				int winRate = wins * 100 / total;
				int drawRate = draws * 100 / total;
				int loseRate = 100 - winRate - drawRate;
				this.winRateText.setText("胜利 " + winRate + "%");
				this.drawRateText.setText("平局 " + drawRate+"%");
				this.loseRateText.setText("失败 "+loseRate+"%");
			}else{
				// With no games played, all three read 0% instead of dividing by zero.
				if(total == 0){
					this.winRateText.setText("胜利 "+0+"%");
					this.drawRateText.setText("平局 " + 0+"%");
					this.loseRateText.setText("失败 "+0+"%");
				}
			}
			this.averageScoreText.setText("平均得分 "+averageScore + " 分");
			this.averageTimeText.setText("平均答题时间 "+averageTime + " 秒");

			// 等级信息
			Level[] levelArray = info.levelArray;
			// A null or empty level array hides the whole level section.
			if (null != levelArray && levelArray.length > 0) {
				levelLayout.setVisibility(View.VISIBLE);

				int i = 0;
				// Colors and names are filled in only for entries up to the shorter of levelArray
				// and the seven iconColors.
				for (i = 0; i < levelArray.length && i < this.iconColors.length; i++) {
					levelArray[i].iconBgColor = this.iconColors[i];
					
					// Entries with a real cid and tid take the topic name and the category's white
					// icon URL from UserSession, each left unchanged when its lookup returns null;
					// entries marked -1 get the total-topics string and no icon.
					if(levelArray[i].cid!=-1&&levelArray[i].tid!=-1){
		                Topic topic = UserSession.findTopicInCategory(getActivity(), levelArray[i].cid, levelArray[i].tid);
		                TopicCategory category = UserSession.getTopicCategory(getActivity(), levelArray[i].cid);
		                if (null != topic) {
		                	levelArray[i].tName = topic.name;
		                }
		                
		                if(null != category) {
		                	levelArray[i].cIconUrl = category.iconWhiteUrl;
		                }
					}else{
						levelArray[i].tName = getResources().getString(R.string.total_topics);
						levelArray[i].cIconUrl = null;
					}
				}

				// Earlier rows are removed first so a repeated bind does not duplicate them.
				levelLayout.removeAllViews();
				// Rows are built only for entries with both ids set, so the -1 entries named above
				// are not shown here.
				for (i = 0; i < levelArray.length; i++) {
					// 添加等级布局
					if(levelArray[i].cid!=-1&&levelArray[i].tid!=-1){
						View levelItemView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_overview_header_item, null);
						RoundedImageView icon = (RoundedImageView) levelItemView.findViewById(R.id.icon);
						TextView category = (TextView) levelItemView.findViewById(R.id.category);
						TextView levelNum = (TextView) levelItemView.findViewById(R.id.level_number);
						TextView levelName = (TextView) levelItemView.findViewById(R.id.level_name);
						category.setText(levelArray[i].tName);
						levelNum.setText(levelArray[i].level + "");
						levelName.setText(levelArray[i].levelTitle);
						// Eight radii of 5 round all four corners equally for the icon background
						// drawn in the level color.
						RoundRectShape roundRectShape = new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, null, null);
						ShapeDrawable roundShapeDrawable = new ShapeDrawable(roundRectShape);
						roundShapeDrawable.getPaint().setColor(levelArray[i].iconBgColor);
						icon.setBackgroundDrawable(roundShapeDrawable);
						levelLayout.addView(levelItemView);
						displayImage(icon, levelArray[i].cIconUrl);
					}
				}
			} else {
				levelLayout.setVisibility(View.GONE);
			}
		}
	}
	
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// Binds right away only when the views already exist; otherwise onCreateView does it.
		if (this.viewCreated && !this.dataLoaded && this.userInfo != null) {
			this.bindUserInfo(this.userInfo);
		}
	}
	
	public void scrollToOffset(int offset) {
		// Position 2 counts the header views and is placed offset pixels below the top of the
		// list.
		listView.setSelectionFromTop(2, offset);
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons do nothing until a UserInfo has been set.
		if (v == this.achievementButton) {
			if (null != userInfo) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AchievementActivity.class);
				// The achievement screen gets only the numeric uid, while the score screen
				// receives the whole UserInfo.
				intent.putExtra("uid", userInfo.uid);
				getActivity().startActivity(intent);
			}
		} else if (v == this.scoreButton) {
			if (null != userInfo) {
				Intent intent = new Intent(getActivity(), ProfileScoreActivity.class);
				intent.putExtra("user_info", userInfo);
				getActivity().startActivity(intent);
			}
		}
	}
	
	@Override
	public void onDownMotionEvent() {}

	@Override
	public void onUpOrCancelMotionEvent() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_overview, null);

		this.listView = (ObservableListView) view.findViewById(R.id.listview);
		this.listView.setCallbacks(this);
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(false);
		this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_header_profile_center, null);
		this.signatureView = (ProfileSignatureView) this.headerView.findViewById(R.id.signature_view_profile_center);
		
        this.infoHeader = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_overview_header, null);
		
		// The signature area is 1.1 times the screen width; a 720 px wide screen gives 792 px.
		final int signatureImageViewHeight = (int)(getResources().getDisplayMetrics().widthPixels * 11.0f / 10.0f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, signatureImageViewHeight);
		this.signatureView.setLayoutParams(layoutParams);
		
		this.signatureContainer = this.headerView.findViewById(R.id.signature_container_profile_center);
		
		// The order of these calls fixes the list positions: the signature header comes first,
		// then the info header.
		this.listView.addHeaderView(this.headerView);
		this.listView.addHeaderView(this.infoHeader);
		this.listView.setHeaderView(headerView);
		
		this.schoolText = (TextView) this.infoHeader.findViewById(R.id.text_school_overview_header);
		this.cityText = (TextView) this.infoHeader.findViewById(R.id.text_city_overview_header);
		this.winRateText = (TextView) this.infoHeader.findViewById(R.id.text_win_percentage_overview_header);
		this.drawRateText = (TextView) this.infoHeader.findViewById(R.id.text_draw_percentage_overview_header);
		this.loseRateText = (TextView) this.infoHeader.findViewById(R.id.text_lose_percentage_overview_header);
		this.averageScoreText = (TextView) this.infoHeader.findViewById(R.id.text_average_score_overview_header);
		this.averageTimeText = (TextView) this.infoHeader.findViewById(R.id.text_average_answer_time_overview_header);
		this.scoreButton = (View) this.infoHeader.findViewById(R.id.button_score_overview_header);
		this.scoreButton.setOnClickListener(this);
		
		this.achievementButton = (View) this.infoHeader.findViewById(R.id.button_achievement_overview_header);
		this.achievementButton.setOnClickListener(this);
		
		this.levelLayout = (LinearLayout) this.infoHeader.findViewById(R.id.container_levels_overview_header);
		
		// The adapter supplies no rows, so the content consists of the two headers alone.
		this.listView.setAdapter(new OverviewAdapter(this));
		// Set before the bind below so that any later setUserInfo binds directly.
		this.viewCreated = true;
		
		// Covers the case where setUserInfo ran before the views existed.
		if (!this.dataLoaded && this.userInfo != null) {
			this.bindUserInfo(this.userInfo);
		}
		return view;
	}
	
	@Override
	public void onScrollChanged(int top) {
		if (getActivity() instanceof ProfileCenterActivity) {
			// The page is checked on every scroll event. Only page 0 forwards the offset, which is
			// clamped so it never goes below -signatureContainer.getTop(). For example, a
			// container top of 600 keeps the offset at -600 or more.
			int loadingType = ((ProfileCenterActivity) getActivity()).getCurrentItem();
			//loadingType = 0表示是加载的OverviewFragment
			//只有在这种情况下，才能够滚动
			if(loadingType==0) {
				((ProfileCenterActivity) getActivity()).setStickyViewPosition(Math.max(top, 0 - signatureContainer.getTop()));
			}
		}
	}

	@Override
	public void onScrollTop() {
		// Back at the top, page 0 gets the sticky view set to exactly
		// -signatureContainer.getTop().
		if (getActivity() instanceof ProfileCenterActivity) {
			int loadingType = ((ProfileCenterActivity) getActivity()).getCurrentItem();
			if(loadingType==0) {
				((ProfileCenterActivity) getActivity()).setStickyViewPosition(-signatureContainer.getTop());
			}
		}
	}
}
