/*
 * Holds one notification row, mapped through the afinal annotations to the notification_info
 * table, and turns it into display text. The codes stored in type are grouped by range: 101–104
 * for friend messages, 201–208 for group messages and 301–302 for photo-feed messages, with
 * separate VALID_ and NOTIFY_ code sets beside them. getNoticeContent tests type together with
 * whether user is present and, for group codes, whether group is present. It then joins the
 * sender's nickname to a fixed phrase. getContentByType is the instance shortcut to that static
 * method.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 通知Model
 * 
 */
@Table(name = "notification_info")  
public class NotificationInfo implements Serializable {
    private static final long serialVersionUID = 369731402402096366L;
    
    public static final int VALID_APPLY = 0;
    public static final int VALID_WAIT = 1;
    public static final int VALID_YES = 2;
    public static final int VALID_NO = 3;
    
    /*NOTIFY*/
    public static final int NOTIFY_NOTICE = 1;
    public static final int NOTIFY_POTEREST = 2;
    public static final int NOTIFY_REMIND = 3;
    
    /*系统消息*/
    public static final int NOTIFICATION_SYSTEM = 0;
    
    /*好友消息 放在1~200*/
    public static final int NOTIFICATION_ADD_FRIENDS = 101;
    public static final int NOTIFICATION_ADD_FRIENDS_AGREE = 102;
    public static final int NOTIFICATION_ADD_FRIENDS_INVITE = 103;
    public static final int NOTIFICATION_ADD_MOBILE_FRIENDS = 104;
    
    /*加入群组消息 放在201~300*/
    public static final int NOTIFICATION_ADD_GROUP = 201;
    public static final int NOTIFICATION_ADD_GROUP_AGREE = 202;
    public static final int NOTIFICATION_GROUP_INVITE = 203;
    public static final int NOTIFICATION_GROUP_INVITE_AGREE = 204;   
    public static final int NOTIFICATION_GROUP_INVITE_CODE = 205;
    public static final int NOTIFICATION_GROUP_INVITE_CODE_ALL = 206;
    /*宿舍群组增加好友关系*/
    public static final int NOTIFICATION_FRIEND_GROUP = 207;
    /*请求宿舍群组增加好友关系*/
    public static final int NOTIFICATION_APPLY_FRIEND_GROUP = 208;
    
    /*发现消息 放在301~400*/
    public static final int NOTIFICATION_POTEREST_LIKE = 301;
    public static final int NOTIFICATION_POTEREST_COMMENT = 302;
    
    @Id
    public int nid;

    @Property
    public String reason;
    
    @Property
    public int type;
    
    /**
     * Every message built by getNoticeContent reads user.nickName, so a null user yields the empty
     * string whatever the type.
     */
    @Property
    public UserInfo user;
    
    public GroupInfo group;  
    
    @Property
    public long time;
    
    @Property
    public int status;
    
    public int getNid() {
        return nid;
    }
    public void setNid(int nid) {
        this.nid = nid;
    }
    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public UserInfo getUser() {
        return user;
    }
    public void setUser(UserInfo user) {
        this.user = user;
    }
    
    public GroupInfo getGroup() {
        return group;
    }
    public void setGroup(GroupInfo group) {
        this.group = group;
    }
    
    public long getTime() {
        return time;
    }
    public void setTime(long time) {
        this.time = time;
    }
    
    
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    
    @Override
    public String toString() {
        return "NotificationInfo [nid=" + nid + ", reason=" + reason
                + ", type=" + type + ", user=" + user + ", group=" + group + ", time=" + time;
    }
    
    /**
     * Returns "" for a null notification. It also returns "" for a type with no branch, such as 0,
     * 103, 104, 205, 206 or 207, and when a reference the branch needs is null. Example: type 101
     * with a user whose nickName is "Ann" gives "Ann" followed by the friend-request phrase.
     */
    public static String getNoticeContent(NotificationInfo notifyInfo) {
        if (notifyInfo == null) {
            return "";
        }
        if (NotificationInfo.NOTIFICATION_POTEREST_LIKE == notifyInfo.type && notifyInfo.user != null) {
            return notifyInfo.user.nickName +  "赞了你分享的照片";
        } else if (NotificationInfo.NOTIFICATION_POTEREST_COMMENT == notifyInfo.type && notifyInfo.user != null) {
            return notifyInfo.user.nickName +  "评论了你分享的照片";
        } else if (NotificationInfo.NOTIFICATION_ADD_FRIENDS == notifyInfo.type && notifyInfo.user != null) {
            return notifyInfo.user.nickName +  "请求加为好友";
        } else if (NotificationInfo.NOTIFICATION_ADD_FRIENDS_AGREE == notifyInfo.type && notifyInfo.user != null)  {
            return notifyInfo.user.nickName +  "已同意加你为好友";
        } else if (NotificationInfo.NOTIFICATION_ADD_GROUP ==  notifyInfo.type && notifyInfo.group != null && notifyInfo.user != null)  {
            return notifyInfo.user.nickName +  "请求加入宿舍“" + notifyInfo.group.name + "”";
        } else if (NotificationInfo.NOTIFICATION_ADD_GROUP_AGREE == notifyInfo.type && notifyInfo.group != null && notifyInfo.user != null)  {
            return notifyInfo.user.nickName +  "同意你加入圈子“" + notifyInfo.group.name + "”";
        } else if (NotificationInfo.NOTIFICATION_GROUP_INVITE ==  notifyInfo.type && notifyInfo.group != null && notifyInfo.user != null)  {
            return notifyInfo.user.nickName +  "邀请你加入圈子“" + notifyInfo.group.name + "”";
        } else if (NotificationInfo.NOTIFICATION_GROUP_INVITE_AGREE == notifyInfo.type && notifyInfo.group != null && notifyInfo.user != null)  {
            return notifyInfo.user.nickName +  "接受你的邀请加入圈子“" + notifyInfo.group.name + "”";
        } else if (NotificationInfo.NOTIFICATION_APPLY_FRIEND_GROUP == notifyInfo.type && notifyInfo.group != null && notifyInfo.user != null) {
            // This branch wraps the group name in straight double quotes and ends with a period,
            // whereas the branches above use full-width quotes.
            return notifyInfo.user.nickName + "代表 \"" + notifyInfo.group.name + "\"请求与您的宿舍联谊.";
        } 
        return "";
    }

    /**
     * Passes this, which is never null, so only the type check and the reference checks decide the
     * result.
     */
    public String getContentByType() {
        return getNoticeContent(this);
    }
    
}
