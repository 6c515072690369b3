/*
 * Handles the server's reply to the Sina bind request sent from the settings screen. On success it
 * copies the returned Sina open ID into the stored current user, saves that user and redraws the
 * Sina row's button. It then saves the current Sina token.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.SinaSession;
import com.brireno.quizup.misc.WeiboShareManager;

final class BindSinaCallback extends SimpleRequestCallback
{
    final SettingsFragment fragment;

    BindSinaCallback(SettingsFragment settingsfragment, Context context)
    {
        super(context);
        fragment = settingsfragment;
    }

    public final void onResponseSucceed(Object result)
    {
        Response response = (Response)result;
        if(response.data != null)
        {
            UserSession.getMyUser(fragment.getActivity()).sinaOpenId = ((UserInfo)((Response) (result)).data).sinaOpenId;
            UserInfo myUserInfo = UserSession.getMyUser(fragment.getActivity());
            UserSession.saveMyUser(fragment.getActivity(), myUserInfo);
            fragment.refreshSinaIcon();
        }
        // Runs whether or not the reply carried user data, so the token is kept even when no open
        // ID came back.
        WeiboShareManager.saveToken(fragment.getActivity(), SinaSession.token);
        fragment.logger.info((new StringBuilder()).append("bindSinaUser succeed: ").append(((Response) (result)).message).toString());
    }
}
