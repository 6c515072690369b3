/*
 * Builds a shareable result card for a finished match. The constructor stores the context, both
 * players' info and the result model. createView inflates the share layout and fills it in, and
 * convertViewToBitmap renders any view, such as the one createView returns, into a bitmap. The
 * context must be an Activity, because createView casts it to reach the application that loads the
 * avatars.
 */
package com.brireno.quizup.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.RoundedImageView;

public class PlayResultShareView {

	private final Logger LOG = Logger.getLogger(PlayResultShareView.class);

	private Context context;

	private UserInfo mMyInfo;
	private UserInfo mOpponentInfo;
	private PlayResultModel mCurrentResultInfo;

	LinearLayout mShareResultView;
	TextView mShareResultTips;
	TextView mShareResultFriendName;

	RoundedImageView mShareResultSelfView;
	RoundedImageView mShareResultFriendView;

	TextView mShareResultTopicName;
	TextView mShareResultScore;

	TextView mShareResultBottomTips;

	public PlayResultShareView(Context context, UserInfo myInfo,
			UserInfo opponentInfo, PlayResultModel resultModel) {
		this.context = context;
		this.mMyInfo = myInfo;
		this.mOpponentInfo = opponentInfo;
		this.mCurrentResultInfo = resultModel;

	}

	public View createView() {
		// createView returns null without inflating when any of the four constructor inputs is
		// null.
		View mRoot = null;
		if (context == null || mMyInfo == null || mOpponentInfo == null
				|| mCurrentResultInfo == null)
			return mRoot;

		// 分享图片布局
		mRoot = LayoutInflater.from(context).inflate(
				R.layout.play_result_share, null);

		mShareResultView = (LinearLayout) mRoot
				.findViewById(R.id.share_result_view);
		mShareResultTips = (TextView) mRoot
				.findViewById(R.id.share_result_tips);
		mShareResultFriendName = (TextView) mRoot
				.findViewById(R.id.share_result_friend_name);
		mShareResultSelfView = (RoundedImageView) mRoot
				.findViewById(R.id.share_result_self_avatar);
		mShareResultFriendView = (RoundedImageView) mRoot
				.findViewById(R.id.share_result_friend_avatar);
		mShareResultTopicName = (TextView) mRoot
				.findViewById(R.id.share_result_topic_name);
		mShareResultScore = (TextView) mRoot
				.findViewById(R.id.share_result_score);
		mShareResultBottomTips = (TextView) mRoot
				.findViewById(R.id.share_result_bottom_pk_tips);

		// 布局数据填充
		String tips = "我刚在达答击败了";
		// Result code 1 gives the victory wording, 2 the defeat wording and 3 the draw wording;
		// any other value gives a neutral challenge wording.
		if (mCurrentResultInfo.result == 1) {
			tips = "我刚在达答击败了";
		} else if (mCurrentResultInfo.result == 2) {
			tips = "我刚在达答输给了";
		} else if (mCurrentResultInfo.result == 3) {
			tips = "我刚在达答逼平了";
		} else {
			tips = "我刚在达答挑战了";
		}
		mShareResultTips.setText(tips);

		// The opponent's name comes from the result model, while the opponent's avatar below comes
		// from the separately passed opponent info.
		mShareResultFriendName.setText(mCurrentResultInfo.opponent.nickName);

		((QuizUpApplication) ((Activity) context).getApplication()).display(
				mShareResultSelfView,
				ImageUtils.getFullUrl(mMyInfo.avatarName, "width", 120));
		((QuizUpApplication) ((Activity) context).getApplication()).display(
				mShareResultFriendView,
				ImageUtils.getFullUrl(mOpponentInfo.avatarName, "width", 120));

		// The topic text is set only when the result has a topic and its category is found, giving
		// for example "Category: Topic". Otherwise the layout's own text remains.
		if (mCurrentResultInfo.playingTopic != null) {
			TopicCategory cate = BasicDataManager.getTopicCategory(context,
					mCurrentResultInfo.playingTopic.cid);
			if (cate != null) {
				mShareResultTopicName.setText(cate.name + ": "
						+ mCurrentResultInfo.playingTopic.name);
			}
		}
		// The player's own score comes first, so a gameScore of 80 and a friendScore of 60 show as
		// "80 - 60".
		mShareResultScore.setText(mCurrentResultInfo.gameScore + " - "
				+ mCurrentResultInfo.friendScore);
		LOG.d("friendScore=" + mCurrentResultInfo.friendScore);
		mShareResultBottomTips.setText("下载“达答”加我（" + mMyInfo.nickName
				+ "）好友，和我PK吧！");

		return mRoot;
	}

	/**
	 * 将一View转换成Bitmap对象
	 */
	public Bitmap convertViewToBitmap(View view) {
		Bitmap bitmap = null;
		if (view != null) {
			// UNSPECIFIED specs let the view take its content size. It is then laid out at the
			// origin, so the drawing cache covers its whole area.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			// The returned bitmap is the view's drawing cache. A null view gives a null result.
			bitmap = view.getDrawingCache();
		}
		return bitmap;
	}

}
