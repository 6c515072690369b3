/*
 * Passes the share choice from the share selection fragment straight to the activity's
 * shareBattleQids, which does all the work.
 */
package com.brireno.quizup;

import com.brireno.quizup.fragment.ShareSelectionListener;

final class ContributionShareListener
  implements ShareSelectionListener
{
  final ContributionNewActivity activity;
  
  ContributionShareListener(ContributionNewActivity paramContributionNewActivity)
  {
    this.activity = paramContributionNewActivity;
  }
  
  public final void onFillingShareData(int paramInt)
  {
    this.activity.shareBattleQids(paramInt);
  }
}
