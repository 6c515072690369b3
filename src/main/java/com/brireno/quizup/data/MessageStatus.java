/*
 * Per-conversation summary (user, unread count, latest message or notification) that sorts newest
 * first and persists an array of itself as JSON under MESSAGE_STATUS in SharedPreferences keyed by
 * the current user's uid. save overwrites the stored array, clean removes it, getLocalData reads
 * it back, and append2LocalData reads the array, replaces or appends one entry by uid, and writes
 * the result back. Each persistence method does nothing, or returns null, when
 * BasicDataManager.getMineUserInfo yields null, because the preferences file cannot be chosen
 * without that uid.
 */
package com.brireno.quizup.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.misc.SharedPreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class
        MessageStatus implements Serializable, Comparable<MessageStatus> {

    private static final long serialVersionUID = -1455480877304390167L;

    /**通知类型 认证类用户*/
    public static final int NOTIFY_CATEGOREY_VERIFICATION = 1;
    /**通知类型 推荐类用户*/
    public static final int NOTIFY_CATEGOREY_RECOMMEND = 2;
    /**通知类型 通告类用户*/
    public static final int NOTIFY_CATEGOREY_NOTICE = 3;
    
    /**
     * transient excludes this selection flag from Java serialization and, by Gson's default, from
     * the JSON that save writes.
     */
    public transient boolean isChecked=false;

    public UserInfo user;
    
    public int unreadCount;

    public MessageInfo latestMessage;

    public NotificationInfo latestNotification;

    public int uid;

    public int gid;
    public int notificationCategory;

    /**
     * Descending by time: another's time is compared with this one's, so newer entries sort first;
     * for example this.time = 100 and another.time = 200 gives 1, placing this after another.
     */
    @Override
    public int compareTo(MessageStatus another) {
        int result = 0;
        if (this.latestMessage != null && another.latestMessage != null) {

            result = (Long.valueOf(another.latestMessage.time)).compareTo(this.latestMessage.time);
        }
        // When both entries also carry notifications, this comparison overwrites the message
        // result; if neither pair is complete on both sides, the result stays 0.
        if (this.latestNotification != null && another.latestNotification != null) {
            result = (Long.valueOf(another.latestNotification.time)).compareTo(this.latestNotification.time);
        }
        return result;
    }

    /**
     * Serializes the whole array and replaces whatever was stored before; commit writes
     * synchronously before returning.
     */
    public static void save(Context ctx, MessageStatus[] array) {
        if (BasicDataManager.getMineUserInfo(ctx) != null) {
            SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(ctx, BasicDataManager.getMineUserInfo(ctx).uid);
            Gson gson = new Gson();
            String data = gson.toJson(array);
            editor.putString(SharedPreferenceUtil.MESSAGE_STATUS, data);
            editor.commit();
        }
    }
    public static void clean(Context ctx) {
        if (BasicDataManager.getMineUserInfo(ctx) != null) {
            SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(ctx, BasicDataManager.getMineUserInfo(ctx).uid);
            editor.remove(SharedPreferenceUtil.MESSAGE_STATUS);
            editor.commit();
        }
    }

    /**
     * A stored entry whose uid matches is replaced in place by item2Append, keeping list order;
     * with no match, the item goes at the end. For example, stored uids [5, 7] plus an item with
     * uid 7 gives [5, item], and one with uid 9 gives [5, 7, item]. If several stored entries
     * share the uid, each one becomes item2Append.
     */
    public static void append2LocalData(Context ctx, MessageStatus item2Append) {
        if (BasicDataManager.getMineUserInfo(ctx) != null && item2Append != null) {
            MessageStatus[] array = getLocalData(ctx);
            boolean isCoverOldData = false;
            List<MessageStatus> messageStatusList = new ArrayList<MessageStatus>();
            if (null != array) {
                for (MessageStatus messageStatus : array) {
                        if (item2Append.uid == messageStatus.uid) {
                            // unreadCount is reset on the caller's own object, so the caller sees
                            // the change as well.
                            item2Append.unreadCount = 0;
                            messageStatusList.add(item2Append);
                            isCoverOldData = true;
                        } else {
                            messageStatusList.add(messageStatus);
                        }
                }
            }
            if (!isCoverOldData) {
                item2Append.unreadCount = 0;
                messageStatusList.add(item2Append);
            }
            MessageStatus[] newArray = new MessageStatus[messageStatusList.size()];
            messageStatusList.toArray(newArray);

            SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(ctx, BasicDataManager.getMineUserInfo(ctx).uid);
            Gson gson = new Gson();
            String data = gson.toJson(newArray);
            editor.putString(SharedPreferenceUtil.MESSAGE_STATUS, data);
            editor.commit();
        }
    }

    /**
     * Returns null rather than an empty array when there is no current user or nothing is stored,
     * so callers must check for null.
     */
    public static MessageStatus[] getLocalData(Context ctx) {
        MessageStatus[] array = null;
        if (BasicDataManager.getMineUserInfo(ctx) != null) {
            SharedPreferences sp = SharedPreferenceUtil.getSharedPreferences(ctx, BasicDataManager.getMineUserInfo(ctx).uid);
            String jsonStr = sp.getString(SharedPreferenceUtil.MESSAGE_STATUS, "");
            if (!TextUtils.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                array = gson.fromJson(jsonStr, MessageStatus[].class);
            }
        }
        return array;
    }


}
