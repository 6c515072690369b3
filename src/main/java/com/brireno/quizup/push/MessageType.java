/*
 * Defines integer codes for in-app message kinds and for push types, and builds a short preview
 * string for a message type.
 */
package com.brireno.quizup.push;

import android.content.Context;

import com.brireno.quizup.R;
import com.brireno.quizup.data.GroupInfo;
import com.brireno.quizup.data.UserInfo;

public class MessageType {
	/** 内部消息类型 */
	public static final int MESSAGE_PLAIN_TEXT = 0;
	public static final int MESSAGE_PHOTO = 1;
	public static final int MESSAGE_CHALLENGE = 2;
	public static final int MESSAGE_MATCH = 3;

	/** 外部推送消息静态类型与描述 */
	public static final int PUSH_TYPE_ADD_FRIEND = 1; // 添加好友
	public static final int PUSH_TYPE_CHALLENGE = 2; // 接受挑战
	public static final int PUSH_TYPE_CHAT = 3; // 聊天消息
	public static final int PUSH_TYPE_CHALLENGE_REFUSE = 4; // 拒绝挑战
	public static final int PUSH_TYPE_CHALLENGE_CANCEL = 5; // 取消挑战
	public static final int PUSH_TYPE_GROUP = 6; // 群组消息
	public static final int PUSH_TYPE_NOTICE = 7; // 推送类型中的通知
	public static final int PUSH_TYPE_FINISH_MISSION = 8;// 完成任务
	public static final int PUSH_TYPE_ACHIEVEMENT = 9;// 显示用户取得的新成就
	public static final int PUSH_TYPE_FAOUR_QUESTION = 10;// 题目被赞
	public static final int PUSH_TYPE_COMMENT_QUESTION = 11;// 题目被评论
	public static final int PUSH_TYPE_COLLECT_QUESTION = 12;// 题目被收藏
	public static final int PUSH_TYPE_FOLLOW_MAGAZINE = 13;// 杂志被关注

	/**
	 * Gives an empty string if userInfo or context is null. A photo message formats the user's
	 * note; challenge and match share one string. Every other type, plain text (0) included, keeps
	 * the fallback text.
	 */
	public static String populateTypeInfo(Context context, int type, UserInfo userInfo, GroupInfo groupInfo) {
		String info = "[不可识别消息](可能该版本不支持,升级再试)";
		if (userInfo == null || context == null) {
			info = "";
			return info;
		}

		switch (type) {
		case MESSAGE_PHOTO:
			info = context.getString(R.string.post_new_picture, userInfo.getNote());
			break;
		case MESSAGE_CHALLENGE:
			info = context.getString(R.string.challenge_chat);
			break;
		case MESSAGE_MATCH:
			info = context.getString(R.string.challenge_chat);
			break;
		default:
			break;
		}

		// A trailing colon triggers the swap, but replace changes every colon: "a:b:" becomes "a b
		// ".
		if (info != null && info.endsWith(":")) {
			info = info.replace(':', ' ');
		}
		return info;
	}

}
