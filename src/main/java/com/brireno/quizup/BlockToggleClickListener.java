package com.brireno.quizup;

import com.brireno.quizup.dialog.ChoiceListener;

/**
 * Only choice 1 acts. A blockFlag of 0 blocks the user, and any other value unblocks.
 */
final class BlockToggleClickListener implements ChoiceListener {
    final ProfileCenterActivity activity;

    BlockToggleClickListener(ProfileCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        if (which == 1) {
            if (this.activity.userInfo.blockFlag == 0) {
                this.activity.blockUser(this.activity.userInfo.uid);
            } else {
                this.activity.unblockUser(this.activity.userInfo.uid);
            }
        }
    }
}
