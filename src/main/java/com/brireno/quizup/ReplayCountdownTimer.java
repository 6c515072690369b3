/*
 * Drives each 10-second question round at 100 ms ticks, replaying the rival's answers onto the
 * score display. For real-time games it reads new XMPP replay messages. For challengeType 1 it
 * replays a stored answer once that answer's answerTime has elapsed. hasSelectedAnswer marks that
 * the rival has answered; when answeredThisRound is also set, the timer sends what 1 to the
 * activity's handler to move to the next question, as onFinish does when time runs out.
 */
package com.brireno.quizup;

import android.os.CountDownTimer;

import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.data.AnswerHistoryModel;
import com.brireno.quizup.play.model.IntPair;
import com.brireno.quizup.realplay.XmppData;
import com.brireno.quizup.realplay.XmppMessage;

import java.util.ArrayList;
import java.util.List;

final class ReplayCountdownTimer extends CountDownTimer {
	
	final PlayerActivity activity;
	
	ReplayCountdownTimer(PlayerActivity activity) {
		// The round is 10000 ms in total, ticking every 100 ms. The 10000 in the optionReadTime
		// calculation below assumes this length.
		super(10000, 100);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.handler.sendMessage(activity.handler.obtainMessage(1));
		PlayerActivity.LOGGER.info("ct计时结束");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// challengeType 0: 实时对战
		if (activity.playScript.challengeType == 0) {
			List<XmppMessage> replayMsgList = XmppData.getReplayMessageList(activity, activity.playScript.challengeId);
			// extraCounter holds the list size last processed, so the loop only runs again when
			// new messages have arrived. For example, with 3 stored and 3 already processed, the
			// tick skips this block.
			if (replayMsgList != null && replayMsgList.size() > 0 && activity.extraCounter < replayMsgList.size()) {// 过滤消息
				activity.extraCounter = replayMsgList.size();
				int score = 0;
				for (XmppMessage message : replayMsgList) {
					if (message != null) {
						// Only the message for the current question triggers a reaction, but
						// messages for every question still add to the total score below.
						if (message.replay.stepSeq == activity.questionIndex) {
							PlayerActivity.LOGGER.info("对方实时答题");
							activity.isRivalReconnecting = false;
							// 实时答题处理
							if (!activity.hasSelectedAnswer && message.uid == activity.rivalUser.uid && message.challengeId == activity.playScript.challengeId) {// 如果是对方消息
								activity.scoreController.playStarAnimation();// 星星动画
								
								if (message.replay.chooseSeq != -1 && message.replay.score != 0) {
									SoundManager.getInstance(activity).playGameSound(7);
									activity.scoreController.setScoreColor(activity.getResources().getColor(R.color.text_color_next_question_info));
								} else {
									if (activity.hasSelectedAnswer && activity.answeredThisRound && message.replay.chooseSeq != -1) {
										// 模拟正确显示
										activity.eventBus.post(new IntPair(message.replay.chooseSeq, activity.getResources().getColor(R.color.text_color_wrong_answer_en)));
									}
									SoundManager.getInstance(activity).playGameSound(8);
									activity.bonusBar.reset();// 奖池清0
									activity.scoreController.setScoreColor(activity.getResources().getColor(R.color.text_color_wrong_answer_en));
								}

								if (activity.rivalReplays == null) {
									activity.rivalReplays = new ArrayList<AnswerHistoryModel>();
								}
								activity.rivalReplays.add(message.replay);
								activity.hasSelectedAnswer = true;// 实时答题也算rival点了下一题，所以重用一下此参数
							}
						}
						
						score += message.replay.score;// 取总积分
					}
				}
				
				// The total is compared with the last shown friendScore. With friendScore 20 and a
				// total of 50, a delta of 30 goes to bonusScore and the bonus bar. A delta of 0 or
				// less changes neither, though the score text is still set to the total.
				int delta = score - activity.friendScore;
				PlayerActivity.LOGGER.info("friend_score=" + activity.friendScore + " score=" + score);
				if (delta > 0) {
					activity.friendScore = score;
					
					// 提供动画
					activity.bonusScore += delta;
					activity.bonusBar.addBonus(delta);
				}
				activity.scoreController.setScoreText(String.valueOf(score));
			}
		}
		
		// While both hasSelectedAnswer and answeredThisRound are true, every tick sends what 1,
		// which PlayerMessageHandler turns into renderNextQuestion.
		if (activity.hasSelectedAnswer && activity.answeredThisRound) {
			activity.handler.sendMessage(activity.handler.obtainMessage(1));
		} else {// 以下处理状态同步情况
			List<AnswerHistoryModel> replayList = XmppData.getReplayMessageAnswerList(activity, activity.playScript.challengeId);
			// For playType 2, the stored answer list replaces rivalReplays on every tick that
			// reaches this point.
			if (replayList != null && activity.playType == 2) {
				activity.rivalReplays = replayList;
			}
			if (activity.playScript.challengeType == 1
					&& activity.rivalReplays != null && activity.rivalReplays.size() > activity.questionIndex) {
				// An answerTime of 0 ends the tick here with no replay.
				if (activity.rivalReplays.get(activity.questionIndex).answerTime == 0) {
					return;
				}
				
				long answerTimeMillis = millisUntilFinished;
				long optionReadTime = 10000L - activity.rivalReplays.get(activity.questionIndex).answerTime;
				
				// millisUntilFinished counts down from 10000, so this waits until answerTime has
				// elapsed. With answerTime 3000, optionReadTime is 7000: a tick with 8000 left
				// does nothing, and one with 6900 left applies the answer.
				if (answerTimeMillis > optionReadTime) {
					// 不做处理
				} else {
					// hasSelectedAnswer is set first, so this replay happens only once per
					// question.
					if (!activity.hasSelectedAnswer) {
						activity.hasSelectedAnswer = true;// 做个标志，表明对方已经下一题了
						activity.scoreController.playStarAnimation();// 星星动画
						activity.friendScore += activity.rivalReplays.get(activity.questionIndex).score;
						activity.scoreController.setScoreText(String.valueOf(activity.friendScore));
						
						if (activity.rivalReplays.get(activity.questionIndex).chooseSeq != -1 && activity.rivalReplays.get(activity.questionIndex).score != 0) {
							// 播放正确声音
							SoundManager.getInstance(activity).playGameSound(7);
							// 提供动画
							activity.bonusScore = activity.rivalReplays.get(activity.questionIndex).score;
			                activity.bonusBar.addBonus(activity.rivalReplays.get(activity.questionIndex).score);
							activity.scoreController.setScoreColor(activity.getResources().getColor(R.color.text_color_next_question_info));
						} else {
							if (activity.hasSelectedAnswer && activity.answeredThisRound && activity.rivalReplays.get(activity.questionIndex).chooseSeq != -1) {
								// 模拟正确显示
								activity.eventBus.post(new IntPair(activity.rivalReplays.get(activity.questionIndex).chooseSeq, activity.getResources().getColor(R.color.text_color_wrong_answer_en)));
							}
							// 播放错误声音
							SoundManager.getInstance(activity).playGameSound(8);
							
							activity.bonusBar.reset();
							activity.scoreController.setScoreColor(activity.getResources().getColor(R.color.text_color_wrong_answer_en));
						}
					}
				}
			}
		}

	}
}
