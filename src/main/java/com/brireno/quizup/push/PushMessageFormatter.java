package com.brireno.quizup.push;

import android.content.Context;

import com.brireno.quizup.R;
import com.brireno.quizup.data.UserInfo;

/**
 * Turns a push type and its sender into display text. Type 1 formats an invite with the user's
 * note, types 2 and 3 share the accept string, and other types keep the default text. A null
 * context or user yields an empty string.
 */
public final class PushMessageFormatter {

    public static String formatMessage(final Context context, int type, final UserInfo user) {
        String message = "[不可识别消息](可能该版本不支持,升级再试)";
        if (user != null && context != null) {
            switch (type) {
                case 1:
                    message = context.getString(R.string.push_challenge_invite, user.getNote());
                    break;
                case 2:
                    message = context.getString(R.string.push_challenge_accpet);
                    break;
                case 3:
                    message = context.getString(R.string.push_challenge_accpet);
                    break;
                default:
                    break;
            }

            // Applied when the text ends with a colon; replace then turns every colon in the
            // string into a space, not only the last one.
            if (null != message && message.endsWith(":")) {
                message = message.replace(':', ' ');
            }
        } else {
            message = "";
        }
        return message;
    }

}
