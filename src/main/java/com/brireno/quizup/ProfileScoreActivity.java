/*
 * Shows a user's win, draw and loss percentages, taken from the UserInfo passed in the "user_info"
 * extra, and lists the topics that user has marked as favorites. onCreate fills the three labels
 * and sends one request through doRequest. The base class hands the parsed PlayedTopic array to
 * onResponseSucceed. That method colours each entry, fills its name and category icon from
 * BasicDataManager, then inflates and appends one row per entry. When the extra is absent, no
 * request is sent and the labels keep their layout text.
 */
package com.brireno.quizup;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.net.Response;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.views.RoundedImageView;

public class ProfileScoreActivity extends QuizUpBaseActivity<PlayedTopic[]> {
	private LinearLayout mLikeLayout;
	private TextView mWin, mDraw, mLose;
	private UserInfo mUserInfo;
	/**
	 * Background colours are assigned by position in the response, and any entry past the last
	 * index reuses the final colour.
	 */
	final int[] levelColors = new int[] { Color.parseColor("#de5d51"),
			Color.parseColor("#e88475"),

			Color.parseColor("#fdc055"), Color.parseColor("#40c299"),
			Color.parseColor("#00b5d9"), Color.parseColor("#6393f3"),
			Color.parseColor("#7668cd") };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_score_activity);
		setTitle("兴趣爱好");
		setHeaderBarLeftButtonText("");
		setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
		mLikeLayout = (LinearLayout) findViewById(R.id.like_layout);
		mWin = (TextView) findViewById(R.id.win_percent);
		mDraw = (TextView) findViewById(R.id.draw_percent);
		mLose = (TextView) findViewById(R.id.fail_percent);
		mUserInfo = (UserInfo) getIntent().getSerializableExtra(
				"user_info");
		if (mUserInfo != null) {
			getTheirFavoriteTopics(mUserInfo.uid);
			int winGames = mUserInfo.wins;
			int drawGames = mUserInfo.draws;
			int lossGames = mUserInfo.losses;

			// Integer division truncates, so loss is taken as the remainder to keep the three
			// values summing to 100; for example, 1 win, 1 draw and 1 loss give 33, 33 and 34.
			int total = winGames + lossGames + drawGames;
			if (total != 0) {
				int winPercent = winGames * 100 / total;
				int drawPercent = drawGames * 100 / total;
				int losePercent = 100 - winPercent - drawPercent;
				mWin.setText("胜利 " + winPercent + "%");
				mDraw.setText("平局 " + drawPercent + "%");
				mLose.setText("失败 " + losePercent + "%");
			} else if (total == 0) {
				mWin.setText("胜利 " + 0 + "%");
				mDraw.setText("平局 " + 0 + "%");
				mLose.setText("失败 " + 0 + "%");
			}

		}

	}

	/**
	 * The uid is sent as a string business parameter, and the reply is parsed as a PlayedTopic
	 * array for onResponseSucceed.
	 */
	private void getTheirFavoriteTopics(int uid) {
		AuthorizedRequest req = new AuthorizedRequest(this,
				"/dada/user/favorite/list");
		req.addBizParam("uid", uid + "");
		doRequest(req, PlayedTopic[].class);		
	}

	@Override
	public void onResponseSucceed(Response<PlayedTopic[]> result) {
		// A null or empty result leaves the list layout untouched.
		if ((result.data != null) && ( result.data.length>0)) {
			int i=0;			
			// Nine entries, for example, give indices 7 and 8 the colour at index 6.
			for(i=0;i<result.data.length;i++){
				if (i<levelColors.length) {
					result.data[i].iconBgColor = levelColors[i];
				}else{
					result.data[i].iconBgColor = levelColors[levelColors.length-1];
				}
			}
			for (i = 0; i < result.data.length; i++) {
				// The name and icon URL are overwritten only when the local lookup finds the topic
				// or category; otherwise the values from the response stay.
				Topic local = BasicDataManager.getTopic(this,
						result.data[i].cid, result.data[i].tid);
				TopicCategory localCategory = BasicDataManager
						.getTopicCategory(this, result.data[i].cid);
				if (local != null) {
					result.data[i].tName = local.name;					
				}
				if (localCategory != null) {
					result.data[i].cIconUrl = localCategory.iconWhiteUrl;					
				}
			}

			for (i = 0; i < result.data.length; i++) {
				// Entries with cid or tid of -1 get no row, but they still used up a colour slot,
				// so colours follow response position rather than display position.
				if ((result.data[i].cid != -1) && (result.data[i].tid != -1)) {
					View tempItem = LayoutInflater.from(
							ProfileScoreActivity.this).inflate(
							R.layout.profile_home_like_topic_item, null);
					RoundedImageView tempTopicIcon = (RoundedImageView) tempItem
							.findViewById(R.id.topic_icon);
					TextView tempTopicName = (TextView) tempItem
							.findViewById(R.id.topic_name);
					TextView tempTopicLevel = (TextView) tempItem
							.findViewById(R.id.topic_level);
					TextView tempTopicTitle = (TextView) tempItem
							.findViewById(R.id.topic_title);

					tempTopicName.setText(result.data[i].tName);
					tempTopicLevel.setText(result.data[i].currentLevel + "");					
					tempTopicTitle.setText(result.data[i].levelTitle);

					// Eight radii hold x and y for each of the four corners; the null inset and
					// inner arrays give a filled shape with no hole.
					float[] roundedRadius = { 5, 5, 5, 5, 5, 5, 5, 5 };
					RoundRectShape roundShape = new RoundRectShape(
							roundedRadius, null, null);
					ShapeDrawable shapDrawable = new ShapeDrawable(roundShape);
					Paint paint = shapDrawable.getPaint();
					paint.setColor((int) result.data[i].iconBgColor);
					tempTopicIcon.setBackgroundDrawable(shapDrawable);
					// Rows are appended without clearing the layout, so every successful response
					// adds its rows after any already present.
					mLikeLayout.addView(tempItem);
					displayImageWithFullUrl(tempTopicIcon, result.data[i].cIconUrl);
				}
			}

		}
	}

}
