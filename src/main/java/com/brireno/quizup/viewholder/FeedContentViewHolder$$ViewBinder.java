/*
 * Binds the single content view of a FeedContentViewHolder by id, casting it to the field's
 * ExpandableTextView type, and sets it back to null in unbind.
 */
package com.brireno.quizup.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.brireno.quizup.R;

public class FeedContentViewHolder$$ViewBinder<T extends com.brireno.quizup.viewholder.FeedContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'contentTV'");
    target.contentTV = finder.castView(view, R.id.content, "field 'contentTV'");
  }

  @Override public void unbind(T target) {
    target.contentTV = null;
  }
}
