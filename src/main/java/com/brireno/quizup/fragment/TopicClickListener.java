/*
 * Opens LoadPlayInfoActivity for a tapped topic, passing the topic itself, the fragment's user id
 * and a play type in a bundle. A listener built with a null topic does nothing on click.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.data.Topic;

final class TopicClickListener implements View.OnClickListener {
    private final Topic topic;
    final FavoriteTopicFragment fragment;
    TopicClickListener(FavoriteTopicFragment fragment, Topic topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        if (topic != null) {
            Intent intent = new Intent(fragment.getActivity(), LoadPlayInfoActivity.class);
            Bundle bundle = new Bundle();
            // The keys topic, challenge_rival_Uid and playType are the extras the launched
            // activity receives.
            bundle.putSerializable("topic", topic);
        bundle.putInt("challenge_rival_Uid", fragment.userId);
            bundle.putInt("playType", 1);

            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
        }
    }
}
