/*
 * Serializable snapshot of the previous, current and next competitions, plus server time and the
 * join and about-to-begin flags for the current one.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class CompetitionGroup implements Serializable {
	public Competition previousCompetition;
	public Competition currentCompetition;
	public Competition nextCompetition;
	/**
	 * #服务器时间，时间戳
	 */
	public long serverTime;
	/**
	 * #是否已经报名了当前比赛， 0： 未报名， 1、已经报名
	 */
	public int isJoin = 0;
	/**
	 * #当前比赛是否处于即将开始,currentCompetition 不为空时才有意义， 0: 已开始/已结束， 1 即将开始
	 */
	public int isAboutToBegin = 0;
}
