package com.brireno.quizup.data;

import java.io.Serializable;

public class DiscussGroup implements Serializable {
	/**
	 * int gid – group id int cid – categoryId int tid – topicId() UseInfo
	 * creator – 创建者信息 int unreadCount – 未读取消息数 MessageInfo latestMessage –
	 * 最新一条消息 String name – 讨论组名 long time – 激活时间，按时间倒序，最新激活在顶 int top – 是否置顶，0
	 * 否，1 是 int highlighted – 是否高亮 （新轮的高亮显示）
	 */

	private static final long	serialVersionUID	= -430214920295495864L;
	public int					gid;
	public int					cid;
	public int					tid;
	/**
	 * top and highlighted are 0 or 1 flags.
	 */
	public int					top;
	public int					unreadCount;
	public int					highlighted;
	public long					time;
	public String				name;
	public UserInfo				creator;
	public MessageInfo			latestMessage;
	/**
	 * isChecked is transient UI selection state and is not serialized.
	 */
	public transient boolean	isChecked			= false;
	
}
