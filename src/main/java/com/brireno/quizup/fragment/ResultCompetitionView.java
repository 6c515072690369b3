/*
 * Shows a competition summary made of ten score slots, their total and the player's rank. The
 * constructor inflates the layout and collects the ten slot views in order. fillData then writes
 * each top score into the slot at the same index, colours the score from the current challenge
 * differently, adds the scores into the total and formats the rank text.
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

public class ResultCompetitionView extends LinearLayout {
    private Context mContext;
    /**
     * Slot views in layout order 1 to 10; index i shows topScoreArray[i].
     */
    private List<TextView> scoreList = new ArrayList<TextView>();
    private TextView totalScore, ranking;

    public ResultCompetitionView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.play_result_competition_view, this);
        initView();
    }

    /**
     * A null model leaves the view unchanged. The array may hold at most ten entries, one per
     * slot, and slots past its length keep their earlier text. With no entries the total shows 0
     * but the rank is still set. Example: scores 30, 50 and 20, with the second from the current
     * challenge, fill slots 1 to 3, colour slot 2 as current, and show a total of 100.
     */
    public void fillData(PlayUploadResultModel model) {
        if (model != null) {
            int total = 0;
            if (model.topScoreArray != null && model.topScoreArray.length > 0) {
                for (int i = 0; i < model.topScoreArray.length; i++) {
                    scoreList.get(i).setText("" + model.topScoreArray[i].score);
                    ColorStateList csl;
                    // The entry from this challenge gets the current-score colour and every other
                    // entry gets the total colour, which also replaces any colour left by an
                    // earlier fill.
                    if (model.topScoreArray[i].challengeId == model.challengeId) {
                        csl = getResources().getColorStateList(R.color.bg_competition_current_score);
                        scoreList.get(i).setTextColor(csl);
                    } else {
                        csl = getResources().getColorStateList(R.color.bg_competition_total);
                        scoreList.get(i).setTextColor(csl);
                    }
                    total += model.topScoreArray[i].score;
                }
            }
            totalScore.setText("" + total);
            // The rank is passed as the format argument of the string resource.
            String rank = getResources().getString(R.string.play_result_competition_ranking_tips, model.myRank);
            ranking.setText(rank);
        }
    }

    private void initView() {
        TextView score1 = (TextView) findViewById(R.id.result_competition_score1_tv);
        scoreList.add(score1);
        TextView score2 = (TextView) findViewById(R.id.result_competition_score2_tv);
        scoreList.add(score2);
        TextView score3 = (TextView) findViewById(R.id.result_competition_score3_tv);
        scoreList.add(score3);
        TextView score4 = (TextView) findViewById(R.id.result_competition_score4_tv);
        scoreList.add(score4);
        TextView score5 = (TextView) findViewById(R.id.result_competition_score5_tv);
        scoreList.add(score5);
        TextView score6 = (TextView) findViewById(R.id.result_competition_score6_tv);
        scoreList.add(score6);
        TextView score7 = (TextView) findViewById(R.id.result_competition_score7_tv);
        scoreList.add(score7);
        TextView score8 = (TextView) findViewById(R.id.result_competition_score8_tv);
        scoreList.add(score8);
        TextView score9 = (TextView) findViewById(R.id.result_competition_score9_tv);
        scoreList.add(score9);
        TextView score10 = (TextView) findViewById(R.id.result_competition_score10_tv);
        scoreList.add(score10);
        totalScore = (TextView) findViewById(R.id.result_competition_total_score_tv);
        ranking = (TextView) findViewById(R.id.result_competition_ranking_tips);
    }

}
