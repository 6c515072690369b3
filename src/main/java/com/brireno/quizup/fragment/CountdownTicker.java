/*
 * One-second tick for the competition countdown. Each run takes 1000 ms off both the time until
 * start and the remaining time, shows the remaining time, and reposts itself while at least a
 * second is left before start. Once less than a second is left, it switches the fragment to the
 * joinable state and calls handleLoginSuccess.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.widget.TextView;

import com.brireno.quizup.R;

final class CountdownTicker implements Runnable {
    final CompetitionFragment fragment;

    CountdownTicker(CompetitionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.untilStartMillis -= 1000L;
        fragment.remainingMillis -= 1000L;
        fragment.countdownView.setText(CompetitionFragment.formatDuration(fragment.remainingMillis));

        // Example: with 2500 ms until start, the first tick leaves 1500 and reposts; the second
        // leaves 500, fails this test and switches the fragment to joinable.
        if (fragment.untilStartMillis >= 1000L) {
            fragment.handler.postDelayed(this, 1000L);
        } else {
            fragment.statusView.setText(fragment.getText(R.string.competition_join_status));
            fragment.actionButton.setImageResource(R.drawable.competition_join_button);
            fragment.actionButton.setClickable(true);
            fragment.countdownView.setVisibility(View.VISIBLE);
            fragment.startTimeView.setVisibility(View.GONE);
            fragment.handleLoginSuccess();
        }
    }
}
