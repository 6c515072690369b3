/*
 * Shows the outcome of one challenge as a vertical stack of result views. It fills them from data
 * handed in through setResultData or, when none is held, by requesting the challenge result from
 * the server by challengeId. onResume chooses between the two: a null mCurrentResultInfo triggers
 * requestResult, whose callback rebuilds a PlayResultModel from the replay data and then calls
 * fillData, while held data goes straight to fillData. fillData pushes the model into each view,
 * updates the stored level title, shows rank tips and a once-a-day city-first dialog, sets
 * visibility by play type and starts the fade-in animations. The challengeId survives recreation
 * through the saved instance state.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.data.PlayUploadResultModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayResultFragment extends QuizUpBaseFragment<Void> {

	private LinearLayout mContentView;
	ResultTitleView mTitleView;
	ResultScoreView mScoreView;
	ResultLevelView mLevelView;
	ResultContributionView mContributionFragment;
	ResultBtnView mBtnView;
	ResultLytShareView mLytShareView;
	ResultPlayBackView mPlayBackView;
	ResultCompetitionView mCompetitionView;

	/**
	 * Result currently shown; null means it must still be fetched, which onResume checks and
	 * setChallengeId forces.
	 */
	PlayResultModel mCurrentResultInfo;
	/**
	 * Replay data with both players' answers; fillViewData needs it for the playback, share and
	 * button views, and fillData uses its tid in the city-first key.
	 */
	PlayScriptModel mPlayReplyModel;
	private UserInfo mMyInfo;

	Logger LOG = Logger.getLogger(PlayResultFragment.class);
	/**
	 * Play type; -1 selects the competition layout in visiView. Set by setResultData or taken from
	 * the response's type.
	 */
	int mPlayType;
	/**
	 * Stays 0 until set; onCreate restores it only when the saved value is positive.
	 */
	int challengeId = 0;

	/**
	 * Built once in initRequestCallbacks and reused for every request.
	 */
	private SimpleRequestCallback<PlayScriptModel> requestCallBack = null;
	Animation fromAlpha;
	/**
	 * Created in onCreateView; onPause drops all its pending posts so the delayed level count and
	 * sound do not run after the fragment is paused.
	 */
	private Handler handler;
	private View mRoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.d("onCreate()");
		// A saved id of 0 is ignored, leaving the field as setChallengeId or the default left it.
		if (savedInstanceState != null) { // 如果saveInstanceState 存在
			if (savedInstanceState.getInt("challengeId") > 0) {

				challengeId = savedInstanceState.getInt("challengeId");
				LOG.d("onCreate()  challengeId=" + challengeId);

			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the result views are added to the content layout in code
		// below.
		mRoot = inflater.inflate(R.layout.play_result, null);
		mContentView = (LinearLayout) mRoot.findViewById(R.id.play_result_content);
		mMyInfo = BasicDataManager.getMineUserInfo(getActivity());
		fromAlpha = AnimationUtils.loadAnimation(getActivity(), R.anim.play_from_alpha);

		// Must run before onResume calls requestResult, so the callback is not null when passed to
		// doRequest.
		initRequestCallbacks();

		// 结果页视图
		mTitleView = new ResultTitleView(getActivity()); // 标题
		mScoreView = new ResultScoreView(getActivity()); // 成绩
		mLevelView = new ResultLevelView(getActivity()); // 等级
		mBtnView = new ResultBtnView(getActivity()); // 按钮
		mLytShareView = new ResultLytShareView(getActivity()); // 分享
		mPlayBackView = new ResultPlayBackView(getActivity()); // 回看
		mCompetitionView = new ResultCompetitionView(getActivity());// 竞速
		mContributionFragment = new ResultContributionView(getActivity());
		// Carries over a model set by setResultData before the views existed, since that call
		// skips the contribution view while it is null.
		mContributionFragment.setPlayReplyModel(mPlayReplyModel); // 贡献者排行
		// Score, share, playback, level and competition views start hidden; visiView reveals them
		// by play type once data is filled.
		mScoreView.setVisibility(View.GONE);
		mLytShareView.setVisibility(View.GONE);
		mPlayBackView.setVisibility(View.GONE);

		mLevelView.setVisibility(View.GONE);

		mCompetitionView.setVisibility(View.GONE);
		// Add order fixes the vertical order: title, score, level, share, buttons, competition,
		// playback.
		mContentView.addView(mTitleView);
		mContentView.addView(mScoreView);
		mContentView.addView(mLevelView);
		mContentView.addView(mLytShareView);
		mContentView.addView(mBtnView);
		mContentView.addView(mCompetitionView);
		mContentView.addView(mPlayBackView);

		handler = new Handler();

		return mRoot;

	}

	@Override
	public void onResponseSucceed(Response<Void> result) {

	}

	@Override
	public void onDisplay() {
	}

	@Override
	public void onResume() {
		super.onResume();
		LOG.d("onResume()");
		LOG.d("playType:" + mPlayType);
		LOG.d("challengeId:" + challengeId);
		SoundMusicManager smm = SoundMusicManager.getInstance(getActivity());
		smm.changeMenuMusic();

		// Resets the level view and the animations before filling, so returning to the fragment
		// replays the result from the start instead of showing the last frame.
		if (mLevelView != null) {
			mLevelView.setUpLevel(0);
		}
		clearAnimationAll();
		if (mScoreView != null) {
			mScoreView.initAnimation();
		}
		// Data passed in by setResultData is shown directly; otherwise it is fetched by
		// challengeId and shown from the callback.
		if (mCurrentResultInfo == null) {
			requestResult(challengeId);
			LOG.d("onResume()--> requestResult()"); // 结果为空,进行数据请求
		} else {
			fillData();
			LOG.d("onResume()--> fillData()"); // 已请求到数据,填充数据
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPlayBackView != null) {
			mPlayBackView.onPause();
		}
		if (mLevelView != null) {
			mLevelView.cancelCt();
		}
		// Also cancels the 3000 ms task posted by playAnim.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Clearing the result makes the next onResume fetch this challenge instead of showing the old
	 * one.
	 */
	public void setChallengeId(int challengeId) {
		this.mCurrentResultInfo = null;
		this.challengeId = challengeId;
	}

	public int getChallengeId() {
		return challengeId;
	}

	/**
	 * Data given here is shown on the next onResume without a request.
	 */
	public void setResultData(PlayResultModel result, PlayScriptModel replyModel, int mPlayType) {//接受数据
		this.mCurrentResultInfo = result;
		this.mPlayReplyModel = replyModel;
		this.mPlayType = mPlayType;
		if (mContributionFragment != null) {
			mContributionFragment.setPlayReplyModel(mPlayReplyModel);//获取贡献者数据
		}
	}

	void fillData() {
		if (mCurrentResultInfo != null) {
			fillViewData();
			setTitle(getTitle(getActivity()));
			// Only when both titles are known and differ is the user's level title replaced, in
			// memory and through BasicDataManager.
			if (mCurrentResultInfo.xpModel.levelTitle != null && mMyInfo.levelTitle != null) {
				if (!mMyInfo.levelTitle.equals(mCurrentResultInfo.xpModel.levelTitle)) {
					mMyInfo.levelTitle = mCurrentResultInfo.xpModel.levelTitle;
					BasicDataManager.updateMineUserLevel(getActivity(), mCurrentResultInfo.xpModel.levelTitle);
				}
			}

			PlayUploadResultModel xpModel = mCurrentResultInfo.xpModel;
			// upLevel 0 means no level-up values; the current level fields are copied in, e.g.
			// currentLevel 5 makes upLevel 5, so later readers get the current level.
			if (xpModel.upLevel == 0) {
				xpModel.upLevel = xpModel.currentLevel;
				xpModel.upLevelScore = xpModel.currentLevelScore;
				xpModel.upLevelTotalScore = xpModel.currentLevelTotalScore;
			}
			
			if (xpModel != null && mMyInfo != null) {
				// Tips need both ranks positive; e.g. city rank 3 and national rank 120 are
				// formatted with the user's city, while a 0 in either hides the tips.
				if(xpModel.userCityRank > 0 && xpModel.userAllRank > 0) {
					LOG.d("城市排名："+xpModel.userCityRank+" -- 全国排名："+xpModel.userAllRank);
					String rankTips = getResources().getString(R.string.play_result_ranking_tips, mMyInfo.city, xpModel.userCityRank, xpModel.userAllRank);
					if(!TextUtils.isEmpty(rankTips) && mBtnView != null) {
						mBtnView.setRankingTipsText(rankTips);
						mBtnView.setRankingTipsViewVisibility(View.VISIBLE);
					}
				} else {
					if(mBtnView != null) {
						mBtnView.setRankingTipsViewVisibility(View.GONE);
					}
				}
				// The key joins today's yyyy-MM-dd date with the topic id, so the city-first
				// dialog appears at most once per topic per day.
				if(xpModel.userCityRank == 1) {
					// 每天每个专辑只提示一次城市第一
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
    				Date d = new Date(); 
    				String today = sdf.format(d);
    				String key = "is_ranking_showed_" + today;
    				key += ("_tid=" + mPlayReplyModel.tid);
    				boolean todayIsShow = SharedPreferenceUtil.getSharedPreferences(getActivity(), Context.MODE_PRIVATE).getBoolean(key, false);
	    			if(!todayIsShow) {
	    				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
						DialogFirstFragment dialog = new DialogFirstFragment();
						dialog.setPlayingTopic(mCurrentResultInfo.playingTopic);
						dialog.setCityName(mMyInfo.city);
						try {
							// Any exception from these two steps is caught and ignored; because
							// the flag is written first, a failed show still counts as shown for
							// that day.
							SharedPreferenceUtil.getSharedPreferenceEditor(getActivity(), Context.MODE_PRIVATE).putBoolean(key, true).commit();
							dialog.show(ft, "notify_first");
						} catch (Exception e) {
						}
	    			}
				}
			}
			visiView(mPlayType);
			// Animations run only for result codes 1, 2 and 3; any other code leaves the views
			// without the fade-in.
			if (mCurrentResultInfo.result == 1 || mCurrentResultInfo.result == 3
					|| mCurrentResultInfo.result == 2) {
				playAnim(); //播放动画
			}
		}
	}

	/**
	 * Views needing replay data are filled only when mPlayReplyModel exists; the rest need only
	 * mCurrentResultInfo, which fillData ensures is non-null.
	 */
	private void fillViewData() {
		if (mPlayReplyModel != null) {
			String topicName = "";
			if (mCurrentResultInfo != null && mCurrentResultInfo.playingTopic != null) {
				topicName = mCurrentResultInfo.playingTopic.name;
			}
			mPlayBackView.fillResultHistoryData(mPlayReplyModel);
			// The share view's boolean reports whether the result has an opponent.
			if (mCurrentResultInfo.opponent != null) {
				mLytShareView.fillData(mPlayReplyModel, topicName, true);
			} else {
				mLytShareView.fillData(mPlayReplyModel, topicName, false);
			}
			mBtnView.fillData(mCurrentResultInfo, mPlayType, mPlayReplyModel, mCurrentResultInfo.playingTopic);
		}
		mLevelView.fillData(mCurrentResultInfo);
		mScoreView.fillData(mCurrentResultInfo);
		mTitleView.fillData(mCurrentResultInfo, mPlayType);
		mCompetitionView.fillData(mCurrentResultInfo.xpModel);
	}

	/**
	 * Type -1 shows the competition view instead of the share and level views; playback and score
	 * show for every type, and each child also adapts itself to the type.
	 */
	private void visiView(int playType) {
		if (playType == -1) {
			mCompetitionView.setVisibility(View.VISIBLE); //竞速
		} else {
			mLytShareView.setVisibility(View.VISIBLE);
			mLevelView.setVisibility(View.VISIBLE);
			mLytShareView.VisiView(playType);
		}
		mPlayBackView.setVisibility(View.VISIBLE); //回放
		mScoreView.setVisibility(View.VISIBLE); // 成绩
		mTitleView.visiView(playType);
		mScoreView.VisiView(playType);
		mBtnView.visiView(playType); // 按钮
	}

	/**
	 * Runs from onResume, after onCreateView has created every view it touches.
	 */
	private void clearAnimationAll() {

		mBtnView.clearAnimation();
		mLevelView.clearAnimation();
		mScoreView.clearAnimation();
		mScoreView.clearScoreAnimation();
		mTitleView.clearTitleAnimation();

	}

	/**
	 * One alpha animation is shared by five views, with fill-after so they keep the end state;
	 * after 3000 ms the level counter starts and result sound 4 plays, unless onPause removed the
	 * post.
	 */
	private void playAnim() {
		fromAlpha.setDuration(500);
		fromAlpha.setFillAfter(true);
		mLytShareView.startAnimation(fromAlpha);
		mPlayBackView.startAnimation(fromAlpha);
		mBtnView.startAnimation(fromAlpha);
		mLevelView.startAnimation(fromAlpha);
		mScoreView.startAnimation(fromAlpha);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mLevelView.startCt();
				SoundMusicManager.getInstance(getActivity()).playResultSound(4);
			}
		}, 3000);
	}

	/**
	 * Topic name when known, else the generic result string; fillData calls it once data arrives,
	 * so the title switches from the fallback to the topic.
	 */
	@Override
	public String getTitle(Context ctx) {

		return (mCurrentResultInfo != null && mCurrentResultInfo.playingTopic != null) ? mCurrentResultInfo.playingTopic.name : ctx
				.getString(R.string.play_result);

	}

	/**
	 * Sends challengeId as a business parameter to the challenge result path; the reply is parsed
	 * as PlayScriptModel and handled by requestCallBack.
	 */
	public void requestResult(int challengeId) {

		LOG.d("requestResult challengeId=" + challengeId);

		AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/challenge/result");
		req.addBizParam("challengeId", challengeId);
		doRequest(req, PlayScriptModel.class, requestCallBack);

	}

	private void initRequestCallbacks() {

		if (requestCallBack == null) {
			requestCallBack = new SimpleRequestCallback<PlayScriptModel>(getActivity()) {
				@Override
				public void onResponseSucceed(Response<PlayScriptModel> result) {
					// A response arriving while the fragment is not visible is dropped, so
					// mCurrentResultInfo stays null and the next onResume requests again.
					if (isVisible()) {
						PlayResultModel playResult = new PlayResultModel();

						mPlayReplyModel = result.data; // 给play回放 和play分享赋值
						LOG.d("DATA:"+result.rawJson);

						if (mPlayReplyModel != null) {
							LOG.d("TYPE:"+mPlayReplyModel.type);
							// 双方回答的最大步数
							int userReplyStep = 0;
							if (mPlayReplyModel.userReplay != null) {

								for (int i = 0; i < mPlayReplyModel.userReplay.size(); i++) {

									if (mPlayReplyModel.userReplay.get(i).stepSeq > userReplyStep) {
										userReplyStep = mPlayReplyModel.userReplay.get(i).stepSeq;
									}
								}
							}
							int friendReplyStep = 0;
							if (mPlayReplyModel.rivalReplay != null) {
								for (int i = 0; i < mPlayReplyModel.rivalReplay.size(); i++) {
									if (mPlayReplyModel.rivalReplay.get(i).stepSeq > friendReplyStep) {

										friendReplyStep = mPlayReplyModel.rivalReplay.get(i).stepSeq;

									}

								}
							}
							// 每一步只计第一条回答的得分
							int gameScore = 0;
							int friendScore = 0;
							if (mPlayReplyModel.userReplay != null) {
								// For each step from 0 to the highest, only the first entry with
								// that step counts; e.g. steps 0, 1, 1, 2 with scores 10, 20, 5,
								// 30 give 10 + 20 + 30 = 60.
								for (int i = 0; i < userReplyStep + 1; i++) {
									for (int j = 0; j < mPlayReplyModel.userReplay.size(); j++) {
										if (i == mPlayReplyModel.userReplay.get(j).stepSeq) {
											gameScore += mPlayReplyModel.userReplay.get(j).score;
											break;
										}
									}

								}
							}
							if (mPlayReplyModel.rivalReplay != null) {
								for (int i = 0; i < friendReplyStep + 1; i++) {
									for (int j = 0; j < mPlayReplyModel.rivalReplay.size(); j++) {
										if (i == mPlayReplyModel.rivalReplay.get(j).stepSeq) {

											friendScore += mPlayReplyModel.rivalReplay.get(j).score;
											break;
										}
									}
								}
							}

							// Builds the same model setResultData would receive: result code and
							// xp data come from userCurrentScore, the topic from cid and tid.
							playResult.gameScore = gameScore;
							playResult.xpModel = mPlayReplyModel.userCurrentScore; // 玩家当前数据
							playResult.opponent = mPlayReplyModel.rivalUser; // 好友信息
							playResult.result = mPlayReplyModel.userCurrentScore.challengeResult; //玩游戏结果
							playResult.gameScore = gameScore;
							playResult.friendScore = friendScore;
							playResult.playingTopic = BasicDataManager.getTopic(getActivity(), mPlayReplyModel.cid, mPlayReplyModel.tid); //获取题目专辑数据
							mCurrentResultInfo = playResult;
							// The response decides the play type, replacing any value set earlier.
							mPlayType = mPlayReplyModel.type; // 游戏类型

							fillData();

						}
					}
				}

			};
		}
	}

	/**
	 * 获取string资源
	 * 
	 * @param id
	 * @return
	 */
	public String getResString(int id) {
		// isVisible implies the fragment is added, so getResources has a host; otherwise an empty
		// string is returned.
		if (isVisible()) {
			return getResources().getString(id);
		} else {
			return "";
		}

	}
	
	/**
	 * Asks the base fragment to show its loading indicator in the center rather than in the header
	 * bar.
	 */
	@Override
	public boolean isShowLoadingInCenter() {
		return true;
	}
	
	@Override
	public boolean isShowLoadingInHeaderBar() {
		return false;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate, which restores the id only if it is positive.
		outState.putInt("challengeId", challengeId);
	}
}
