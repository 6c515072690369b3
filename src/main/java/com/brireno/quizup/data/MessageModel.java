package com.brireno.quizup.data;

import android.text.TextUtils;

import com.google.gson.Gson;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 站内信息实体类
 */
public class MessageModel {

    //==============消息类型==============
    @Transient
    public static final int MESSAGE_TYPE_NOTIFICATION = 1;
    @Transient
    public static final int MESSAGE_TYPE_COMMENT = 2;
    @Transient
    public static final int MESSAGE_TYPE_FAVOUR = 3;
    @Transient
    public static final int MESSAGE_TYPE_MESSAGE = 4;

    //==============特殊ID==============
    @Transient
    public static final int MESSAGE_ID_NOTIFICATION = -1;
    @Transient
    public static final int MESSAGE_ID_COMMENT = -2;
    @Transient
    public static final int MESSAGE_ID_FAVOUR = -3;

    @Id
    private int _id;
    @Property
    private int messageId;//消息id
    @Property
    private int messageType = MESSAGE_TYPE_MESSAGE;//消息类型
    /**
     * -1 means no receive time has been set.
     */
    @Property
    private long messageRecieveTime = -1;//消息接收时间
    @Property
    private int unReadCount = 0;
    @Property
    private String messageContent = "";

    /**
     * Not persisted. It is rebuilt from messageContent, which holds its JSON.
     */
    @Transient
    private MessageStatus messageStatus;

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return _id;
    }

    /**
     * Once a status is attached, the id is taken from its latestMessage, not from the stored
     * messageId.
     */
    public int getMessageId() {
        return messageStatus == null ? messageId : messageStatus.latestMessage.mid;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getMessageRecieveTime() {
        return messageRecieveTime;
    }

    public void setMessageRecieveTime(long messageRecieveTime) {
        this.messageRecieveTime = messageRecieveTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * Also updates the attached status, so both counts stay the same.
     */
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
        if (messageStatus != null) {
            messageStatus.unreadCount = unReadCount;
        }
    }

    /**
     * Writes the status as JSON into messageContent so the persisted column matches the object. A
     * null status is stored as the JSON text "null".
     */
    public void setMessageStatus(MessageStatus messageStatus) {
        Gson gson = new Gson();
        messageContent = gson.toJson(messageStatus);
        this.messageStatus = messageStatus;
    }

    /**
     * Parses messageContent only once and caches the result. Later calls return the same object.
     */
    public MessageStatus convert2MessgeStatus() {
        if (messageStatus == null) {
            Gson gson = new Gson();
            messageStatus = gson.fromJson(messageContent, MessageStatus.class);
        }
        return messageStatus;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
        if (TextUtils.isEmpty(messageContent) && messageContent.contains("{") && messageContent.contains("}")) {
            Gson gson = new Gson();
            messageStatus = gson.fromJson(messageContent, MessageStatus.class);
        }
    }

    /**
     * messageStatus must be non-null. When both a latest message and a notification exist, the
     * notification time is set last and wins.
     */
    public static MessageModel convertFromMessageStatus(MessageStatus messageStatus) {
        MessageModel messageModel = new MessageModel();
        messageModel.setMessageStatus(messageStatus);
        if (messageStatus.latestMessage != null) {
            messageModel.setMessageRecieveTime(messageStatus.latestMessage.time);
        }
        if (messageStatus.latestNotification != null) {
            messageModel.setMessageRecieveTime(messageStatus.latestNotification.time);
        }
        messageModel.setUnReadCount(messageStatus.unreadCount);

        return messageModel;
    }
}
