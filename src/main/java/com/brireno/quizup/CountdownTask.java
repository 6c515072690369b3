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
        // hideRefreshView fires on the run that finds count at 0. Later runs drive it negative
        // until it is reset.
        if (activity.count == 0) {
        	activity.hideRefreshView();
        }
        activity.count--;
    }
}
