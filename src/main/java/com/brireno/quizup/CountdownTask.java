package com.brireno.quizup;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final MagazineDetailActivity activity;

    CountdownTask(MagazineDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // pullUpTask fires on the run that finds arrowState at 0. Later runs drive it negative
        // until it is reset.
        if (activity.arrowState == 0) {
        	activity.pullUpTask();
        }
        activity.arrowState--;
    }
}
