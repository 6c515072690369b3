/*
 * Flips the isSelected flag of the expert bound to a grid cell when it is clicked, then asks the
 * adapter to redraw so getView shows or hides the mark. The flag lives on the shared model, so
 * ExpertFragment.onLoginSuccess later sees the choice.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import com.brireno.quizup.data.ExpertRecommentModel;

/**
 * 专家条目单击事件侦听类，切换选中状态
 */
final class ExpertClickListener implements View.OnClickListener {
    
    /**
     * 操作的adapter
     */
    final ExpertAdapter adapter;
    
    /**
     * 专家信息
     */
    private final ExpertRecommentModel model;
    
    /**
     * 专家条目单击侦听函数构造.
     * 
     * @param expertAdapter 操作的adapter
     * @param expert 专家信息
     */
    ExpertClickListener(ExpertAdapter expertAdapter, ExpertRecommentModel expert) {
        this.adapter = expertAdapter;
        this.model = expert;
    }
    
    @Override
    public final void onClick(View v) {
        if (model.isSelected) {
            model.isSelected = false;
        } else {
            model.isSelected = true;
        }
        // Changing the flag does not touch any view by itself; this call makes the grid rebind so
        // the mark matches the flag.
        adapter.notifyDataSetChanged();
    }
}
