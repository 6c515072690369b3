/*
 * Countdown timer that polls stored replay messages for the rival's answer to a question in
 * PlayerActivity. A matching message updates the rival's score, plays a sound, shows or hides the
 * bonus and records the replay. Once an answer is recorded, each tick hides the progress bar and
 * sends handler message 2. When time runs out, the score reads "?" and message 2 is sent as well.
 */
package com.brireno.quizup;

import android.os.CountDownTimer;

import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.play.model.IntPair;
import com.brireno.quizup.realplay.XmppData;
import com.brireno.quizup.realplay.XmppMessage;

import java.util.ArrayList;

final class ReplayPollTimer extends CountDownTimer {
	final PlayerActivity activity;

	// Polls every 100 ms for the rival's answer to the current question.
	ReplayPollTimer(PlayerActivity activity, long millisInFuture) {
		super(millisInFuture, 100);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		this.activity.scoreController.setScoreText("?");
		PlayerActivity.LOGGER.debug("tot计时结束");
		this.activity.handler.sendMessage(this.activity.handler
				.obtainMessage(2));
	}

	@Override
	public void onTick(long tick) {
		XmppMessage receivedMessage = XmppData.getReplayMessage(this.activity,
				this.activity.playScript.challengeId,
				this.activity.questionIndex);
		// A message is accepted only while no answer is recorded for this round, and only if its
		// sender and challenge match the rival and the current challenge. Setting
		// hasSelectedAnswer below keeps later ticks from counting the same message again.
		if ((receivedMessage != null)
				&& (!this.activity.hasSelectedAnswer)
				&& (receivedMessage.uid == this.activity.rivalUser.uid)
				&& (receivedMessage.challengeId == this.activity.playScript.challengeId)) {

			this.activity.scoreController.stopWaiting();
			// The score accumulates: for example, 40 so far plus a replay score of 20 shows 60.
			this.activity.friendScore = (this.activity.friendScore + receivedMessage.replay.score);
			this.activity.scoreController.setScoreText(String.valueOf(this.activity.friendScore));
			// A chooseSeq of -1 or a score of 0 counts as a miss, with a red score and no bonus.
			// Otherwise the bonus shows and the score turns green.
			if ((receivedMessage.replay.chooseSeq == -1)
					|| (receivedMessage.replay.score == 0)) {

				if ((this.activity.hasSelectedAnswer)
						&& (this.activity.answeredThisRound)
						&& (receivedMessage.replay.chooseSeq != -1)) {
					this.activity.eventBus.post(new IntPair(
							receivedMessage.replay.chooseSeq, this.activity
									.getResources().getColor(
											R.color.player_common_red)));
				}

				SoundManager.getInstance(this.activity).play(8);
				this.activity.bonusBar.hideBonus();
				this.activity.scoreController.setScoreColor(this.activity
						.getResources().getColor(R.color.player_common_red));
			} else {
				SoundManager.getInstance(this.activity).play(7);
				this.activity.bonusScore = receivedMessage.replay.score;
				this.activity.bonusBar.showBonus(receivedMessage.replay.score);
				this.activity.scoreController.setScoreColor(this.activity.getResources()
						.getColor(R.color.player_common_green));
			}
			if (this.activity.rivalReplays == null) {
				this.activity.rivalReplays = new ArrayList<>();
			}
			this.activity.rivalReplays.add(receivedMessage.replay);

			this.activity.hasSelectedAnswer = true;
		}

		if (this.activity.hasSelectedAnswer) {
			PlayerActivity.LOGGER.debug("tot计时收取对战消息");
			this.activity.progressBar.setVisibility(8);
			this.activity.isRivalReconnecting = false;
			this.activity.handler.sendMessage(this.activity.handler
					.obtainMessage(2));
		}
	}
}
