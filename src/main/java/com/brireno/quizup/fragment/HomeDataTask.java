/*
 * Runs an empty background step, then on the main thread fills the owner's list from home data it
 * already holds, and only after that asks for every home data type. Because of this order, any
 * data already held is shown before the fresh request goes out.
 */
package com.brireno.quizup.fragment;

import android.os.AsyncTask;
import android.os.SystemClock;

final class HomeDataTask extends AsyncTask<Void, Void, Void> {

    final HomeFragment owner;

    HomeDataTask(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        long s = SystemClock.currentThreadTimeMillis();
        owner.LOG.d((new StringBuilder()).append("doInBackground time:").append(SystemClock.currentThreadTimeMillis() - s).toString());
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        long s = SystemClock.currentThreadTimeMillis();
        if (owner.mHomeData != null) {
            owner.setDataForList();
        }
        owner.LOG.d((new StringBuilder()).append("onPostExecute time:").append(SystemClock.currentThreadTimeMillis() - s).toString());
        // This call is made even when mHomeData is null, so a request always follows the task.
        owner.requestHomeData(HomeFragment.REQ_HOME_DATA_TYPES_ALL);
    }
}
