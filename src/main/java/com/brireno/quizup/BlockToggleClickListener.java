/*
 * Dialog choice handler on the profile page. Choice 1 flips the shown user's block state: it calls
 * blockAdd when blockFlag is 0 and blockRemove otherwise. Any other choice does nothing.
 */
package com.brireno.quizup;

import com.brireno.quizup.dialog.ChoiceListener;

final class BlockToggleClickListener implements ChoiceListener {
    final ProfileCenterActivity activity;

    BlockToggleClickListener(ProfileCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        if (which == 1) {
            if (this.activity.resultInfo.blockFlag == 0) {
                this.activity.blockAdd(this.activity.resultInfo.uid);
            } else {
                this.activity.blockRemove(this.activity.resultInfo.uid);
            }
        }
    }
}
