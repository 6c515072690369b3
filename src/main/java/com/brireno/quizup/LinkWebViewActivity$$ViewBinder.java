/*
 * Binds the view with id link_fragment into LinkWebViewActivity.linkFragment when ButterKnife.bind
 * runs, failing if that view is absent, and clears the field again on unbind.
 */
package com.brireno.quizup;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public class LinkWebViewActivity$$ViewBinder<T extends com.brireno.quizup.LinkWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.link_fragment, "field 'linkFragment'");
    target.linkFragment = finder.castView(view, R.id.link_fragment, "field 'linkFragment'");
  }

  @Override public void unbind(T target) {
    target.linkFragment = null;
  }
}
