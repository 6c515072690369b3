/*
 * Binds the eight header views of a FeedHeadViewHolder and sets them back to null in unbind.
 * Fields declared as plain View take the found view directly. The avatar, nickname, time and topic
 * fields go through castView to reach their RoundedImageView or TextView type. findRequiredView
 * throws an exception naming the field when an id is missing.
 */
package com.brireno.quizup.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.brireno.quizup.R;

public class FeedHeadViewHolder$$ViewBinder<T extends com.brireno.quizup.viewholder.FeedHeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_card_user_layout, "field 'mOwnerView'");
    target.mOwnerView = view;
    view = finder.findRequiredView(source, R.id.owner_avatar, "field 'mOwnerAvatar'");
    target.mOwnerAvatar = finder.castView(view, R.id.owner_avatar, "field 'mOwnerAvatar'");
    view = finder.findRequiredView(source, R.id.owner_nickname, "field 'mOwnerNickname'");
    target.mOwnerNickname = finder.castView(view, R.id.owner_nickname, "field 'mOwnerNickname'");
    view = finder.findRequiredView(source, R.id.question_create_time, "field 'mQuestionCreateTime'");
    target.mQuestionCreateTime = finder.castView(view, R.id.question_create_time, "field 'mQuestionCreateTime'");
    view = finder.findRequiredView(source, R.id.down_action, "field 'mQuestionActionDown'");
    target.mQuestionActionDown = view;
    view = finder.findRequiredView(source, R.id.user_vs, "field 'userVs'");
    target.userVs = view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = view;
    view = finder.findRequiredView(source, R.id.topic_name, "field 'topicName'");
    target.topicName = finder.castView(view, R.id.topic_name, "field 'topicName'");
  }

  /**
   * Must clear every field that bind assigns, so the holder keeps no reference to the layout's
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mOwnerView = null;
    target.mOwnerAvatar = null;
    target.mOwnerNickname = null;
    target.mQuestionCreateTime = null;
    target.mQuestionActionDown = null;
    target.userVs = null;
    target.text = null;
    target.topicName = null;
  }
}
