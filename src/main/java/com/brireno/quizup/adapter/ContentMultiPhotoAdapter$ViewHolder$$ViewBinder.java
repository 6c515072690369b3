/*
 * ButterKnife binder for ContentMultiPhotoAdapter.ViewHolder. bind finds the required image_view
 * and select_iv views in the row and casts them into the holder's two fields, reporting the field
 * name if either view is missing. unbind sets both fields back to null.
 */
package com.brireno.quizup.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brireno.quizup.R;

public class ContentMultiPhotoAdapter$ViewHolder$$ViewBinder<T extends ContentMultiPhotoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = finder.<SimpleDraweeView>castView(view, R.id.image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.select_iv, "field 'closeIV'");
    target.closeIV = finder.<ImageView>castView(view, R.id.select_iv, "field 'closeIV'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.closeIV = null;
  }
}
