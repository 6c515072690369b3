/*
 * Butter Knife binder for GameModeActivity: bind resolves each of the ten annotated views from the
 * source by id and assigns them to the activity's fields, and unbind clears them again.
 * ButterKnife.bind(this) in the activity reaches this class, so it must run after the layout is
 * set. A missing required view makes the lookup fail, and the error quotes the field description.
 */
package com.brireno.quizup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brireno.quizup.ui.CustomHorizontalListView;
import com.brireno.ui.views.RoundedImageView;

// Generated code from Butter Knife. Do not modify!
public class GameModeActivity$$ViewBinder<T extends com.brireno.quizup.GameModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused; each pair first finds the required view, whose quoted field
    // name appears in the error if it is absent, then casts it to the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.topic_iv, "field 'topicIv'");
    target.topicIv = finder.castView(view, R.id.topic_iv, "field 'topicIv'");
    view = finder.findRequiredView(source, R.id.fight_end_btn, "field 'fightEndBtn'");
    target.fightEndBtn = finder.castView(view, R.id.fight_end_btn, "field 'fightEndBtn'");
    view = finder.findRequiredView(source, R.id.fight_random_btn, "field 'fightRandomBtn'");
    target.fightRandomBtn = finder.castView(view, R.id.fight_random_btn, "field 'fightRandomBtn'");
    view = finder.findRequiredView(source, R.id.iv_life1, "field 'ivLife1'");
    target.ivLife1 = finder.castView(view, R.id.iv_life1, "field 'ivLife1'");
    view = finder.findRequiredView(source, R.id.iv_life2, "field 'ivLife2'");
    target.ivLife2 = finder.castView(view, R.id.iv_life2, "field 'ivLife2'");
    view = finder.findRequiredView(source, R.id.iv_life3, "field 'ivLife3'");
    target.ivLife3 = finder.castView(view, R.id.iv_life3, "field 'ivLife3'");
    view = finder.findRequiredView(source, R.id.tv_game_time, "field 'tvGameTime'");
    target.tvGameTime = finder.castView(view, R.id.tv_game_time, "field 'tvGameTime'");
    view = finder.findRequiredView(source, R.id.ll_game_search, "field 'llGameSearch'");
    target.llGameSearch = finder.castView(view, R.id.ll_game_search, "field 'llGameSearch'");
    view = finder.findRequiredView(source, R.id.friend_listview, "field 'friendListview'");
    target.friendListview = finder.castView(view, R.id.friend_listview, "field 'friendListview'");
  }

  @Override public void unbind(T target) {
    // Nulling every field drops the view references so the destroyed activity does not keep its
    // layout alive; the fields cleared here must match those assigned in bind.
    target.ivClose = null;
    target.topicIv = null;
    target.fightEndBtn = null;
    target.fightRandomBtn = null;
    target.ivLife1 = null;
    target.ivLife2 = null;
    target.ivLife3 = null;
    target.tvGameTime = null;
    target.llGameSearch = null;
    target.friendListview = null;
  }
}
