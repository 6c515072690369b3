/*
 * Keeps a grid cell's child views. ExpertAdapter.getView fills it once and stores it as the cell's
 * tag, so a recycled cell is rebound without new findViewById lookups. Its fields are
 * package-private and set by the adapter after construction.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.ui.views.RoundedImageView;

/**
 * adapter的全视图的byTag
 */
final class ExpertViewHolder {
    
    /**
     * 操作的adapter
     */
    final ExpertAdapter adapter;
    
    /**
     * 条目根视图.
     */
    View rootView;
    
    /**
     * 封面视图.
     */
    RoundedImageView coverView;
    
    /**
     * 选中的标记
     */
    LinearLayout selectedMark;
    
    /**
     * 专家名字.
     */
    TextView nameView;
    
    /**
     * 专家所属话题.
     */
    TextView topicView;
    
    /**
     * 构造函数
     *
     * @param adapter
     */
    ExpertViewHolder(ExpertAdapter adapter) {
        this.adapter = adapter;
    }    
}
