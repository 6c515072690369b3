/*
 * Wires the eleven bottom toolbar views of a feed item into a FeedBottomViewHolder and clears them
 * again. bind looks up each view by id in source and stores it in the matching package-private
 * field of the holder. unbind sets those same fields back to null, so the holder stops pointing at
 * the layout's views.
 */
package com.brireno.quizup.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.brireno.quizup.R;

public class FeedBottomViewHolder$$ViewBinder<T extends com.brireno.quizup.viewholder.FeedBottomViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView throws an exception carrying the quoted field description
   * when the id is not found in source. castView then converts the found View to the field's
   * declared type, TextView or LinearLayout. A layout missing any one of these ids therefore
   * cannot be bound.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_good_text, "field 'toolbarGoodText'");
    target.toolbarGoodText = finder.castView(view, R.id.toolbar_good_text, "field 'toolbarGoodText'");
    view = finder.findRequiredView(source, R.id.toolbar_good, "field 'toolbarGood'");
    target.toolbarGood = finder.castView(view, R.id.toolbar_good, "field 'toolbarGood'");
    view = finder.findRequiredView(source, R.id.toolbar_step, "field 'toolbarStep'");
    target.toolbarStep = finder.castView(view, R.id.toolbar_step, "field 'toolbarStep'");
    view = finder.findRequiredView(source, R.id.toolbar_step_text, "field 'toolbarStepText'");
    target.toolbarStepText = finder.castView(view, R.id.toolbar_step_text, "field 'toolbarStepText'");
    view = finder.findRequiredView(source, R.id.toolbar_comment_text, "field 'toolbarCommentText'");
    target.toolbarCommentText = finder.castView(view, R.id.toolbar_comment_text, "field 'toolbarCommentText'");
    view = finder.findRequiredView(source, R.id.toolbar_comment, "field 'toolbarComment'");
    target.toolbarComment = finder.castView(view, R.id.toolbar_comment, "field 'toolbarComment'");
    view = finder.findRequiredView(source, R.id.toolbar_magazine_text, "field 'toolbarMagazineText'");
    target.toolbarMagazineText = finder.castView(view, R.id.toolbar_magazine_text, "field 'toolbarMagazineText'");
    view = finder.findRequiredView(source, R.id.toolbar_magazine, "field 'toolbarMagazine'");
    target.toolbarMagazine = finder.castView(view, R.id.toolbar_magazine, "field 'toolbarMagazine'");
    view = finder.findRequiredView(source, R.id.toolbar_share_text, "field 'toolbarShareText'");
    target.toolbarShareText = finder.castView(view, R.id.toolbar_share_text, "field 'toolbarShareText'");
    view = finder.findRequiredView(source, R.id.toolbar_share, "field 'toolbarShare'");
    target.toolbarShare = finder.castView(view, R.id.toolbar_share, "field 'toolbarShare'");
    view = finder.findRequiredView(source, R.id.question_card_toolbar_layout, "field 'questionCardToolbarLayout'");
    target.questionCardToolbarLayout = finder.castView(view, R.id.question_card_toolbar_layout, "field 'questionCardToolbarLayout'");
  }

  /**
   * Clears exactly the fields that bind assigns. A field added to bind needs a matching line here,
   * or the holder keeps a reference to that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbarGoodText = null;
    target.toolbarGood = null;
    target.toolbarStep = null;
    target.toolbarStepText = null;
    target.toolbarCommentText = null;
    target.toolbarComment = null;
    target.toolbarMagazineText = null;
    target.toolbarMagazine = null;
    target.toolbarShareText = null;
    target.toolbarShare = null;
    target.questionCardToolbarLayout = null;
  }
}
