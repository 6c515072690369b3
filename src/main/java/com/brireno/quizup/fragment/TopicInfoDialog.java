/*
 * Shows a bottom-styled dialog for one topic, with a championship line and a ranking button; a tap
 * on the root view closes it. Callers set the public topic and description fields before the view
 * is built. The ranking button is shown only when a topic is set. Its TopicRankingClickListener
 * reads topic again at click time.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.data.Topic;

public class TopicInfoDialog extends DialogFragment {
	private static final Logger LOG = Logger.getLogger(TopicInfoDialog.class);

	/**
	 * Read in onCreateView to show or hide the ranking button, and again by
	 * TopicRankingClickListener when the button is tapped.
	 */
	public Topic topic;

	public String description;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Bottom_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_info, container, false);
		{
			view.findViewById(R.id.view_content);
			view.findViewById(2131362168);

			TextView tvChampionship = (TextView) view.findViewById(R.id.view_championship);
			final Button btnRanking = (Button) view.findViewById(R.id.view_ranking);

			if (topic == null) {
				btnRanking.setVisibility(View.GONE);
			} else {
				btnRanking.setVisibility(View.VISIBLE);
			}

			// The line is shown only for a non-empty description, inserted into the
			// format_champion_desc string. Otherwise the line is hidden.
			if (!TextUtils.isEmpty(description)) {
				String desc = getResources().getString(R.string.format_champion_desc, description);
				if (!TextUtils.isEmpty(desc)) {
					tvChampionship.setText(desc);
					tvChampionship.setVisibility(View.VISIBLE);
				} else {
					tvChampionship.setVisibility(View.GONE);
				}
			} else {
				tvChampionship.setVisibility(View.GONE);
			}

			// Attached even when the button is hidden; the listener still checks topic for null.
			btnRanking.setOnClickListener(new TopicRankingClickListener(this));

			view.setOnClickListener(new DismissClickListener2(this));
		}

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
