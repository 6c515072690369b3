/*
 * Looks up the view_pager and point_layout views in the given source, casts them and stores them
 * in the target's viewPager and pointLayout fields; unbind sets both fields back to null so the
 * target no longer holds those views.
 */
package com.brireno.quizup.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.brireno.quizup.R;

public class NewHomeFragment$$ViewBinder<T extends com.brireno.quizup.fragment.NewHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.point_layout, "field 'pointLayout'");
    target.pointLayout = (LinearLayout) finder.castView(view, R.id.point_layout, "field 'pointLayout'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.pointLayout = null;
  }
}
