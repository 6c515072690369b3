/*
 * Keeps a magazine cell's child views. MagazineAdapter.getView fills it once and stores it as the
 * cell's tag, so recycled cells are rebound without new lookups. Its package-private fields are
 * set by the adapter after construction.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.ui.views.RoundedImageView;

/**
 * adapter的全视图的byTag
 */
final class MagazineViewHolder {
    
    /**
     * 操作的adapter
     */
    final MagazineAdapter adapter;
    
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
     * 杂志标题.
     */
    TextView titleView;
    
    /**
     * 标签.
     */
    TextView tagView;
    
    /**
     * 构造函数
     *
     * @param adapter
     */
    MagazineViewHolder(MagazineAdapter adapter) {
        this.adapter = adapter;
    }    
}
