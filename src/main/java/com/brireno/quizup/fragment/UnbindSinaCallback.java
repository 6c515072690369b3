/*
 * Handles the reply to the Sina unbind request. On success it clears the stored user's Sina open
 * ID, saves the user and redraws the Sina button. It then drops the Sina token from memory and
 * from storage and clears the saved Sina friends.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.SinaSession;
import com.brireno.quizup.misc.WeiboShareManager;

final class UnbindSinaCallback extends SimpleRequestCallback
{
    final SettingsFragment fragment;

    UnbindSinaCallback(SettingsFragment settingsfragment, Context context)
    {
        super(context);
        fragment = settingsfragment;
    }

    public final void onResponseSucceed(Object result)
    {
        result = (Response)result;
        // The reply's content is read only for its message in the log; success alone triggers the
        // clearing.
        UserSession.getMyUser(fragment.getActivity()).sinaOpenId = "";
        UserInfo myUserInfo = UserSession.getMyUser(fragment.getActivity());
        UserSession.saveMyUser(fragment.getActivity(), myUserInfo);
        fragment.refreshSinaIcon();
        SinaSession.token = null;
        UserSession.clearSinaFriends(fragment.getActivity());
        WeiboShareManager.clearToken(fragment.getActivity());
        fragment.logger.info((new StringBuilder()).append("unbindSinaUser succeed: ").append(((Response) (result)).message).toString());
    }
}
