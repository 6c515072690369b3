/*
 * Butter Knife binder for SearchFriendActivity: bind looks up the search field and the friend list
 * by id, failing if either is absent, and casts them into the target's fields; unbind sets both
 * fields back to null.
 */
package com.brireno.quizup;

import android.view.View;

import butterknife.ButterKnife;

public class SearchFriendActivity$$ViewBinder<T extends SearchFriendActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
      target.searchEt = finder.castView(view, R.id.search_et, "field 'searchEt'");
      view = finder.findRequiredView(source, R.id.friend_listview, "field 'friendListview'");
      target.friendListview = finder.castView(view, R.id.friend_listview, "field 'friendListview'");
    }

    @Override public void unbind(T target) {
      target.searchEt = null;
      target.friendListview = null;
    }
  }
