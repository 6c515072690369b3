/*
 * Binds ShareDialog's two annotated views from an inflated layout. bind looks up each one by id as
 * a required view and casts it into the target's field. unbind clears both fields so the target no
 * longer holds the views.
 */
package com.brireno.quizup.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brireno.quizup.R;
import com.brireno.quizup.ui.TopicFullGridView;

public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.share_content_list, "field 'shareContentList'");
        target.shareContentList = finder.castView(view, R.id.share_content_list, "field 'shareContentList'");
        view = finder.findRequiredView(source, R.id.share_cancel, "field 'shareCancel'");
        target.shareCancel = finder.castView(view, R.id.share_cancel, "field 'shareCancel'");
    }

    @Override public void unbind(T target) {
        target.shareContentList = null;
        target.shareCancel = null;
    }
}
