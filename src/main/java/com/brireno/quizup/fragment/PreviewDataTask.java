/*
 * Builds the owner's preview data on a worker thread, then redraws the owner's selected tab on the
 * main thread. For each of the four topic lists in homeData, it keeps at most three topics in a
 * new cachedHomeData. onTabClicked then loads that object into the adapter.
 */
package com.brireno.quizup.fragment;

import android.os.AsyncTask;

import com.brireno.quizup.data.HomeData;

import java.util.Arrays;

final class PreviewDataTask extends AsyncTask<Void, Void, Void> {
    final HomeTabsFragment owner;
    PreviewDataTask(HomeTabsFragment homeTabsFragment){
        owner=homeTabsFragment;
    }
    
    // keeps the first three topics of each list for the preview
    protected final Void doInBackground(Void[] params) {
        owner.logger.debug("initDataTask readData");
        // The cache is replaced before it is filled, so a null homeData leaves a fresh HomeData
        // with none of the four lists assigned here.
        owner.cachedHomeData = new HomeData();
        if (owner.homeData != null) {
            if (owner.homeData.popularTopicArray != null) {
                // A list of 5 becomes a new 3-element array holding its first three topics; a list
                // of 2 is shared as the same array, not copied.
                if (owner.homeData.popularTopicArray.length >= 3) {
                    owner.cachedHomeData.popularTopicArray = Arrays.copyOf(owner.homeData.popularTopicArray, 3);
                } else {
                    owner.cachedHomeData.popularTopicArray = owner.homeData.popularTopicArray;
                }
            }

            if (owner.homeData.staffPicksTopicArray != null) {
                if (owner.homeData.staffPicksTopicArray.length >= 3) {
                    owner.cachedHomeData.staffPicksTopicArray = Arrays.copyOf(owner.homeData.staffPicksTopicArray, 3);
                } else {
                    owner.cachedHomeData.staffPicksTopicArray = owner.homeData.staffPicksTopicArray;
                }
            }

            if (owner.homeData.updatedTopicArray != null) {
                if (owner.homeData.updatedTopicArray.length >= 3) {
                    owner.cachedHomeData.updatedTopicArray = Arrays.copyOf(owner.homeData.updatedTopicArray, 3);
                } else {
                    owner.cachedHomeData.updatedTopicArray = owner.homeData.updatedTopicArray;
                }
            }

            if (owner.homeData.voiceTopicArray != null) {
                if (owner.homeData.voiceTopicArray.length >= 3) {
                    owner.cachedHomeData.voiceTopicArray = Arrays.copyOf(owner.homeData.voiceTopicArray, 3);
                } else {
                    owner.cachedHomeData.voiceTopicArray = owner.homeData.voiceTopicArray;
                }

            }

        }
        return null;
    }

    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread, where the tab buttons and adapter may be touched.
        owner.restoreSelectedTab();
    }
}
