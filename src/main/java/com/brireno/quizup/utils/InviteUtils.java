/*
 * Builds the share text for an invite, choosing by channel constant. The invite link carries the
 * channel as its ref value. SMS and the next channel put a localized string in front of the link,
 * and the other four return the bare link. An unknown or null type returns an empty string,
 * because each check calls equals on the constant.
 */
package com.brireno.quizup.utils;

import android.content.Context;

import com.brireno.quizup.R;

public class InviteUtils {
    public static final String TYPE_SMS = "wx_c14";//短信发送
    public static final String TYPE_WEIBO = "wx_c15";//微博发送
    public static final String TYPE_WEIXIN = "wx_c16";//微信发送
    public static final String TYPE_WEIXIN_TIMELINE = "wx_c17";//微信朋友圈发送
    public static final String TYPE_QQ= "wx_c18";//QQ 发送
    public static final String TYPE_QQ_ZONE= "wx_c19";//QQ 空间发送

    public static String getInviteContent(Context ctx, String type) {
        String content = "";
        String inviteUrl = "http://www.quiz-invite.example/?ref=" + type;
        if (TYPE_SMS.equals(type)) {
            content =ctx.getString(R.string.invite_text) + inviteUrl;
        } else if(TYPE_WEIBO.equals(type)){
            content =ctx.getString(R.string.weibo_invite) + inviteUrl;
        } else if(TYPE_WEIXIN.equals(type)){
            content =inviteUrl;
        }else if(TYPE_WEIXIN_TIMELINE.equals(type)){
            content =inviteUrl;
        }else if(TYPE_QQ.equals(type)){
            content =inviteUrl;
        }else if(TYPE_QQ_ZONE.equals(type)){
            content =inviteUrl;
        }
        return content;
    }
}
