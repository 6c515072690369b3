/*
 * Once-a-second tick for a running competition: it counts remainingMillis down by 1000, shows the
 * result, and reposts itself on the fragment's handler while at least a second remains.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.R;

final class CountdownTask implements Runnable {
	final CompetitionFragment owner;
	CountdownTask(CompetitionFragment owner){
		this.owner = owner;
	}
	@Override
	public final void run() {
		// Example from 2500: the first tick shows 00 : 00 : 01 and reposts; the next reaches 500,
		// shows the finished state and stops.
		owner.remainingMillis -= 1000;
		
		
		owner.countdownView.setText(CompetitionFragment.formatDuration(owner.remainingMillis));
		
		//如果距离结束不足1s，就要更新比赛状态
		if (owner.remainingMillis < 1000){
			owner.statusView.setText(owner.getText(R.string.daygame_status_finished));
			owner.actionButton.setImageResource(R.drawable.chuqian_ful_gray);
			owner.firstRankTitle.setText(owner.getText(R.string.daygame_last_winner));
			owner.actionButton.setClickable(false);
		}else{
			owner.handler.postDelayed(this, 1000);
		}
		
		
		
		
	}

}
