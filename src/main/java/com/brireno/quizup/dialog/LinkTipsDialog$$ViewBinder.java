/*
 * Binds the dialog's full-size layout and its close icon by id, throwing with the field name when
 * either is absent; unbind clears both fields.
 */
package com.brireno.quizup.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brireno.quizup.R;

public class LinkTipsDialog$$ViewBinder<T extends LinkTipsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The outer layout is bound so that a tap anywhere on it can close the dialog.
    view = finder.findRequiredView(source, R.id.link_tip_dialog_all, "field 'linkTipDialogLayout'");
    target.linkTipDialogLayout = finder.<RelativeLayout>castView(view, R.id.link_tip_dialog_all, "field 'linkTipDialogLayout'");
    view = finder.findRequiredView(source, R.id.link_tip_dialog_close, "field 'linkTipDialogClose'");
    target.linkTipDialogClose = finder.<ImageView>castView(view, R.id.link_tip_dialog_close, "field 'linkTipDialogClose'");
  }

  @Override public void unbind(T target) {
    target.linkTipDialogLayout = null;
    target.linkTipDialogClose = null;
  }
}
