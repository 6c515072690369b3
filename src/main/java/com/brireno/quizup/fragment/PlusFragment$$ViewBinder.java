/*
 * Binds the seven PlusFragment view fields to their layout ids and clears them again. bind looks
 * each id up as required, so a missing view fails with a message naming the field, then casts it
 * to the field's type; unbind nulls the same seven fields so the fragment holds no views once its
 * view is gone.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brireno.quizup.R;

public class PlusFragment$$ViewBinder<T extends com.brireno.quizup.fragment.PlusFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view that PlusFragment.onCreateView passes to ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_all_plus_fragement, "field 'llAll'");
    target.llAll = finder.castView(view, R.id.ll_all_plus_fragement, "field 'llAll'");
    view = finder.findRequiredView(source, R.id.rl_text, "field 'rlText'");
    target.rlText = finder.castView(view, R.id.rl_text, "field 'rlText'");
    view = finder.findRequiredView(source, R.id.rl_picture, "field 'rlPicture'");
    target.rlPicture = finder.castView(view, R.id.rl_picture, "field 'rlPicture'");
    view = finder.findRequiredView(source, R.id.rl_link, "field 'rlLink'");
    target.rlLink = finder.castView(view, R.id.rl_link, "field 'rlLink'");
    view = finder.findRequiredView(source, R.id.rl_set_quesion, "field 'rlSetQuesion'");
    target.rlSetQuesion = finder.castView(view, R.id.rl_set_quesion, "field 'rlSetQuesion'");
    view = finder.findRequiredView(source, R.id.rl_check_quesion, "field 'rlCheckQuesion'");
    target.rlCheckQuesion = finder.castView(view, R.id.rl_check_quesion, "field 'rlCheckQuesion'");
    view = finder.findRequiredView(source, R.id.ll_plus_close, "field 'llPlusClose'");
    target.llPlusClose = finder.castView(view, R.id.ll_plus_close, "field 'llPlusClose'");
  }

  /**
   * Reached through ButterKnife.unbind in PlusFragment.onDestroyView.
   */
  @Override public void unbind(T target) {
    target.llAll = null;
    target.rlText = null;
    target.rlPicture = null;
    target.rlLink = null;
    target.rlSetQuesion = null;
    target.rlCheckQuesion = null;
    target.llPlusClose = null;
  }
}
