/*
 * Fills the view fields of an EditPicAndTextDialog from a view tree and clears them again. bind
 * looks up each view by id with findRequiredView, which throws an error naming the field when the
 * id is absent, then casts it to the field's type before storing it. unbind nulls the same seven
 * fields so that the dialog drops its references to the views.
 */
package com.brireno.quizup.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brireno.quizup.R;
import com.brireno.quizup.ui.CustomHorizontalListView;
import com.brireno.ui.views.RoundedImageView;

public class EditPicAndTextDialog$$ViewBinder<T extends EditPicAndTextDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageIV'");
    // The cast is checked against the field type, so a layout whose view has a different class
    // fails here, with the field named in the message.
    target.imageIV = finder.<RoundedImageView>castView(view, R.id.image, "field 'imageIV'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentEdit'");
    target.contentEdit = finder.<EditText>castView(view, R.id.content, "field 'contentEdit'");
    view = finder.findRequiredView(source, R.id.dialog_left_btn, "field 'leftBtn'");
    target.leftBtn = finder.<TextView>castView(view, R.id.dialog_left_btn, "field 'leftBtn'");
    view = finder.findRequiredView(source, R.id.dialog_right_btn, "field 'rightBtn'");
    target.rightBtn = finder.<TextView>castView(view, R.id.dialog_right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.image_cut, "field 'imageCutBtn'");
    // The crop button is kept as a plain View, so no cast is needed.
    target.imageCutBtn = view;
    view = finder.findRequiredView(source, R.id.select_image_list, "field 'selectImageView'");
    target.selectImageView = finder.<CustomHorizontalListView>castView(view, R.id.select_image_list, "field 'selectImageView'");
    view = finder.findRequiredView(source, R.id.link_cut_tips, "field 'linkCutTips'");
    target.linkCutTips = finder.<ImageView>castView(view, R.id.link_cut_tips, "field 'linkCutTips'");
  }

  /**
   * Clears only the dialog's references; the views and any listeners set on them stay as they are.
   */
  @Override public void unbind(T target) {
    target.imageIV = null;
    target.contentEdit = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.imageCutBtn = null;
    target.selectImageView = null;
    target.linkCutTips = null;
  }
}
