/*
 * Connects a FollowerTopicDialog to its views: bind finds the text view and the two buttons by id,
 * throwing with the field name when one is missing, stores them in the dialog's fields and routes
 * clicks on both buttons to the dialog's onViewClick. unbind clears the three fields.
 */
package com.brireno.quizup.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brireno.quizup.R;

public class FollowerTopicDialog$$ViewBinder<T extends FollowerTopicDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_tv, "field 'mContentTV'");
    target.mContentTV = finder.<TextView>castView(view, R.id.content_tv, "field 'mContentTV'");
    view = finder.findRequiredView(source, R.id.dialog_left_btn, "field 'mLeftBtn' and method 'onViewClick'");
    target.mLeftBtn = finder.<Button>castView(view, R.id.dialog_left_btn, "field 'mLeftBtn'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not reach onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_right_btn, "field 'mRightBtn' and method 'onViewClick'");
    target.mRightBtn = finder.<Button>castView(view, R.id.dialog_right_btn, "field 'mRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mContentTV = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
  }
}
