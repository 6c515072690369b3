package com.brireno.quizup.db;

import android.content.Context;

import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.CommentDetailVO;
import com.brireno.quizup.data.FavourDetailVO;
import com.brireno.quizup.data.MessageModel;
import com.brireno.quizup.data.MessageStatus;
import com.brireno.quizup.data.NotificationDetailVO;
import com.brireno.quizup.data.UnReadMsgCountInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Local cache for the message list, notifications, comments and favours. Every save replaces the
 * whole table for that type.
 */
public class MessageDataManager{

	private static FinalDb getMessageDb(Context context) {
		// This is a separate database at version 1 with no upgrade listener, so it does not follow
		// DATABASE_VERSION or DatabaseManager's onUpgrade.
		return FinalDb.create(context, "quizupmessages", false, 1, null);
	}

	public static void saveMessages2Db(Context context, List<MessageModel> models) {
		FinalDb db = getMessageDb(context);
		// All rows are deleted first so the table holds exactly the new list. If models is null,
		// the delete has already run when toArray throws.
		db.deleteByWhere(MessageModel.class, null);
		db.saveEntities(models.toArray());
	}

	public static List<MessageModel> getMessagesFromDb(Context context) {
		FinalDb db = getMessageDb(context);
		// Newest received first.
		return db.findAll(MessageModel.class, "messageRecieveTime desc");
	}

	/**
	 * A null input gives null, not an empty array. Otherwise each status maps one-to-one at the
	 * same index.
	 */
	public static MessageModel[] convert2MessageModels(MessageStatus[] msgStatuses) {
		MessageModel[] models=null;
		if (msgStatuses!=null) {
			int len = msgStatuses.length;
			models = new MessageModel[len];
			for (int i = 0; i < len; i++) {
				models[i] = MessageModel.convertFromMessageStatus(msgStatuses[i]);
			}
		}
		return models;
	}
	
	/**
	 * Three fixed header rows for notification, comment and favour, with types 1 to 3 and ids -1
	 * to -3. Receive times MAX_VALUE, MAX_VALUE-1 and MAX_VALUE-2 keep them above any real
	 * message, in that order, under a newest-first sort.
	 */
	public static MessageModel[] initMessageListViewData(Context context) {
    	MessageModel[] models=new MessageModel[3];
    	
    	models[0]=new MessageModel();
    	models[0].setMessageId(-1);
    	models[0].setMessageContent(context.getString(R.string.message_title_notification));
    	models[0].setMessageType(1);
    	models[0].setMessageRecieveTime(Long.MAX_VALUE);//最新的放在最上面
    	
    	models[1]=new MessageModel();
    	models[1].setMessageId(-2);
    	models[1].setMessageContent(context.getString(R.string.message_title_comment));
    	models[1].setMessageType(2);
    	models[1].setMessageRecieveTime(Long.MAX_VALUE - 1);
    	
    	models[2]=new MessageModel();
    	models[2].setMessageId(-3);
    	models[2].setMessageContent(context.getString(R.string.message_title_favour));
    	models[2].setMessageType(3);
    	models[2].setMessageRecieveTime(Long.MAX_VALUE - 2);
    	
    	return models;
    }
	
	/**************************************通知Start************************************/	
	
	public static void saveNotifications2Db(Context context, NotificationDetailVO[] items) {
		FinalDb db = getMessageDb(context);
		// Same full-replace pattern as saveMessages2Db: the old rows are gone before the new ones
		// are written.
		db.deleteByWhere(NotificationDetailVO.class, null);
		db.saveEntities(items);
	}

	public static List<NotificationDetailVO> getNotificationsFromDb(Context context) {
		FinalDb db = getMessageDb(context);
		// Newest first by time; comments and favours use the same ordering.
		return db.findAll(NotificationDetailVO.class, "time desc");
	}
	
	/**************************************通知End************************************/	
	
	
	
	/**************************************评论Start************************************/	
	
	public static void saveComments2Db(Context context, CommentDetailVO[] items) {
		FinalDb db = getMessageDb(context);
		db.deleteByWhere(CommentDetailVO.class, null);
		db.saveEntities(items);
	}

	public static List<CommentDetailVO> getCommentsFromDb(Context context) {
		FinalDb db = getMessageDb(context);
		return db.findAll(CommentDetailVO.class, "time desc");
	}
	
	/**************************************评论End************************************/	
	
	
	
	/**************************************赞Start************************************/	
	
	public static void saveFavours2Db(Context context, FavourDetailVO[] items) {
		FinalDb db = getMessageDb(context);
		db.deleteByWhere(FavourDetailVO.class, null);
		db.saveEntities(items);
	}

	public static List<FavourDetailVO> getFavoursFromDb(Context context) {
		FinalDb db = getMessageDb(context);
		return db.findAll(FavourDetailVO.class, "time desc");
	}
	
	/**************************************赞End************************************/	
	
	
	public static void requestUnReadMsgCount(Context context,SimpleRequestCallback<UnReadMsgCountInfo> callback){
		Request request = new AuthorizedRequest(context,"/dada/message/unread/count");
		// A new request object is built for each call on port 80, and the result comes back only
		// through callback.
		FinalRequest<Request, UnReadMsgCountInfo> finalRequest = new FinalRequest<Request, UnReadMsgCountInfo>(context, new ServerInfo("api.quizapp.example",80));
		finalRequest.doRequest(request, UnReadMsgCountInfo.class, callback);
	}
}
