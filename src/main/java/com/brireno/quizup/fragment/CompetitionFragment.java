/*
 * Daily competition tab. Each onResume hides the content, cancels pending ticks on the shared
 * handler and requests the competition group. onResponseSucceed picks a competition and a status
 * (2 running, 1 about to begin, 3 over). showCompetition then fills the title, timer text, action
 * button and rules, starts CountdownTask or CountdownTicker on that handler and loads a rank list
 * through loadRank. The static helper showRankList turns a list of CompetitionUserInfo into rows.
 * The action button opens a join dialog or the play screen depending on group.isJoin, and the
 * toggle button switches between rule and reward text.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.Competition;
import com.brireno.quizup.data.CompetitionGroup;
import com.brireno.quizup.data.CompetitionRank;
import com.brireno.quizup.data.CompetitionUserInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.PrefsKeys;
import com.brireno.ui.views.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CompetitionFragment extends BaseRequestFragment<CompetitionGroup> implements View.OnClickListener {
	private View headerView;
	private TextView titleView;
	 TextView statusView;
	private View timerContainer;
	TextView countdownView;
	TextView startTimeView;
	ImageView actionButton;
	private View detailContainer;
	TextView descView;
	TextView rewardView;
	TextView toggleButton;
	TextView firstRankTitle;
	LinearLayout firstRankLayout;
	TextView secondRankTitle;
	LinearLayout secondRankLayout;
	CompetitionGroup group;
	/**
	 * Milliseconds until the shown competition ends, computed from the server's time in
	 * showCompetition; CountdownTask decrements it.
	 */
	long remainingMillis = 0;
	/**
	 * Milliseconds until an upcoming competition starts; set only for status 1.
	 */
	long untilStartMillis = 0;
	/**
	 * Every tick is posted here, so removeCallbacksAndMessages(null) in onPause and onResume stops
	 * all of them at once.
	 */
	Handler handler = new Handler();
	Runnable countdownTick = new CountdownTask(this);
    /**
     * Created on first use and reused for later clicks.
     */
    ConfirmDialog joinDialog;

	/**
	 * Shared by all instances; formatting uses the device's default time zone.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	

	/**
	 * Splits milliseconds into hours, minutes and whole seconds, each padded to two digits; hours
	 * are not wrapped at 24. Example: 3723999 gives 1 h, 2 min, 3 s and "01 : 02 : 03", with the
	 * leftover 999 ms dropped; 90000000 gives "25 : 00 : 00".
	 */
	static String formatDuration(long duration) {
		long hours = duration / 3600000;
		long minutes = duration % 3600000 / 60000;
		long seconds = duration % 3600000 % 60000 / 1000;
		String h = hours < 10 ? "0" + hours : String.valueOf(hours);
		String m = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
		String s = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
		return  new StringBuilder(String.valueOf(h)).append(" : ")
				.append(m).append(" : ").append(s).toString();
	}

	/**
	 * Posted by showCompetition while a competition is about to begin.
	 */
	Runnable refreshTick = new CountdownTicker(this);

	/**
	 * Given to the join dialog as its confirm listener in onClick.
	 */
	View.OnClickListener toggleClickListener = new CoinsUseClickListener(this);

	// Fills a rank list; type 1 is the first list, type 2 the second one
	static void showRankList(CompetitionFragment fragment, List<?> list, LinearLayout layout, int type) {
		// Old rows are removed first, so redrawing a list replaces it rather than appending to it.
		// A null or empty list hides that type's title and layout; type values other than 1 and 2
		// leave visibility untouched.
		layout.removeAllViews();
		if (list != null && list.size() > 0) {
			if (type == 1) {
				fragment.firstRankTitle.setVisibility(View.VISIBLE);
				fragment.firstRankLayout.setVisibility(View.VISIBLE);
			} else if (type == 2) {
				fragment.secondRankTitle.setVisibility(View.VISIBLE);
				fragment.secondRankLayout.setVisibility(View.VISIBLE);
			}
			for (int index = 0; index < list.size(); index++) {
				CompetitionUserInfo info = (CompetitionUserInfo) list.get(index);
				View item = LayoutInflater.from(fragment.getActivity()).inflate(2130903145, null);
				RoundedImageView avatarView = (RoundedImageView) item.findViewById(2131362364);
				TextView rankText = (TextView) item.findViewById(2131362363);
				ImageView medalView = (ImageView) item.findViewById(2131362362);
				View divider = item.findViewById(2131362367);
				TextView nameText = (TextView) item.findViewById(2131362365);
				TextView scoreText = (TextView) item.findViewById(2131362366);
				// the first three ranks show a medal instead of a number
				if (info.rank == 1) {
					medalView.setImageResource(2130838158);
					medalView.setVisibility(View.VISIBLE);
					rankText.setText("");
					rankText.setVisibility(View.GONE);
				} else if (info.rank == 2) {
					medalView.setImageResource(2130838159);
					medalView.setVisibility(View.VISIBLE);
					rankText.setText("");
					rankText.setVisibility(View.GONE);
				} else if (info.rank == 3) {
					medalView.setImageResource(2130838160);
					medalView.setVisibility(View.VISIBLE);
					rankText.setText("");
					rankText.setVisibility(View.GONE);
				} else {
					// From rank 4 on the number is shown; the medal is set INVISIBLE rather than
					// GONE, so it still takes up its space.
					rankText.setText(new StringBuilder(String.valueOf(info.rank)).toString());
					rankText.setVisibility(View.VISIBLE);
					medalView.setImageResource(2130838160);
					medalView.setVisibility(View.INVISIBLE);
				}
				// highlight the current user's own row
				if (info.uid == UserSession.getMyUser(fragment.getActivity()).uid && type == 2) {
					// Only rows in the type 2 list are highlighted, and only when the row's uid
					// equals the logged-in user's.
					item.setBackgroundColor(fragment.getResources().getColor(2131099828));
				}
				// The last row has no divider; the other rows get a divider colour that depends on
				// the list type.
				if (index == list.size() - 1) {
					divider.setVisibility(View.GONE);
				} else {
					divider.setVisibility(View.VISIBLE);
					if (type == 1) {
						divider.setBackgroundColor(fragment.getResources().getColor(2131099829));
					} else {
						divider.setBackgroundColor(fragment.getResources().getColor(2131099830));
					}
				}
				fragment.displayImageSized(avatarView, info.avatarName, 0);
				nameText.setText(info.nickName);
				scoreText.setText(new StringBuilder(String.valueOf(info.score)).toString());
				// Each row's avatar gets its own listener carrying that row's user info.
				avatarView.setOnClickListener(new AvatarClickListener(fragment, info));
				layout.addView(item);
			}
			return;
		}
		if (type == 1) {
			fragment.firstRankTitle.setVisibility(View.GONE);
			fragment.firstRankLayout.setVisibility(View.GONE);
		} else if (type == 2) {
			fragment.secondRankTitle.setVisibility(View.GONE);
			fragment.secondRankLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Requests the competition group; onResponseSucceed casts the reply to
	 * Response<CompetitionGroup>.
	 */
	final void handleLoginSuccess() {
		doRequest(new TokenRequest(getActivity(), "/dada/competition/get"), CompetitionGroup.class);
	}
	
	/**
	 * Status 2 shows the current competition, 1 the next one, and any other value the previous
	 * one. A null competition leaves the view as onResume hid it. The chosen id is saved to
	 * preferences, where onCreateView reads it for the header colour.
	 */
	private void showCompetition(CompetitionGroup group, int status, long serverTime) {
		Competition competition;
		if(status == 2) {
			competition = group.currentCompetition;
		} else if (status == 1) {
			competition = group.nextCompetition;
		} else {
			competition = group.previousCompetition;
		}
		if(competition != null) {
			PrefsKeys.getEditor(getActivity(), 0).putInt(PrefsKeys.daygameCompetitionId,competition.competitionId).commit();
			titleView.setText(competition.title);
			timerContainer.setVisibility(View.VISIBLE);
			detailContainer.setVisibility(View.VISIBLE);
			if(status == 2) {
				statusView.setText(getText(R.string.daygame_status_working));
				actionButton.setImageResource(R.drawable.chuqian_ful_guanzhu);
				actionButton.setClickable(true);
				// Server time, not the device clock, sets the countdown. Example: endTime 1000000
				// and serverTime 400000 give 600000 ms, shown as "00 : 10 : 00", and CountdownTask
				// takes a second off each tick.
				remainingMillis = competition.endTime - serverTime;
				countdownView.setVisibility(View.VISIBLE);
				startTimeView.setVisibility(View.GONE);
				countdownView.setText(formatDuration(remainingMillis));
				handler.postDelayed(countdownTick, 1000);
				firstRankTitle.setText(getText(R.string.daygame_current_rank));
				loadRank(competition.competitionId);
			} else if(status == 1) {
				statusView.setText(R.string.daygame_too_early);
				actionButton.setImageResource(R.drawable.chuqian_ful_blue);
				actionButton.setClickable(false);
				untilStartMillis = competition.startTime - serverTime;
				remainingMillis = competition.endTime - serverTime;
				countdownView.setVisibility(View.GONE);
				startTimeView.setVisibility(View.VISIBLE);


				// Start and end on the same date, and that date is today: the today label followed
				// by "HH:mm - HH:mm". Same date but not today: "yyyy-MM-dd HH:mm - HH:mm".
				// Different dates: both full date-times. The today check uses the device clock
				// rather than serverTime.
				startTimeView.setText(
				         	dateFormat.
								format(new Date(competition.startTime)).
								equals(dateFormat.format(new Date(competition.endTime))) ? 
								(
								dateFormat.
								format(new Date(competition.startTime)).equals(dateFormat.format(new Date(System.currentTimeMillis()))) ?
									getResources().getText(R.string.match_time_today_colon) + " " + 
									timeFormat.format(new Date(competition.startTime)) + " - " + 
									timeFormat.format(new Date(competition.endTime))
									:
									new StringBuilder(String.valueOf(
											dateFormat.format(new Date(competition.startTime)))).
										append(" ").
										append(timeFormat.format(new Date(competition.startTime))).
										append(" - ").
										append(timeFormat.format(new Date(competition.endTime))).
										toString()
								)
								: 
									new StringBuilder(String.valueOf(
									dateFormat.format(new Date(competition.startTime)))).
										append(" ").
										append(timeFormat.format(new Date(competition.startTime))).
										append(" - ").
										append(dateFormat.format(new Date(competition.endTime))).
										append(" ").
										append(timeFormat.format(new Date(competition.endTime))).toString());

				handler.postDelayed(refreshTick, 1000);
				// Before a competition starts, the first list shows the previous competition's
				// rank, if a previous one exists.
				firstRankTitle.setText(getText(R.string.daygame_last_rank));
				if(group.previousCompetition != null) {
					loadRank(group.previousCompetition.competitionId);
				}
			} else if(status == 3) {
				// Here competition is previousCompetition. When a next one exists, its times are
				// shown in the same three formats as above; otherwise the timer reads 00 : 00 :
				// 00.
				actionButton.setImageResource(R.drawable.chuqian_ful_gray);
				actionButton.setClickable(false);
				firstRankTitle.setText(getText(R.string.daygame_last_winner));
				if(group.nextCompetition != null) {

						statusView.setText(R.string.daygame_all_over1);
						countdownView.setVisibility(View.GONE);
						startTimeView.setVisibility(View.VISIBLE);


						startTimeView.setText(
								dateFormat.
										format(new Date(group.nextCompetition.startTime)).
										equals(dateFormat.format(new Date(group.nextCompetition.endTime))) ?
										(
												dateFormat.
														format(new Date(group.nextCompetition.startTime)).equals(dateFormat.format(new Date(System.currentTimeMillis()))) ?
														getResources().getText(R.string.match_time_today_colon) + " " +
																timeFormat.format(new Date(group.nextCompetition.startTime)) + " - " +
																timeFormat.format(new Date(group.nextCompetition.endTime))
														:
														new StringBuilder(String.valueOf(
																dateFormat.format(new Date(group.nextCompetition.startTime)))).
																append(" ").
																append(timeFormat.format(new Date(group.nextCompetition.startTime))).
																append(" - ").
																append(timeFormat.format(new Date(group.nextCompetition.endTime))).
																toString()
										)
										:
										new StringBuilder(String.valueOf(
												dateFormat.format(new Date(group.nextCompetition.startTime)))).
												append(" ").
												append(timeFormat.format(new Date(group.nextCompetition.startTime))).
												append(" - ").
												append(dateFormat.format(new Date(group.nextCompetition.endTime))).
												append(" ").
												append(timeFormat.format(new Date(group.nextCompetition.endTime))).toString());
				} else {
					countdownView.setVisibility(View.VISIBLE);
					countdownView.setText(formatDuration(0));
					statusView.setText(getText(R.string.daygame_status_finished));
					startTimeView.setVisibility(View.GONE);

				}
				// The rank loaded is the one of the finished competition.
				loadRank(competition.competitionId);
			}
			// Reached for any status once a competition was found, including values other than 1,
			// 2 and 3.
			actionButton.setVisibility(View.VISIBLE);
			descView.setText(getText(R.string.daygame_rule_colon) + competition.desc);
			rewardView.setText(getText(R.string.daygame_rule_colon) + competition.desc + "\n" + competition.rewardRules);
		}
	}

	/**
	 * Requests the rank list of the given competition; the reply, typed CompetitionRank, goes to a
	 * RankCallback bound to this fragment.
	 */
	private void loadRank(int competitionId) {
		Request request = new TokenRequest(this.getActivity(), "/dada/competition/game/rank");
		request.addBizParam("competitionId", competitionId);
		doRequestWithCallback(request, CompetitionRank.class, new RankCallback(this, getActivity()));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_competition, null);
		headerView = view.findViewById(R.id.header_view);
		titleView = (TextView) view.findViewById(R.id.title_view);
		statusView = (TextView) view.findViewById(R.id.status_view);
		timerContainer = view.findViewById(R.id.timer_container);
		countdownView = (TextView) view.findViewById(R.id.countdown_text);
		startTimeView = (TextView) view.findViewById(R.id.starttime_text);
		actionButton = (ImageView) view.findViewById(R.id.action_button);
		detailContainer = view.findViewById(R.id.detail_container);
		descView = (TextView) view.findViewById(R.id.rule_text);
		rewardView = (TextView) view.findViewById(R.id.reward_text);
		toggleButton = (TextView) view.findViewById(R.id.toggle_button);
		firstRankTitle = (TextView) view.findViewById(R.id.first_title);
		firstRankLayout = (LinearLayout) view.findViewById(R.id.first_rank_info);
		secondRankTitle = (TextView) view.findViewById(R.id.second_title);
		secondRankLayout = (LinearLayout) view.findViewById(R.id.second_rank_info);

		actionButton.setOnClickListener(this);
		toggleButton.setOnClickListener(this);


		// The header colour comes from the competition id saved by the last showCompetition,
		// modulo 7, with 1 used when none is saved, so it reflects the previously shown
		// competition. Example: id 10 gives 3. A negative id gives a negative remainder and lands
		// on the default branch.
		Resources resources = getResources();
		int colorResId;
		//根据competition id 选择颜色
		switch (PrefsKeys.getPreferences(getActivity(), Context.MODE_PRIVATE).getInt(PrefsKeys.daygameCompetitionId, 1) % 7) {
			case 0:
				colorResId = 2131099827;
				break;
			case 1:
				colorResId = 2131099821;
				break;
			case 2:
				colorResId = 2131099822;
				break;
			case 3:
				colorResId = 2131099823;
				break;
			case 4:
				colorResId = 2131099824;
				break;
			case 5:
				colorResId = 2131099825;
				break;
			case 6:
				colorResId = 2131099826;
				break;
			default:
				colorResId = 2131099821;
				break;
		}
		headerView.setBackgroundColor(resources.getColor(colorResId));


		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops CountdownTask and CountdownTicker so no tick updates the views while the fragment
		// is paused.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides everything and cancels pending ticks before reloading. A repeated resume therefore
		// never leaves two countdowns running, and stale content is not shown before the reply
		// arrives.
		statusView.setText("");
		timerContainer.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		detailContainer.setVisibility(View.GONE);
		firstRankTitle.setVisibility(View.GONE);
		firstRankLayout.setVisibility(View.GONE);
		secondRankTitle.setVisibility(View.GONE);
		secondRankLayout.setVisibility(View.GONE);

		handler.removeCallbacksAndMessages(null);
		handleLoginSuccess();
		
	}
	
	@Override
	public void onResponseSucceed(Object result) {

			Response<CompetitionGroup> response = (Response<CompetitionGroup>) result;
			// Only result 0 with data is shown. A current competition shows as running. Otherwise
			// a next one shows as about to begin when isAboutToBegin is 1, or the previous one
			// shows as over if it exists. With no next competition, a previous one shows as over.
			// With none of these the view stays hidden.
			if (response != null && response.result == 0
					&& response.data != null) {
				group = response.data;
				if (response.data.currentCompetition != null) {
					showCompetition(response.data, 2, response.data.serverTime);
				} else if (response.data.nextCompetition != null) {
					if (response.data.isAboutToBegin == 1) {//即将开始
						showCompetition(response.data, 1, response.data.serverTime);
					} else if (response.data.previousCompetition != null) {
						showCompetition(response.data, 3, response.data.serverTime);

					}
				} else if(response.data.previousCompetition != null) {
					showCompetition(response.data, 3, response.data.serverTime);
				}
			}

		return;
	}

	@Override
	public void onClick(View v) {
		if(v == actionButton) {
			// The button is only made visible after onResponseSucceed has set group. isJoin 0
			// shows the confirm dialog, guarded so it is not shown twice; any other value opens
			// the play screen.
			if(group.isJoin == 0) {
				if(joinDialog == null) {
					joinDialog = new ConfirmDialog();
				}
				joinDialog.setConfirmListener(toggleClickListener);
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				if (!joinDialog.isVisible() && !joinDialog.isAdded()) {
					joinDialog.show(ft, "dialog");
				}	
			} else {
				openPlayInfo();
			}
		} else if (v == this.toggleButton) {
			// Swaps which of the rule and reward texts is visible and relabels the button for the
			// other one.
			if(descView.getVisibility() == View.VISIBLE) {
				descView.setVisibility(View.GONE);
				rewardView.setVisibility(View.VISIBLE);
				toggleButton.setText(getText(R.string.parctice_show_rule));
			} else {
				descView.setVisibility(View.VISIBLE);
				rewardView.setVisibility(View.GONE);
				toggleButton.setText(getText(R.string.parctice_show_reward));
			}
		}
	}
	
	
	final void openPlayInfo() {
		// Only a current competition can be played; its id and title become the Topic passed with
		// playType -1.
		if(group == null || group.currentCompetition == null) {
			return;
		}
		Intent i = new Intent(getActivity(), LoadPlayInfoActivity.class);
		i.putExtra("playType", -1);
		Topic topic = new Topic();
		topic.tid = group.currentCompetition.competitionId;
		topic.name = group.currentCompetition.title;
		i.putExtra("topic", topic);


		startActivity(i);
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.tab_name_daygame);
	}
}
