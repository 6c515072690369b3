/*
 * Keeps the two profile tabs in step with the pager whenever a page is selected. On selection it
 * stops any playing audio, passes false to setNormal for the selected page's tab, and calls
 * onLoginSuccess on the other page's fragment. Scroll callbacks do nothing.
 */
package com.brireno.quizup.fragment;

import android.support.v4.view.ViewPager;

import com.brireno.quizup.media.AudioController;

public final class PageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final ProfileCenterFragment owner;
  
  public PageChangeListener(ProfileCenterFragment paramProfileCenterFragment)
  {
    this.owner = paramProfileCenterFragment;
  }
  
  @Override
  public final void onPageScrollStateChanged(int paramInt) {}
  
  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  @Override
  public final void onPageSelected(int paramInt)
  {
    AudioController.getInstance(this.owner.getActivity()).releasePlayer();
    // Page 0 refreshes the FriendFeedFragment at index 1, and page 1 refreshes the
    // FriendFeedFragment2 at index 0; other indexes do nothing.
    switch (paramInt)
    {
    case 0: 
      this.owner.firstTab.setNormal(false);
      this.owner.secondTab.setNormal(true);
      ((FriendFeedFragment)this.owner.secondFragment).onLoginSuccess();
      return;
    case 1: 
      this.owner.firstTab.setNormal(true);
      this.owner.secondTab.setNormal(false);
      ((FriendFeedFragment2)this.owner.firstFragment).onLoginSuccess();
      return;
    default: 
      return;
    }
  }
}
