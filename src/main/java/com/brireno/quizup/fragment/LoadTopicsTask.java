/*
 * Loads the topic categories and all topics into the search fragment off the UI thread. Back on
 * the UI thread, it hands the categories to the adapter and creates the handler. Until the load
 * finishes, topics stays null and the search listener skips filtering.
 */
package com.brireno.quizup.fragment;

import android.os.AsyncTask;
import android.os.Handler;

import com.brireno.quizup.app.UserSession;

final class LoadTopicsTask extends AsyncTask<Void, String, Void> {
    final TopicSearchFragment fragment;

    LoadTopicsTask(TopicSearchFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    protected final Void doInBackground(Void... arg0) {
        fragment.categories = UserSession.loadTopicCategories(fragment.getActivity());
        fragment.topics = UserSession.getAllTopics(fragment.getActivity());
        return null;
    }

    @Override
    protected final void onPostExecute(Void r) {
        super.onPostExecute(r);
        fragment.categoryAdapter.setData(fragment.categories);
        // Created here on the UI thread, so the delayed checks run there.
        fragment.handler = new Handler();
    }
};
