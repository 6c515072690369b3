/*
 * Serializable friend activity entry with a type, two users, coloured and plain text, a time and a
 * bizId whose meaning depends on type. Numeric fields default to -1 when not filled in.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * 关于好友动态的fedd模型定义
 * 
 */
public class FriendsActivityInfo implements Serializable{
	private static final long	serialVersionUID	= 1L;
	/**
	 * QuizUp(1), REDTD(2), InvitationJoinGroup(3), ReplyGroup(4);
	 */
	public int					type				= -1;
	public UserInfo				fuser				= null;
	public UserInfo				user				= null;
	
	/**
	 * 返回带颜色的后台格式化内容
	 */
	public String				colorContent		= "";
	/**
	 * 返回不带颜色的内容
	 */
	public String				content				= "";
	public Long time = (long) -1;

	// bizId代表的不同含义
	// 比如type=4 bizId代表群组id
	public int bizId = -1;

}
