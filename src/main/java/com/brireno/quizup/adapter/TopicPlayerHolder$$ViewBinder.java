/*
 * Wires the three view fields of TopicPlayerHolder to children of a row by resource id. bind finds
 * each required view, failing with the quoted field name if it is absent, and casts it to the
 * field's type; unbind sets the same three fields back to null.
 */
package com.brireno.quizup.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brireno.quizup.R;

public class TopicPlayerHolder$$ViewBinder<T extends TopicPlayerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_player_item_head, "field 'ivPlayerItemHead'");
    target.ivPlayerItemHead = finder.castView(view, R.id.iv_player_item_head, "field 'ivPlayerItemHead'");
    view = finder.findRequiredView(source, R.id.tv_player_name, "field 'tvPlayerName'");
    target.tvPlayerName = finder.castView(view, R.id.tv_player_name, "field 'tvPlayerName'");
    view = finder.findRequiredView(source, R.id.iv_player_item_type, "field 'ivPlayerItemType'");
    target.ivPlayerItemType = finder.castView(view, R.id.iv_player_item_type, "field 'ivPlayerItemType'");
  }

  @Override public void unbind(T target) {
    target.ivPlayerItemHead = null;
    target.tvPlayerName = null;
    target.ivPlayerItemType = null;
  }
}
