/*
 * Connects LinkWebViewFragment's layout to its fields and sends clicks on six views to the
 * fragment's single onClick. bind looks up every id in the source view. It stores the views that
 * have a matching field, casting them where the field is typed more narrowly than View. It
 * attaches a debouncing listener to each clicked id. unbind nulls the same ten fields afterwards.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brireno.quizup.R;

public class LinkWebViewFragment$$ViewBinder<T extends com.brireno.quizup.fragment.LinkWebViewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when the id is missing from the source, so every id listed here
   * must exist in the inflated layout or binding fails on the first absent one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_content_et, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.search_content_et, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = view;
    view = finder.findRequiredView(source, R.id.webview_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.retreat_iv, "field 'mRetreatIV' and method 'onClick'");
    target.mRetreatIV = finder.castView(view, R.id.retreat_iv, "field 'mRetreatIV'");
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has run its posted re-enable, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.advance_iv, "field 'mAdvanceIV' and method 'onClick'");
    target.mAdvanceIV = finder.castView(view, R.id.advance_iv, "field 'mAdvanceIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = view;
    view = finder.findRequiredView(source, R.id.buttom_layout, "field 'buttomLayout'");
    target.buttomLayout = view;
    view = finder.findRequiredView(source, R.id.video_fullView, "field 'video_fullView'");
    target.video_fullView = finder.castView(view, R.id.video_fullView, "field 'video_fullView'");
    // onCreateView later calls btm.setOnClickListener(this), which replaces this debounced
    // listener, so confirm clicks reach onClick directly.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'btm' and method 'onClick'");
    target.btm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content_bottom_layout, "field 'contentBottonLayout'");
    target.contentBottonLayout = view;
    // These three ids are bound only for clicks and have no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.head_left_cancel_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_right_search_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mProgress = null;
    target.mWebView = null;
    target.mRetreatIV = null;
    target.mAdvanceIV = null;
    target.topLayout = null;
    target.buttomLayout = null;
    target.video_fullView = null;
    target.btm = null;
    target.contentBottonLayout = null;
  }
}
