/*
 * Shows a daily competition screen. Each resume clears the view and requests the competition group
 * from the server. onResponseSucceed then picks one of three states (running, about to begin,
 * finished) for updateUi to draw. updateUi fills the header, starts a one-second countdown on the
 * shared handler through currentRunnable or upCommingRunnable, and calls getRankList, whose reply
 * initRankData turns into two ranking lists. The state button opens a dialog that spends coins on
 * the server before gotoPlay, or goes straight to play once the user has joined; init and onPause
 * clear pending countdown callbacks.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.AwardManager;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Competition;
import com.brireno.quizup.data.CompetitionGroup;
import com.brireno.quizup.data.CompetitionRank;
import com.brireno.quizup.data.CompetitionUserInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.ui.views.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The type argument CompetitionGroup matches the response type that requestCompetition asks for,
 * so the group model arrives in the onResponseSucceed override below.
 */
public class DayGameFragment extends QuizUpBaseFragment<CompetitionGroup> implements View.OnClickListener {
	/**
	 * Millisecond units used by getTime to split a duration and by both runnables as the tick
	 * length.
	 */
	public static final int ONE_SECOND = 1000;
	public static final int ONE_MINUTES = 60 * 1000;
	public static final int ONE_HOURS = 60 * 60 * 1000;
	/**
	 * State codes passed to updateUi to choose which Competition to draw and which countdown to
	 * start.
	 */
	private static final int TYPE_UPCOMMING = 1;
	private static final int TYPE_CURRENT = 2;
	private static final int TYPE_GAME_OVER = 3;
	/**
	 * Last group received from the server; onClick, onGoBtnClickListener and gotoPlay read it, and
	 * isJoin is set to 1 locally after coins are spent.
	 */
	private CompetitionGroup mComGroup;
	/**
	 * Both formats use the device's default locale and time zone and are shared by getUpComingTime
	 * and getNextTime.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Coin amount subtracted locally through AwardManager only after the server accepts the coin
	 * request.
	 */
	private static final int USE_COINS = 100;
	private View mGameTitleView;
	private TextView mCompetitionTitle;
	private TextView mCompetitionState;
	private View mCompetitionTimeView;
	private TextView mCompetitionTimeWithOutDrawable;
	private TextView mCompetitionTime;
	private ImageView mCompetitionStateBtn;
	private View mCompetitionRoleView;
	private TextView mCompetitionRoleTv;
	private TextView mCompetitionRoleTvHole;
	private TextView mCompetitionRoleDetailTv;
	private TextView mCompetitionTotalRankingTitle;
	private LinearLayout mCompetitionTotalRankingView;

	private TextView mCompetitionMyRankingTitle;
	private LinearLayout mCompetitionMyRankingView;

