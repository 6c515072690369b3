/*
 * Holds one public int that callers may read and reassign freely.
 */
package com.brireno.quizup.play.model;

public final class ValueHolder
{
  public int value;

  public ValueHolder(int paramInt)
  {
    this.value = paramInt;
  }
}
