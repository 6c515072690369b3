/*
 * On a click, moves the owner's pager to a fixed page, stops any playing audio, and calls
 * onLoginSuccess on the other page's fragment. These are the same steps PageChangeListener takes
 * when a page is selected.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import com.brireno.quizup.media.AudioController;

public final class TabClickListener
  implements View.OnClickListener
{
  final ProfileCenterFragment owner;
  /**
   * Page index, 0 or 1; any other value only moves the pager and releases audio.
   */
  private int tabIndex = 0;
  
  public TabClickListener(ProfileCenterFragment paramProfileCenterFragment, int paramInt)
  {
    this.owner = paramProfileCenterFragment;
    this.tabIndex = paramInt;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.owner.pager.setCurrentItem(this.tabIndex);
    AudioController.getInstance(this.owner.getActivity()).releasePlayer();
    if (this.tabIndex == 0) {
      ((FriendFeedFragment)this.owner.secondFragment).onLoginSuccess();
    } else if (this.tabIndex == 1) {
      ((FriendFeedFragment2)this.owner.firstFragment).onLoginSuccess();
    }
  }
}
