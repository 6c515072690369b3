/*
 * Maps each contribution list filter to an integer code, -1 meaning all.
 */
package com.brireno.quizup;

public enum ContributionListType
{
  LIST_ALL(-1),  LIST_ON_LINE(1),  LIST_NOT_AUDIT(0),  LIST_NOT_THROUGH(2);
  
  int code;
  
  private ContributionListType(int paramInt)
  {
    this.code = paramInt;
  }
}
