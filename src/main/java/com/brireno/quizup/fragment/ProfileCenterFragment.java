/*
 * Hosts two feed fragments in a ViewPager under a navigation bar with two clickable tabs.
 * onCreateView creates a FriendFeedFragment2 for page 0 and a FriendFeedFragment for page 1. It
 * then wires TabClickListener and PageChangeListener, which read the package-private fields
 * firstTab, secondTab, firstFragment, secondFragment and pager directly. Activity results go only
 * to the fragment of the current page, and onResponseSucceed does nothing.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.adapter.ProfileCenterFragmentAdapter;
import com.brireno.quizup.ui.MNavigationBar;
import com.brireno.quizup.ui.ProfileFragmentTitleTextView;

import java.util.ArrayList;

public final class ProfileCenterFragment
  extends BaseRequestFragment<Void>
{
  /**
   * Page 0; both listeners cast it to FriendFeedFragment2, so its type must match what
   * onCreateView creates.
   */
  Fragment firstFragment;
  ProfileFragmentTitleTextView firstTab;
  /**
   * Page 1; both listeners cast it to FriendFeedFragment.
   */
  Fragment secondFragment;
  ProfileFragmentTitleTextView secondTab;
  private ArrayList<Fragment> fragments;
  private MNavigationBar navBar;
  /**
   * Package-private so TabClickListener can switch pages; it is null until onCreateView runs.
   */
  ViewPager pager;
  private View tabContainer;
  
  @Override
  public final String getTitle(Context paramContext)
  {
    return null;
  }
  
  @Override
  public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Only the visible page gets the result. For example, a request-119 result that arrives while
    // page 1 is current never reaches FriendFeedFragment2's handler.
    if ((this.pager.getCurrentItem() == 0) && (this.firstFragment != null)) {
      this.firstFragment.onActivityResult(paramInt1, paramInt2, paramIntent);
    } else if ((this.pager.getCurrentItem() == 1) && (this.secondFragment != null)) {
      this.secondFragment.onActivityResult(paramInt1, paramInt2, paramIntent);
    }
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }
  
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(2130903160, null);
    this.navBar = ((MNavigationBar)localView.findViewById(2131362425));
    this.navBar.setMiddleText(getResources().getString(2131231498));
    this.navBar.getMiddleTextView().setTextColor(getResources().getColor(2131099897));
    this.tabContainer = localView.findViewById(2131362243);
    this.firstTab = ((ProfileFragmentTitleTextView)localView.findViewById(2131362244));
    this.secondTab = ((ProfileFragmentTitleTextView)localView.findViewById(2131362245));
    // The second argument is the page index this tab selects.
    this.firstTab.setOnClickListener(new TabClickListener(this, 0));
    this.secondTab.setOnClickListener(new TabClickListener(this, 1));
    this.firstTab.setText(getResources().getString(2131231503));
    this.secondTab.setText(getResources().getString(2131231504));
    // Page 0 is shown first, so its tab starts with setNormal(false), the same state
    // PageChangeListener gives a selected page.
    this.firstTab.setNormal(false);
    this.pager = ((ViewPager)localView.findViewById(2131362246));
    this.fragments = new ArrayList<Fragment>();
    this.firstFragment = new FriendFeedFragment2();
    this.secondFragment = new FriendFeedFragment();
    this.fragments.add(this.firstFragment);
    this.fragments.add(this.secondFragment);
    this.pager.setAdapter(new ProfileCenterFragmentAdapter(getActivity().getSupportFragmentManager(), this.fragments));
    this.pager.setCurrentItem(0);
    this.pager.setOffscreenPageLimit(3);
    // A tab click calls setCurrentItem, and a changed page also reaches this listener, so both run
    // their audio release and refresh steps.
    this.pager.setOnPageChangeListener(new PageChangeListener(this));
    return localView;
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public final void onResponseSucceed(Object paramObject) {}
  
  @Override
  public final void onResume()
  {
    super.onResume();
  }
}
