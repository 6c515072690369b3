/*
 * Serializable counts of contributed questions by review outcome: accepted, waiting and rejected.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class ContributionQuestionCountInfo implements Serializable{

	private static final long serialVersionUID = -1212470152358628154L;
	
	/**
	 * // # 投稿审核通过的数量
	 */
	public int accepted;
	/**
	 * // # 等待审核的数量
	 */
	public int waiting;
	/**
	 * // # 投稿被拒绝的数量
	 */
	public int rejected;

}
