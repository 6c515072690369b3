/*
 * Handles the follow or unfollow reply on the magazine detail screen. It shows any server message
 * as a toast, updates the displayed follow state and collect count, then redraws the buttons
 * through initBtnDisplay.
 */
package com.brireno.quizup;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;

final class FollowRequestCallback extends SimpleRequestCallback {
    final MagazineDetailActivity activity;

    /**
     * 1 means follow and 2 means unfollow. Any other value changes neither followFlag nor
     * collectCount.
     */
    private final int actionType;

    FollowRequestCallback(MagazineDetailActivity activity, Context context,
            int actionType) {
        super(context);
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onResponseSucceed(Object data) {
        Response response = (Response) data;
        if (!TextUtils.isEmpty(response.message)) {
            Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show();
        }

        // isUpdate is set even on a non-zero result. followFlag and collectCount change only on
        // result 0, by one each.
        activity.isUpdate = true;
        // 1: follow, 2: unfollow
        if (response.result == 0 && actionType == 1) {
        	activity.info.followFlag = 1;
            activity.info.collectCount++;
        } else if (response.result == 0 && actionType == 2) {
        	activity.info.followFlag = 0;
            activity.info.collectCount--;
        }
        // Runs on every reply, so the buttons are redrawn even when the result is non-zero.
        activity.initBtnDisplay();
    }
}
