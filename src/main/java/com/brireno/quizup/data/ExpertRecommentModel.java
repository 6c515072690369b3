package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * 大咖推荐的model
 * 
 */
public class ExpertRecommentModel implements Serializable{

	/**
	 * isSelected starts true, so every recommendation begins selected.
	 */
	private static final long	serialVersionUID	= 3780863865600629228L;
	/**
	 * user 大咖的资料
	 */
	public UserInfo				user;
	/**
	 * daRenDesc 推荐引言
	 */
	public String				daRenDesc;
	/**
	 * Topic 主题id，名字，category category链接后一级的主题歌曲
	 */

	public Topic				topic;

	/**
	 * 用新的model来保存这个变量，添加isSelect
	 */
	public boolean				isSelected			= true;
}
