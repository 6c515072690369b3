/*
 * Serializable game rules held as integers: rewards per outcome, answer display times in seconds,
 * scoring values, the per-question answer time, and the chance of doubling the last question in
 * thousandths; for example, a lastQuestionRate of 250 means 250 in 1000, a 25% chance.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class GameRuleInfo implements Serializable {

	private static final long	serialVersionUID	= 2886063853571025168L;

	/**
	 * 完成奖励
	 */
	public int					complete;
	/**
	 * 升级奖励
	 */
	public int					levelUp;

	/**
	 * 跳关
	 */
	public int					levelTwo;

	/**
	 * 胜利奖励
	 */
	public int					win;

	/**
	 * 失败奖励
	 */
	public int					loss;

	/**
	 * 平局奖励
	 */
	public int					draw;

	/**
	 * 单个题目答案显示时间 （当前版本） 格式为秒
	 */
	public int					displayCorrectAnswer;
	/**
	 * 单个题目答案显示时间（升级版本）
	 */
	public int					compDisplayCorrectAnswer;

	/**
	 * 正确够分数
	 */
	public int					correctScore;

	/**
	 * 时间加分
	 */
	public int					timeScore;
	/**
	 * 每个题目的答案时间
	 */
	public int					answerTime;

	/**
	 * 问题总分
	 */
	public int					questionTotalScore;

	/**
	 * 最后一题加倍的概率。用千分数来表达
	 */
	public int					lastQuestionRate;
}
