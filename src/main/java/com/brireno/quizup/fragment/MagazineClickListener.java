/*
 * Flips the isSelected flag of the magazine bound to a grid cell when it is clicked, then asks the
 * adapter to redraw so the mark matches. The flag sits on the shared model, which
 * MagazineFragment.onLoginSuccess later reads.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import com.brireno.quizup.data.MagazineInfo;

/**
 * 杂志条目单击事件侦听类，切换选中状态
 */
final class MagazineClickListener implements View.OnClickListener {
    
    /**
     * 操作的adapter
     */
    final MagazineAdapter adapter;
    
    /**
     * 杂志信息
     */
    private final MagazineInfo magazine;
    
    /**
     * 杂志条目单击侦听函数构造.
     * 
     * @param magazineAdapter 操作的adapter
     * @param magazine 杂志信息
     */
    MagazineClickListener(MagazineAdapter magazineAdapter, MagazineInfo magazine) {
        this.adapter = magazineAdapter;
        this.magazine = magazine;
    }
    
    @Override
    public final void onClick(View v) {
        if (magazine.isSelected) {
            magazine.isSelected = false;
        } else {
            magazine.isSelected = true;
        }
        // The flag change alone updates no view; the redraw makes getView show or hide the mark.
        adapter.notifyDataSetChanged();
    }
}
