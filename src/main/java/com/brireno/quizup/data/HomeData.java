/*
 * Serializable home-screen payload: categories, a custom section, recently played and favourite
 * topics, challenge arrays including unviewed results, and topic lists for updated, popular, voice
 * and staff-pick sections.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class HomeData implements Serializable {
	private static final long	serialVersionUID	= -2070376926251466928L;
	/**
	 * 启动数据
	 */

	/**
	 * 分类数据
	 */
	public TopicCategory[]		categoryArray;


	/**
	 * 自定义栏目
	 */
	public CustomSection		customSection;
	

	public PlayedTopic[]		recentlyPlayedTopicArray;
	public PlayedTopic[]		favoriteTopicArray;


	public ChallengeInfo[]		unviewedResultArray;
	public ChallengeInfo[]		challengeArray;


	public Topic[]				updatedTopicArray;
	public Topic[]				popularTopicArray;
	public Topic[]				voiceTopicArray;
	public Topic[]				staffPicksTopicArray;

}
