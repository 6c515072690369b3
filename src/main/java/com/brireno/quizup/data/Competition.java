/*
 * Serializable description of one competition: id, reward rules, start and end timestamps, title
 * and descriptive text.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class Competition implements Serializable {
	/**
	 * 比赛ID
	 */
	public int		competitionId;
	/**
	 * 比赛规则
	 */
	public String	rewardRules;

	/**
	 * 时间，时间戳
	 */
	public long		startTime;
	public long		endTime;
    /**
     * 标题
     */
	public String	title;
    /**
	 * 比赛文案
	 */
	public String	desc;
}
