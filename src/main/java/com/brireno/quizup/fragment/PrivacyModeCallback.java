/*
 * Handles the reply to the privacy-mode update request. When the reply carries user data, the
 * returned private flag becomes the fragment's stored privacy setting and the settings are saved,
 * so the local flag changes only after the server answers.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;

final class PrivacyModeCallback extends SimpleRequestCallback
{
    final SettingsFragment fragment;

    PrivacyModeCallback(SettingsFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    public final void onResponseSucceed(Object obj)
    {
        obj = (Response)obj;
        if(obj != null && ((Response) (obj)).data != null)
        {
            fragment.logger.info("privacyModeCallback -> update Setting");
            fragment.logger.info((new StringBuilder()).append("privacyModeCallback\uFF1A").append(((Response) (obj)).rawJson).toString());
            // Taking the flag from the reply, not from the switch, keeps the saved value equal to
            // what the server returned.
            fragment.settingInfo.isPrivacyMode = ((UserInfo)((Response) (obj)).data).privateFlag;
            UserSession.saveSettings(fragment.getActivity(), fragment.settingInfo);
        }
    }
}
