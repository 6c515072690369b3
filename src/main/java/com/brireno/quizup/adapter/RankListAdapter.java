/*
 * Holds the rank list's shared display settings, which each RankItemViewHolder copies or reads. A
 * row click flips isViewLevel, and rankFragment is the screen that the share flow calls into.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.Rank;
import com.brireno.quizup.fragment.RankFragment;

/**
 * 排行榜列表
 */
public class RankListAdapter extends QuizUpBaseListAdapter<Rank, RankItemViewHolder> {
    public int viewType;// 1总榜 2今日榜
    /**
     * false shows scores and true shows levels, for all rows at once.
     */
    public boolean isViewLevel = false;
    public int cityMaxLength;
    public int schoolMaxLength;
    public int queryType;// 查询类型 0 全国； 1 同城市 2 同学校
    public RankFragment rankFragment;

    public RankListAdapter(Activity activity, int cityMaxLength, int schoolMaxLength,
                           int queryType, RankFragment rank) {
        super(activity, R.layout.rank_list_item, RankItemViewHolder.class);
        this.cityMaxLength = cityMaxLength;
        this.schoolMaxLength = schoolMaxLength;
        this.queryType = queryType;
        this.rankFragment = rank;
    }

}
