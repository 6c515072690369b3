/*
 * Handles the reply to a push-setting request. When the reply carries setting data, its challenge,
 * chat and add-friend push flags are copied into the fragment's settings object and the settings
 * are saved. Until then the stored flags keep their old values.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.SettingInfo;

final class PushSettingCallback extends SimpleRequestCallback
{
    final SettingsFragment fragment;

    PushSettingCallback(SettingsFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    public final void onResponseSucceed(Object obj)
    {
        Response response = (Response)obj;
        if(response != null && response.data != null)
        {
            fragment.logger.info("push Setting Back -> update Setting");
            SettingInfo data = (SettingInfo)response.data;
            if(data != null)
            {
                fragment.logger.info((new StringBuilder()).append("push Setting Back\uFF1A").append(response.rawJson).toString());

                // Only the three push flags are copied, so the locally held music, sound,
                // vibration and privacy values are kept rather than overwritten by the reply.
                SettingInfo settingInfo = fragment.settingInfo;
                settingInfo.challengePushFlag = data.challengePushFlag;
                settingInfo.chatPushFlag = data.chatPushFlag;
                settingInfo.addFriendPushFlag = data.addFriendPushFlag;
                UserSession.saveSettings(fragment.getActivity(), fragment.settingInfo);
            }
        }
    }
}
