/*
 * Dismisses the TopicPickerDialog once an animation ends, so that animation finishes before the
 * window goes away. Start and repeat events are ignored.
 */
package com.brireno.quizup.dialog;

import android.view.animation.Animation;

final class DismissAnimationListener implements Animation.AnimationListener
{
  final TopicPickerDialog dialog;

  DismissAnimationListener(TopicPickerDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.dialog.dismiss();
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
