package com.brireno.quizup.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns animation progress into an angle between startAngle and endAngle and hands it to a
 * listener. The view itself is not transformed here.
 */
public final class RotationAnimation
  extends Animation
{
  private int endAngle;
  private RotationListener listener;
  private int startAngle;
  
  public RotationAnimation(RotationListener paramRotationListener)
  {
    this.listener = paramRotationListener;
  }
  
  /**
   * Both angles start at 0 until this sets a full 0 to 360 turn.
   */
  public final void resetAngles()
  {
    this.startAngle = 0;
    this.endAngle = 360;
  }
  
  protected final void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    super.applyTransformation(paramFloat, paramTransformation);
    // At progress 0.25 this gives 0 + 360 × 0.25 = 90 degrees.
    paramFloat = this.startAngle + (this.endAngle - this.startAngle) * paramFloat;
    if (this.listener != null) {
      this.listener.onRotate(paramFloat);
    }
  }
}
