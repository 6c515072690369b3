package com.brireno.quizup.data;

import java.io.Serializable;

public class TopicCategory implements Serializable {

	private static final long serialVersionUID = -810445182633898153L;

	public int cid;
	public String name;
	public String iconUrl;
	public String iconWhiteUrl;
	public int type;
	public int enableFlag;
	/** 是否有更新的话题 */
	public int updated;
	/** 是否有新增的话题 */
	public int isNew;
	public Topic[] topicArray;
	
	public TopicCategory(){}

	/**
	 * 快捷构造函数
	 */
	public TopicCategory(int cid, String name, int isNew, int update,
			Topic[] topicArray) {
		super();
		this.cid = cid;
		this.name = name;
		this.isNew = isNew;
		this.updated = update;
		this.topicArray = topicArray;
	}
}
