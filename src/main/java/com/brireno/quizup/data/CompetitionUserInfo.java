/*
 * Serializable ranking row: a user's identifiers, avatar, nickname, score, level title, rank,
 * promotion status and profile details.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class CompetitionUserInfo implements Serializable {
	public String	avatarName;
	public int		uid;
	public String	uidStr;
	public String	nickName;
	public int		score;
	public String	levelTitle;
	public int		rank;
	/**
	 * #1 未晋级  2 即将晋级  3 已晋级
	 */
	public int		status;
	public int		male;
	public String	school;
	public String	city;
}
