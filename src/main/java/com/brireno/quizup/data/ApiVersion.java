/*
 * Holds one version marker per server list or resource, applying the scheme the categoryArray
 * comment describes to topic lists, custom section, banner, notice, challenge rules, friend list
 * and items.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class ApiVersion implements Serializable {

	private static final long serialVersionUID = -6635261980159153844L;

	/**
	 * 列表是否有更改过，可以根据返回标志实现列表的缓存
	 */
	public String	categoryArray;
	public String	updateTopicArray;
	public String	popularTopicArray;
	public String	voiceTopicArray;
	public String	staffPicksTopicArray;
	// 自定义栏目
	public String	customSection;
	public String	banner;
	public String	notice;
	//闯关规则
	public String	chanllengeRule;
	//好友列表
	public String	friendList;
	//素材更新
	public String item;
}
