/*
 * Connects the link card's widget fields to views in its layout. bind looks up each required view
 * by resource id and casts it to the field's declared type before assigning it to the holder.
 * unbind sets the same seven fields back to null so the holder no longer keeps the views.
 */
package com.brireno.quizup.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brireno.quizup.R;

public class LinkWebViewHolder$$ViewBinder<T extends LinkWebViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the field's name as the description, so a missing view or a wrong widget
   * type reports which field failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'mWebImageIV'");
    target.mWebImageIV = (SimpleDraweeView) finder.castView(view, R.id.pic, "field 'mWebImageIV'");
    view = finder.findRequiredView(source, R.id.link_title, "field 'mLinkTitleTV'");
    target.mLinkTitleTV = (TextView) finder.castView(view, R.id.link_title, "field 'mLinkTitleTV'");
    view = finder.findRequiredView(source, R.id.link_desc, "field 'mLinkDesTV'");
    target.mLinkDesTV = (TextView) finder.castView(view, R.id.link_desc, "field 'mLinkDesTV'");
    view = finder.findRequiredView(source, R.id.website, "field 'mWebSiteTV'");
    target.mWebSiteTV = (TextView) finder.castView(view, R.id.website, "field 'mWebSiteTV'");
    view = finder.findRequiredView(source, R.id.pic_layout, "field 'picLayout'");
    // picLayout is declared as a plain View, so no cast is needed.
    target.picLayout = view;
    view = finder.findRequiredView(source, R.id.icon_video, "field 'videoPlayIcon'");
    target.videoPlayIcon = (ImageView) finder.castView(view, R.id.icon_video, "field 'videoPlayIcon'");
    view = finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout'");
    target.rightLayout = (LinearLayout) finder.castView(view, R.id.right_layout, "field 'rightLayout'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mWebImageIV = null;
    target.mLinkTitleTV = null;
    target.mLinkDesTV = null;
    target.mWebSiteTV = null;
    target.picLayout = null;
    target.videoPlayIcon = null;
    target.rightLayout = null;
  }
}
