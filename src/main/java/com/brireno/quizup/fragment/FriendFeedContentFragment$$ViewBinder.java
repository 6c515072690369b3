/*
 * Butterknife binder for FriendFeedContentFragment: bind looks up R.id.list_view in the source and
 * assigns it to listView.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brireno.quizup.R;
import com.brireno.quizup.ui.ObservableListView;

public class FriendFeedContentFragment$$ViewBinder<T extends FriendFeedContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  /**
   * Clears the list reference so the fragment does not hold the destroyed view.
   */
  @Override public void unbind(T target) {
    target.listView = null;
  }
}
