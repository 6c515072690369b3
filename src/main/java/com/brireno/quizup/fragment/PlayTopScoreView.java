/*
 * Shows a player's top scores for the game in up to ten slots, with their sum and the player's
 * rank. The constructor collects the ten score text views in order. bindResult writes each top
 * score into the slot with the same index and gives the entry matching the model's challenge a
 * different colour. It also totals the scores and formats the rank.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.PlayUploadResultModel;

import java.util.ArrayList;
import java.util.List;

public final class PlayTopScoreView extends LinearLayout {

	private Context context;
	
	private TextView rankView;
	private TextView totalScoreView;
	
	/**
	 * Index i holds the view for slot i + 1, matching topScoreArray order.
	 */
	private List<TextView> scoreViews = new ArrayList<TextView>();

	public PlayTopScoreView(Context context) {
		super(context);
		
		this.context = context;
		LayoutInflater.from(this.context).inflate(2130903229, this);
		
		scoreViews.add((TextView) findViewById(R.id.play_top_score_1));
		scoreViews.add((TextView) findViewById(R.id.play_top_score_2));
		scoreViews.add((TextView) findViewById(R.id.play_top_score_3));
		scoreViews.add((TextView) findViewById(R.id.play_top_score_4));
		scoreViews.add((TextView) findViewById(R.id.play_top_score_5));
		scoreViews.add((TextView) findViewById(R.id.play_top_score_6));
		scoreViews.add((TextView) findViewById(R.id.play_top_score_7));
		scoreViews.add((TextView) findViewById(R.id.play_top_score_8));
		scoreViews.add((TextView) findViewById(R.id.play_top_score_9));
		scoreViews.add((TextView) findViewById(R.id.play_top_score_10));
		
		totalScoreView = (TextView) findViewById(R.id.play_top_score_total);
		
		rankView = (TextView) findViewById(R.id.play_top_score_rank);
		
	}
	
	public final void bindResult(PlayUploadResultModel model) {
		
		// A null model leaves every text unchanged.
		if (model != null) {
			
			int totalScore = 0;
			
			// With a missing or empty array the total shows 0 and the slots keep their previous
			// text.
			if (model.topScoreArray != null && model.topScoreArray.length > 0) {
				for (int i = 0; i < model.topScoreArray.length; i++) {
					scoreViews.get(i).setText(String.valueOf(model.topScoreArray[i].score));
					// The entry whose challengeId equals the model's challengeId gets one colour
					// list; every other entry gets the other.
					if (model.topScoreArray[i].challengeId == model.challengeId) {
						ColorStateList csl = getResources().getColorStateList(2131099738);
						scoreViews.get(i).setTextColor(csl);
					} else {
						ColorStateList csl = getResources().getColorStateList(2131099737);
						scoreViews.get(i).setTextColor(csl);
					}
					
					// A plain sum of the listed scores; for example, 300, 250 and 120 give 670.
					totalScore = totalScore + model.topScoreArray[i].score;
				}
			}
			
			totalScoreView.setText(String.valueOf(totalScore));
			// The rank is formatted into a string resource with myRank as its only argument.
			String rankStr = getResources().getString(2131231298, model.myRank);
			rankView.setText(rankStr);
		}
	}
	
}
