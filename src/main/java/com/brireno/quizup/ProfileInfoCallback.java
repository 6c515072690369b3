/*
 * Fills ProfileCenterActivity with the user info from a profile request. When data arrives, it is
 * bound to the activity. If the overview fragment exists and is visible, it receives the same
 * info. When the profile is the user's own, contribution and magazine counts are also saved to
 * UserSession. Failures are ignored.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.OverviewFragment;

final class ProfileInfoCallback extends SimpleRequestCallback {
    final ProfileCenterActivity activity;

    public ProfileInfoCallback(ProfileCenterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Empty override with no super call, so nothing here reacts to a failed request.
     */
    @Override
    public void onResponseFailure(Response response) {
    }

    @Override
    public void onResponseSucceed(Object data) {
        Response response = (Response) data;
        if ((response != null) && (response.data != null)) {
            this.activity.bindUserInfo((UserInfo) response.data);
            if ((this.activity.overviewFragment != null) && (this.activity.overviewFragment.isVisible())) {
                if (!this.activity.isSelf) {
                    ((OverviewFragment) this.activity.overviewFragment).setUserInfo((UserInfo) response.data);
                } else {
                    ((OverviewFragment) this.activity.overviewFragment).setUserInfo((UserInfo) response.data);
                    UserSession.saveContributionStats(this.activity, ((UserInfo) response.data).contributions,
                            ((UserInfo) response.data).magazines);
                }
            }
        }
    }
}
