package com.brireno.quizup.data;

import java.io.Serializable;

public class DiscussQuestion implements Serializable {
	/**
	 * Integer qid – questionId() Integer cid – category Id Integer tid – topic
	 * Id int unreadCount – 未读取消息数 MessageInfo latestMessage – 最新一条消息 String name –
	 * 标题 long time – 激活时间，按时间倒序，最新激活在顶
	 */

	private static final long	serialVersionUID	= -430214920295495864L;
	/**
	 * The question id is held both as a string and as an int.
	 */
	public String  qidStr;
	public int					qid;
	public int					cid;
	public int					tid;
	public int					unreadCount;
	public long					time;
	public String				name;
	public MessageInfo			latestMessage;
	public transient boolean	isChecked			= false;
}
