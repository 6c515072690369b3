/*
 * Runs the debounced topic search for the favorite-topic screen. Messages queued by the text
 * watcher arrive here, and only one that arrives after input has paused long enough performs the
 * search. Matching topics are wrapped as PlayedTopic entries, the header colors follow whichever
 * list the fragment already holds, and the results are rendered into the pending list. An emptied
 * input falls back to onLoginSuccess instead.
 */
package com.brireno.quizup.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brireno.quizup.R;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.Topic;

import java.util.ArrayList;
import java.util.List;

final class SearchHandler2 extends Handler {
    final FavoriteTopicFragment fragment;

    SearchHandler2(FavoriteTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each keystroke posts a message 200 ms ahead, and a message that a later keystroke made
        // stale is dropped here. Example: keys at 0 and 100 ms queue messages for 200 and 300 ms.
        // At 200 only 100 ms have passed since the last input, so that message is skipped. At 300
        // the gap is 200 ms, so the search runs once.
        if (System.currentTimeMillis() - fragment.lastInputTime > 150) {
            // searchText为空时刷新列表UI
            if (!fragment.searchInput.getText().toString().isEmpty()) {
                String searchText = fragment.searchInput.getText().toString();
                List<Topic> topics = UserSession.searchTopics(fragment.getActivity(), searchText);
                List<PlayedTopic> temp = new ArrayList<>();
                for(int i=0;i<topics.size();i++){
                    PlayedTopic playedTopic = new PlayedTopic();
                    playedTopic.cid = topics.get(i).cid;
                    playedTopic.tid = topics.get(i).tid;
                    playedTopic.fillData(fragment.getActivity());
                    temp.add(playedTopic);
                }
                // The background color is chosen by priority: played topics first, then favorites,
                // otherwise white. An empty list counts the same as null.
                if (fragment.playedTopics != null && fragment.playedTopics.size() > 0) {
                    fragment.titleBar.setBackgroundColor(fragment.getResources().getColor(R.color.maincolor_ultralight));
                    fragment.pendingHeader.setBackgroundColor(fragment.getResources().getColor(R.color.maincolor_ultralight));
                    fragment.titleLayout.setBackgroundColor(fragment.getResources().getColor(R.color.maincolor_ultralight));
                } else if (fragment.favoriteTopics != null && fragment.favoriteTopics.size() > 0) {
                    fragment.titleBar.setBackgroundColor(fragment.getResources().getColor(R.color.maincolor_light));
                    fragment.pendingHeader.setBackgroundColor(fragment.getResources().getColor(R.color.maincolor_light));
                    fragment.titleLayout.setBackgroundColor(fragment.getResources().getColor(R.color.maincolor_light));
                } else {
                    fragment.titleBar.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                    fragment.pendingHeader.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                    fragment.titleLayout.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                }
                // The matched and unmatched headers are hidden so that only the search-result
                // status label describes the list.
                fragment.matchedHeader.setVisibility(View.GONE);
                fragment.unmatchedHeader.setVisibility(View.GONE);
                fragment.statusText.setText(fragment.getResources().getText(
                        R.string.quizup_txt_SearchResult));
                fragment.renderTopics(temp, fragment.pendingList, 4);

            } else {
                fragment.onLoginSuccess();
            }
        }
    }
}
