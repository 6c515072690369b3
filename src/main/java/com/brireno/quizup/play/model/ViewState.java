/*
 * Immutable trio of two booleans and an int; the constructor arguments map in order to enabled,
 * count and visible.
 */
package com.brireno.quizup.play.model;

public final class ViewState
{
  public final boolean enabled;
  public final int count;
  public final boolean visible;

  public ViewState(boolean paramBoolean1, int paramInt, boolean paramBoolean2)
  {
    this.enabled = paramBoolean1;
    this.count = paramInt;
    this.visible = paramBoolean2;
  }
}