	/**
	 * Milliseconds left until the shown competition ends; updateUi sets it and both runnables
	 * subtract one second per tick.
	 */
	private long diffTime = 0;
	/**
	 * Milliseconds left until the upcoming competition starts; only upCommingRunnable counts it
	 * down.
	 */
	private long upCommingDiffTime = 0;
	/**
	 * Created on the first tap and reused for later taps.
	 */
	private DialogBeginGameFragment mDialogBeginGameFragment;
	/**
	 * Passed as mType to initRankData, which compares against the literals 1 and 2.
	 */
	private static final int TOTAL_RANKIGN = 1;
	private static final int MY_RANKING = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout parameters are not applied
		// against the container.
		View view = inflater.inflate(R.layout.day_game, null);
		initView(view);
		return view;
	}

	private void initView(View v) {
		mGameTitleView = v.findViewById(R.id.game_title_view);
		mCompetitionTitle = (TextView) v.findViewById(R.id.competition_title);
		mCompetitionState = (TextView) v.findViewById(R.id.competition_state);
		mCompetitionTimeView = v.findViewById(R.id.competition_time_view);
		mCompetitionTime = (TextView) v.findViewById(R.id.competition_time);
		mCompetitionTimeWithOutDrawable = (TextView) v.findViewById(R.id.competition_time_without_drawable);
		mCompetitionStateBtn = (ImageView) v.findViewById(R.id.competition_state_btn);
		mCompetitionRoleView = v.findViewById(R.id.competition_role_view);
		mCompetitionRoleTv = (TextView) v.findViewById(R.id.competition_role_tv);
		mCompetitionRoleTvHole = (TextView) v.findViewById(R.id.competition_role_tv_hole);
		mCompetitionRoleDetailTv = (TextView) v.findViewById(R.id.competition_role_detail_tv);
		mCompetitionTotalRankingTitle = (TextView) v.findViewById(R.id.competition_total_ranking_title);
		mCompetitionTotalRankingView = (LinearLayout) v.findViewById(R.id.competition_total_ranking_view);
		mCompetitionMyRankingTitle = (TextView) v.findViewById(R.id.competition_my_ranking_title);
		mCompetitionMyRankingView = (LinearLayout) v.findViewById(R.id.competition_my_ranking_view);

		mCompetitionStateBtn.setOnClickListener(this);
		mCompetitionRoleDetailTv.setOnClickListener(this);
		// The header colour comes from the competition id stored by an earlier updateUi; before
		// any id is stored getBgColor falls back to 1. The colour is set only when the view is
		// built, so a newly saved id shows on the next view creation.
		mGameTitleView.setBackgroundColor(getResources().getColor(getBgColor()));
	}

	@Override
	public void onResponseSucceed(Response<CompetitionGroup> result) {
		// Only result code 0 with data is handled; any other reply leaves the view in the cleared
		// state set by init.
		if (result != null && result.result == 0 && result.data != null) {
			mComGroup = result.data;
			// A running competition wins. Otherwise a next one flagged isAboutToBegin == 1 is
			// shown as upcoming, else the previous one as finished. With no previous competition
			// in those branches nothing is drawn.
			if (result.data.currentCompetition != null) {
				updateUi(result.data, TYPE_CURRENT, result.data.serverTime);
			} else {
				if (result.data.nextCompetition != null) {
					if (result.data.isAboutToBegin == 1)
						updateUi(result.data, TYPE_UPCOMMING, result.data.serverTime);
					else {
						if (result.data.previousCompetition != null) {
							updateUi(result.data, TYPE_GAME_OVER, result.data.serverTime);
						}
					}
				} else {
					if (result.data.previousCompetition != null) {
						updateUi(result.data, TYPE_GAME_OVER, result.data.serverTime);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first hides sections from the last visit and stops old ticks before the new
		// response starts a fresh countdown.
		init();
		requestCompetition();
	}

	private void init() {
		mCompetitionState.setText("");
		mCompetitionTimeView.setVisibility(View.GONE);
		mCompetitionStateBtn.setVisibility(View.GONE);
		mCompetitionRoleView.setVisibility(View.GONE);

		mCompetitionTotalRankingTitle.setVisibility(View.GONE);
		mCompetitionTotalRankingView.setVisibility(View.GONE);

		mCompetitionMyRankingTitle.setVisibility(View.GONE);
		mCompetitionMyRankingView.setVisibility(View.GONE);

		// Passing null removes every pending callback on this handler, so at most one countdown
		// runs after each updateUi.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * model stays null only if the chosen slot is empty; then the view is left as init cleared it.
	 */
	private void updateUi(CompetitionGroup mCompetitionModel, int type, long serverTime) {
		Competition model;
		if (type == TYPE_CURRENT) {
			model = mCompetitionModel.currentCompetition;
		} else if (type == TYPE_UPCOMMING) {
			model = mCompetitionModel.nextCompetition;
		} else {
			model = mCompetitionModel.previousCompetition;
		}
		if (model != null) {
			// Saving the id here is what getBgColor later reads to pick the header colour.
			SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(getActivity(), Context.MODE_PRIVATE);
			editor.putInt(SharedPreferenceUtil.DAYGAME_COMPETITION_ID, model.competitionId).commit();
			mCompetitionTitle.setText(model.title);
			mCompetitionTimeView.setVisibility(View.VISIBLE);
			mCompetitionRoleView.setVisibility(View.VISIBLE);
			if (type == TYPE_CURRENT) {
				mCompetitionState.setText(getText(R.string.daygame_ongoing));
				mCompetitionStateBtn.setImageResource(R.drawable.competition_btn_start);
				mCompetitionStateBtn.setClickable(true);
				// Both ends come from the server clock, so a wrong device clock does not skew the
				// countdown; for example 5400000 ms left displays "01 : 30 : 00".
				diffTime = (model.endTime - serverTime);
				mCompetitionTime.setVisibility(View.VISIBLE);
				mCompetitionTimeWithOutDrawable.setVisibility(View.GONE);
				mCompetitionTime.setText(getTime(diffTime));
				// The first tick fires one second later, and currentRunnable re-posts itself from
				// then on.
				handler.postDelayed(currentRunnable, ONE_SECOND);
				mCompetitionTotalRankingTitle.setText(getText(R.string.daygame_current_ranking));
				getRankList(model.competitionId);

			} else if (type == TYPE_UPCOMMING) {
				mCompetitionState.setText(R.string.daygame_upcoming);
				mCompetitionStateBtn.setImageResource(R.drawable.competition_btn_upcoming);
				mCompetitionStateBtn.setClickable(false);
				// Both counters are set so that when the start is reached diffTime already holds
				// the time left until the end.
				upCommingDiffTime = (model.startTime - serverTime);
				diffTime = (model.endTime - serverTime);
				mCompetitionTime.setVisibility(View.GONE);
				mCompetitionTimeWithOutDrawable.setVisibility(View.VISIBLE);
				// The upcoming state shows the schedule text instead of a running clock.
				// mCompetitionTime is hidden while upCommingRunnable keeps updating its text.
				mCompetitionTimeWithOutDrawable.setText(getUpComingTime(model.startTime, model.endTime));
				handler.postDelayed(upCommingRunnable, ONE_SECOND);

				mCompetitionTotalRankingTitle.setText(getText(R.string.daygame_before_ranking));
				// Before a competition starts, the ranking area shows the results of the previous
				// one.
				if (mCompetitionModel.previousCompetition != null) {
					getRankList(mCompetitionModel.previousCompetition.competitionId);
				}
			} else if (type == TYPE_GAME_OVER) {
				mCompetitionStateBtn.setImageResource(R.drawable.competition_btn_gameover);
				mCompetitionStateBtn.setClickable(false);
				mCompetitionTotalRankingTitle.setText(getText(R.string.daygame_game_ranking));
				// A finished state with a next competition shows that one's schedule; without one
				// the clock shows a zero duration, "00 : 00 : 00".
				if (mCompetitionModel.nextCompetition != null) {
					mCompetitionState.setText(R.string.daygame_nexttime);
					mCompetitionTime.setVisibility(View.GONE);
					mCompetitionTimeWithOutDrawable.setVisibility(View.VISIBLE);
					mCompetitionTimeWithOutDrawable.setText(getNextTime(mCompetitionModel.nextCompetition.startTime,
							mCompetitionModel.nextCompetition.endTime));
				} else {
					mCompetitionTime.setVisibility(View.VISIBLE);
					mCompetitionTime.setText((getTime(0)));
					mCompetitionState.setText(getText(R.string.daygame_game_over));
					mCompetitionTimeWithOutDrawable.setVisibility(View.GONE);
				}
				getRankList(model.competitionId);
			}
			mCompetitionStateBtn.setVisibility(View.VISIBLE);
			// The short text shows only the description, and the full text adds rewardRules; the
			// detail toggle in onClick switches between them.
			mCompetitionRoleTv.setText(getText(R.string.daygame_role) + model.desc);
			mCompetitionRoleTvHole.setText(getText(R.string.daygame_role) + model.desc + "\n" + model.rewardRules);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ticks stop while paused; onResume does not resume them but requests fresh data, which
		// restarts them with server-based times.
		handler.removeCallbacksAndMessages(null);
	}

	private void requestCompetition() {
		// The reply goes to onResponseSucceed above, which draws the state.
		AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/competition/get");
		doRequest(req, CompetitionGroup.class);
	}

	/**
	 * Posted runnables run on the looper of the thread that built the fragment, which is where the
	 * view updates inside them happen.
	 */
	Handler handler = new Handler();
	Runnable currentRunnable = new Runnable() {
		@Override
		public void run() {
			// Subtracts before drawing and re-posts while at least a second remains; with 1500 ms
			// left the tick leaves 500, shows "00 : 00 : 00" and switches to the finished look
			// with the button disabled.
			diffTime -= ONE_SECOND;
			mCompetitionTime.setText((getTime(diffTime)));
			if (diffTime >= ONE_SECOND) {
				handler.postDelayed(this, ONE_SECOND);
			} else {
				mCompetitionState.setText(getText(R.string.daygame_game_over));
				mCompetitionStateBtn.setImageResource(R.drawable.competition_btn_gameover);
				mCompetitionTotalRankingTitle.setText(getText(R.string.daygame_game_ranking));
				mCompetitionStateBtn.setClickable(false);
			}
		}
	};

	Runnable upCommingRunnable = new Runnable() {
		@Override
		public void run() {
			// diffTime is decremented as well so the end countdown stays correct through the wait.
			upCommingDiffTime -= ONE_SECOND;
			diffTime -= ONE_SECOND;
			mCompetitionTime.setText((getTime(diffTime)));
			// When the start is reached the button becomes a clickable start button and a new
			// request fetches the running state from the server.
			if (upCommingDiffTime >= ONE_SECOND) {
				handler.postDelayed(this, ONE_SECOND);
			} else {
				mCompetitionState.setText(getText(R.string.daygame_current_ranking));
				mCompetitionStateBtn.setImageResource(R.drawable.competition_btn_start);
				mCompetitionStateBtn.setClickable(true);
				mCompetitionTime.setVisibility(View.VISIBLE);
				mCompetitionTimeWithOutDrawable.setVisibility(View.GONE);
				requestCompetition();
			}
		}
	};

	/**
	 * Splits milliseconds into zero-padded hours, minutes and seconds; for example 3725000 gives
	 * hour 1, remainder 125000 gives 2 minutes, and 5000 gives 5 seconds, so "01 : 02 : 05". Hours
	 * are not capped, so 100 hours prints three digits.
	 */
	private String getTime(long diffTime) {
		long hour = diffTime / ONE_HOURS;
		long minutes = diffTime % ONE_HOURS / ONE_MINUTES;
		long second = (diffTime % ONE_HOURS % ONE_MINUTES) / ONE_SECOND;
		String hourStr;
		if (hour < 10) {
			hourStr = "0" + hour;
		} else {
			hourStr = "" + hour;
		}
		String minutesStr;
		if (minutes < 10) {
			minutesStr = "0" + minutes;
		} else {
			minutesStr = "" + minutes;
		}
		String secondStr;
		if (second < 10) {
			secondStr = "0" + second;
		} else {
			secondStr = "" + second;
		}
		return hourStr + " : " + minutesStr + " : " + secondStr;
	}

	/**
	 * Same-day competitions starting today read as the daygame_tonight text plus "HH:mm - HH:mm".
	 * Same-day ones on another date put the start date first. Multi-day ones show the date and
	 * time at both ends. "Today" uses the device clock, unlike the countdowns.
	 */
	private String getUpComingTime(long startTime, long endTime) {
		if (dateFormat.format(new Date(startTime)).equals(dateFormat.format(new Date(endTime)))) {
			if (dateFormat.format(new Date(startTime)).equals(dateFormat.format(new Date(System.currentTimeMillis())))) {
				return this.getResources().getText(R.string.daygame_tonight) + " " + timeFormat.format(new Date(startTime)) + " - "
						+ timeFormat.format(new Date(endTime));
			} else {
				return dateFormat.format(new Date(startTime)) + " " + timeFormat.format(new Date(startTime)) + " - "
						+ timeFormat.format(new Date(endTime));
			}
		} else {
			return dateFormat.format(new Date(startTime)) + " " + timeFormat.format(new Date(startTime)) + " - " + dateFormat.format(new Date(endTime))
					+ " " + timeFormat.format(new Date(endTime));
		}
	}

	/**
	 * Builds the same three forms as getUpComingTime; it labels the next competition's schedule in
	 * the finished state.
	 */
	private String getNextTime(long startTime, long endTime) {
		if (dateFormat.format(new Date(startTime)).equals(dateFormat.format(new Date(endTime)))) {
			if (dateFormat.format(new Date(startTime)).equals(dateFormat.format(new Date(System.currentTimeMillis())))) {
				return this.getResources().getText(R.string.daygame_tonight) + " " + timeFormat.format(new Date(startTime)) + " - "
						+ timeFormat.format(new Date(endTime));
			} else {
				return dateFormat.format(new Date(startTime)) + " " + timeFormat.format(new Date(startTime)) + " - "
						+ timeFormat.format(new Date(endTime));
			}
		} else {
			return dateFormat.format(new Date(startTime)) + " " + timeFormat.format(new Date(startTime)) + " - " + dateFormat.format(new Date(endTime))
					+ " " + timeFormat.format(new Date(endTime));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mCompetitionStateBtn) {
			// isJoin == 0 means the coin step has not been done, so the dialog is shown; otherwise
			// play starts directly.
			if (mComGroup.isJoin == 0) {
				if (mDialogBeginGameFragment == null) {
					mDialogBeginGameFragment = new DialogBeginGameFragment();
				}
				// Set on every tap because the dialog instance is reused.
				mDialogBeginGameFragment.setOnGoBtnClickListener(onGoBtnClickListener);
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				// Skips showing when the dialog is already added, so rapid taps do not open it
				// twice.
				if (!mDialogBeginGameFragment.isVisible() && !mDialogBeginGameFragment.isAdded()) {
					mDialogBeginGameFragment.show(ft, "dialog");
				}
			} else {
				gotoPlay();
			}
		} else if (v == mCompetitionRoleDetailTv) {
			// Toggles between the short and full rule text and flips the toggle label between its
			// two strings.
			if (mCompetitionRoleTv.getVisibility() == View.VISIBLE) {
				mCompetitionRoleTv.setVisibility(View.GONE);
				mCompetitionRoleTvHole.setVisibility(View.VISIBLE);
				mCompetitionRoleDetailTv.setText(getText(R.string.daygame_role_pack_up));
			} else {
				mCompetitionRoleTv.setVisibility(View.VISIBLE);
				mCompetitionRoleTvHole.setVisibility(View.GONE);
				mCompetitionRoleDetailTv.setText(getText(R.string.daygame_role_detail));
			}
		}
	}

	View.OnClickListener onGoBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only a running competition can be joined; with no current competition the tap does
			// nothing.
			if (mComGroup != null && mComGroup.currentCompetition != null) {
				AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/competition/coins/use");
				req.addBizParam("competitionId", mComGroup.currentCompetition.competitionId);
				doRequest(req, Void.class, new SimpleRequestCallback<Void>(getActivity()) {

					@Override
					public void onResponseSucceed(Response<Void> result) {
						// Marking the group joined locally lets the next state button tap skip the
						// dialog until a fresh response replaces mComGroup.
						mComGroup.isJoin = 1;
						AwardManager.minusCoins(getActivity(), USE_COINS);
						gotoPlay();
					}

					@Override
					public void onResponseFailure(Response<Void> result) {
						super.onResponseFailure(result);
					}
				});
				// The dialog closes as soon as the request is sent, without waiting for the reply.
				if (mDialogBeginGameFragment != null && mDialogBeginGameFragment.isAdded() && mDialogBeginGameFragment.isVisible()) {
					mDialogBeginGameFragment.dismiss();
				}
			}
		}
	};

	/**
	 * Maps the saved id modulo 7 to a weekday colour; for example id 10 gives 3, the Wednesday
	 * colour. A negative id gives a negative remainder and lands on the Monday default.
	 */
	private int getBgColor() {
		SharedPreferences sp = SharedPreferenceUtil.getSharedPreferences(getActivity(), Context.MODE_PRIVATE);
		int competitionId = sp.getInt(SharedPreferenceUtil.DAYGAME_COMPETITION_ID, 1);
		int resId;
		switch (competitionId % 7) {
			case 0:
				resId = R.color.daygame_sunday;
				break;
			case 1:
				resId = R.color.daygame_monday;
				break;
			case 2:
				resId = R.color.daygame_tuesday;
				break;
			case 3:
				resId = R.color.daygame_wednesday;
				break;
			case 4:
				resId = R.color.daygame_thursday;
				break;
			case 5:
				resId = R.color.daygame_friday;
				break;
			case 6:
				resId = R.color.daygame_saturday;
				break;
			default:
				resId = R.color.daygame_monday;
		}
		return resId;
	}

	private void gotoPlay() {
		if (mComGroup != null && mComGroup.currentCompetition != null) {
			// The competition becomes a Topic with its id and title, and the id is also passed
			// separately as a string under "competition_id".
			Intent intent = new Intent(getActivity(), LoadPlayInfoActivity.class);
			intent.putExtra("playType", -1);

			Topic topic = new Topic();
			topic.tid = mComGroup.currentCompetition.competitionId;
			topic.name = mComGroup.currentCompetition.title;
			intent.putExtra("topic", topic);
			intent.putExtra("competition_id", String.valueOf(mComGroup.currentCompetition.competitionId));
			startActivity(intent);
		}
	}

	/**
	 * 初始化排行数据
	 * 
	 * @param rankList
	 *            列表
	 * @param layout
	 *            容器
	 * @param mType
	 *            类型
	 */
	private void initRankData(List<CompetitionUserInfo> rankList, LinearLayout layout, int mType) {
		// Clearing first keeps rows from an earlier response from stacking up.
		layout.removeAllViews();
		if (rankList != null && rankList.size() > 0) {
			// A section's title and list are shown only when rows exist; an empty or null list
			// hides both, as the else branch below does.
			if (mType == 1) {
				mCompetitionTotalRankingTitle.setVisibility(View.VISIBLE);
				mCompetitionTotalRankingView.setVisibility(View.VISIBLE);
			} else if (mType == 2) {
				mCompetitionMyRankingTitle.setVisibility(View.VISIBLE);
				mCompetitionMyRankingView.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < rankList.size(); i++) {
				final CompetitionUserInfo mUserInfo = rankList.get(i);
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.game_ranking_item, null);
				RoundedImageView mFriAvatar = (RoundedImageView) view.findViewById(R.id.user_avatar);
				TextView mGameRanking = (TextView) view.findViewById(R.id.game_ranking_item_ranking);
				ImageView mGameRankingIv = (ImageView) view.findViewById(R.id.game_ranking_item_ranking_iv);
				View mGameRankingDivide = view.findViewById(R.id.game_ranking_divide);
				TextView mNickName = (TextView) view.findViewById(R.id.game_ranking_user_name);
				TextView mGameScore = (TextView) view.findViewById(R.id.game_ranking_user_score);
				// Ranks 1 to 3 get a medal image and no number. Other ranks show the number, with
				// the image made INVISIBLE rather than GONE so the row keeps its spacing.
				if (mUserInfo.rank == 1) {
					mGameRankingIv.setImageResource(R.drawable.icon_competition_no1);
					mGameRankingIv.setVisibility(View.VISIBLE);
					mGameRanking.setText("");
					mGameRanking.setVisibility(View.GONE);
				} else if (mUserInfo.rank == 2) {
					mGameRankingIv.setImageResource(R.drawable.icon_competition_no2);
					mGameRankingIv.setVisibility(View.VISIBLE);
					mGameRanking.setText("");
					mGameRanking.setVisibility(View.GONE);
				} else if (mUserInfo.rank == 3) {
					mGameRankingIv.setImageResource(R.drawable.icon_competition_no3);
					mGameRankingIv.setVisibility(View.VISIBLE);
					mGameRanking.setText("");
					mGameRanking.setVisibility(View.GONE);
				} else {
					mGameRanking.setText(mUserInfo.rank + "");
					mGameRanking.setVisibility(View.VISIBLE);
					mGameRankingIv.setImageResource(R.drawable.icon_competition_no3);
					mGameRankingIv.setVisibility(View.INVISIBLE);
				}
				// The current user's row is highlighted only in the my-ranking list, not in the
				// top list.
				if (mUserInfo.uid == BasicDataManager.getMineUserInfo(getActivity()).uid && mType == 2) {
					view.setBackgroundColor(getResources().getColor(R.color.daygame_my_rank));
				}
				// The divider is hidden after the last row, and each list uses its own divider
				// colour.
				if (i == rankList.size() - 1) {
					mGameRankingDivide.setVisibility(View.GONE);
				} else {
					mGameRankingDivide.setVisibility(View.VISIBLE);
					if (mType == 1) {
						mGameRankingDivide.setBackgroundColor(getResources().getColor(R.color.daygame_total_divide));
					} else {
						mGameRankingDivide.setBackgroundColor(getResources().getColor(R.color.daygame_my_divide));
					}

				}
				displayImageSmallest(mFriAvatar, mUserInfo.avatarName);
				mNickName.setText(mUserInfo.nickName);
				mGameScore.setText(mUserInfo.score + "");

				// Tapping an avatar opens that user's profile through the hosting activity's
				// startActivityForResult.
				mFriAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mUserInfo != null) {
							Intent intent = new Intent();
							intent.putExtra("uid", mUserInfo.uid);
							intent.setClass(getActivity(), ProfileCenterActivity.class);
							getActivity().startActivityForResult(intent, 101);
						}
					}
				});
				layout.addView(view);
			}
		} else {
			if (mType == 1) {
				mCompetitionTotalRankingTitle.setVisibility(View.GONE);
				mCompetitionTotalRankingView.setVisibility(View.GONE);
			} else if (mType == 2) {
				mCompetitionMyRankingTitle.setVisibility(View.GONE);
				mCompetitionMyRankingView.setVisibility(View.GONE);
			}
		}

	}

	private void getRankList(int competitionId) {
		Request req = new AuthorizedRequest(getActivity(), "/dada/competition/game/rank");
		req.addBizParam("competitionId", competitionId);
		doRequest(req, CompetitionRank.class, new SimpleRequestCallback<CompetitionRank>(getActivity()) {

			@Override
			public void onResponseSucceed(Response<CompetitionRank> result) {
				// The my-ranking list is filled before the top list; both run whenever data is
				// present.
				if (result.data != null) {
					initRankData(result.data.myRankArray, mCompetitionMyRankingView, MY_RANKING);
				}
				if (result.data != null) {
					initRankData(result.data.topRankArray, mCompetitionTotalRankingView, TOTAL_RANKIGN);
				}
				// When neither list has rows, the rules are expanded to their full text and the
				// toggle label changes to match, so the rules take up the empty ranking area.
				if (result.data == null
						|| ((result.data.myRankArray == null || result.data.myRankArray.size() <= 0) && (result.data.topRankArray == null || result.data.topRankArray
								.size() <= 0))) {
					// 排行榜没有数据，折叠排行规则

					mCompetitionRoleTv.setVisibility(View.GONE);
					mCompetitionRoleTvHole.setVisibility(View.VISIBLE);
					mCompetitionRoleDetailTv.setText(getText(R.string.daygame_role_pack_up));
				}
			}

			@Override
			public void onResponseFailure(Response<CompetitionRank> result) {
				super.onResponseFailure(result);
			}
		});
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.daygame_title);
	}
}
