package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * 话题广场数据模型
 */
public class SquareTopicData implements Serializable{

	private static final long serialVersionUID = 497765149249181699L;
	public Topic[] popularTopicArray;
	public Topic[] updatedTopicArray;
	public PlayedTopic[] recentlyPlayedTopicArray;
}
