/*
 * Keeps the message centre's data in a local FinalDb named quizupmessages, separate from the chat
 * database, and asks the server for the unread count. Each save method replaces the whole table
 * for its type, and each load returns rows newest first, so a load after a save sees only the last
 * saved set.
 */
package com.brireno.quizup.storage;

import android.content.Context;

import com.brireno.net.FinalRequest;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.CommentDetailVO;
import com.brireno.quizup.data.FavourDetailVO;
import com.brireno.quizup.data.MessageModel;
import com.brireno.quizup.data.NotificationDetailVO;
import com.brireno.quizup.data.UnReadMsgCountInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

public final class MessageStore {
	
	public static List<MessageModel> loadMessages(Context context) {
		FinalDb db = openDb(context);
		return db.findAll(MessageModel.class, "messageRecieveTime desc");
	}
	
	public static void fetchUnreadCount(Context context, 
			SimpleRequestCallback<UnReadMsgCountInfo> callback) {
		// The result is delivered through the callback; this method returns nothing itself.
		TokenRequest requestParams = new TokenRequest(context, 
				"/dada/message/unread/count");
		FinalRequest<TokenRequest, UnReadMsgCountInfo> request = 
				new FinalRequest<TokenRequest, UnReadMsgCountInfo>(
				context, new ServerInfo("api.quiz-host.example", 80));
		request.doRequest(requestParams, UnReadMsgCountInfo.class, callback);
	}
	
	public static void saveMessages(Context context, List<MessageModel> messageModels) {
		FinalDb db = openDb(context);
		// The null where clause deletes every stored MessageModel first, so the list replaces the
		// old rows rather than merging with them; messageModels must not be null, because toArray
		// is called on it.
		db.deleteByWhere(MessageModel.class, null);
		db.saveEntities(messageModels.toArray());
	}
	
	public static void saveComments(Context context, CommentDetailVO[] commentDetails) {
		FinalDb db = openDb(context);
		// Same replace-all order as saveMessages; the favour and notification saves below follow
		// it too.
		db.deleteByWhere(CommentDetailVO.class, null);
		db.saveEntities(commentDetails);
	}
	
	public static void saveFavours(Context context, FavourDetailVO[] favourDetailVOs) {
		FinalDb db = openDb(context);
		db.deleteByWhere(FavourDetailVO.class, null);
		db.saveEntities(favourDetailVOs);
	}
	
	public static void saveNotifications(Context context, NotificationDetailVO[] notificationDetailVOs) {
		FinalDb db = openDb(context);
		db.deleteByWhere(NotificationDetailVO.class, null);
		db.saveEntities(notificationDetailVOs);
	}
	
	// Fixed entries whose maximal receive times keep them first in time-descending order
	public static MessageModel[] getSystemMessages(Context context) {
		// Ids -1 to -3 and types 1 to 3 go with the message_noti, message_comment and
		// message_favour strings; receive times MAX_VALUE, MAX_VALUE - 1 and MAX_VALUE - 2 keep
		// them in that order among themselves.
		MessageModel[] models = new MessageModel[3];
		models[0] = new MessageModel();
		models[0].setMessageId(-1);
		models[0].setMessageContent(context.getString(R.string.message_noti));
		models[0].setMessageType(1);
		models[0].setMessageRecieveTime(Long.MAX_VALUE);
		
		models[1] = new MessageModel();
		models[1].setMessageId(-2);
		models[1].setMessageContent(context.getString(R.string.message_comment));
		models[1].setMessageType(2);
		models[1].setMessageRecieveTime(Long.MAX_VALUE - 1);
		
		models[2] = new MessageModel();
		models[2].setMessageId(-3);
		models[2].setMessageContent(context.getString(R.string.message_favour));
		models[2].setMessageType(3);
		models[2].setMessageRecieveTime(Long.MAX_VALUE - 2);
		
		return models;
	}
	
	public static List<NotificationDetailVO> loadNotifications(Context context) {
		FinalDb db = openDb(context);
		return db.findAll(NotificationDetailVO.class, "time desc");
	}
	
	public static List<CommentDetailVO> loadComments(Context context) {
		FinalDb db = openDb(context);
		return db.findAll(CommentDetailVO.class, "time desc");
	}
	
	public static List<FavourDetailVO> loadFavours(Context context) {
		FinalDb db = openDb(context);
		return db.findAll(FavourDetailVO.class, "time desc");
	}
	
	private static FinalDb openDb(Context context) {
		// Opens version 1 of quizupmessages with debug off and a null upgrade listener, building a
		// fresh handle on every call.
		return FinalDb.create(context, "quizupmessages", false, 1, null);
	}
}
