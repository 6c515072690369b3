package com.brireno.quizup.anim;

/**
 * Receives each angle RotationAnimation computes, once per animation frame.
 */
public abstract interface RotationListener
{
  public abstract void onRotate(float paramFloat);
}
