/*
 * Links TopicPlayerActivity's lvTopicPlayerAll field to the lv_topic_player_all view when
 * ButterKnife.bind runs and clears it again on unbind, so the activity must bind after
 * setContentView, and the field is null after unbinding.
 */
package com.brireno.quizup;

import android.view.View;

import butterknife.ButterKnife;

import com.brireno.quizup.ui.ObservableListView;

// Generated code from Butter Knife. Do not modify!
public class TopicPlayerActivity$$ViewBinder<T extends com.brireno.quizup.TopicPlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_topic_player_all, "field 'lvTopicPlayerAll'");
    target.lvTopicPlayerAll = (ObservableListView) finder.castView(view, R.id.lv_topic_player_all, "field 'lvTopicPlayerAll'");
  }

  @Override public void unbind(T target) {
    target.lvTopicPlayerAll = null;
  }
}
