package com.brireno.quizup.data;

import java.io.Serializable;

public class TopScoreModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 比赛ID
	 */
	public int challengeId;

	/**
	 * 分数
	 */
	public int score;

}
