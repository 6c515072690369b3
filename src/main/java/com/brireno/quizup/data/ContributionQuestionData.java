/*
 * Serializable holder for contributed questions: the review counts, one list with all questions
 * and one list per review state, and a map of selected questions. Each list and the map starts
 * empty rather than null, so callers can add to them without null checks.
 */
package com.brireno.quizup.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ContributionQuestionData implements Serializable{


	private static final long	serialVersionUID	= -2570760049238337799L;
	
	public ContributionQuestionCountInfo questionCountInfo;
	public ArrayList<QuestionInfo> questionInfoAll = new ArrayList<QuestionInfo>();
	
	/**
	 * // # 审核通过的列表
	 */
	public ArrayList<QuestionInfo> questionInfoOnline = new ArrayList<QuestionInfo>();
	
	/**
	 * // # 等待审核的列表
	 */
	public ArrayList<QuestionInfo> questionInfoNotAudit = new ArrayList<QuestionInfo>();
	
	/**
	 * // # 审核不通过的列表
	 */
	public ArrayList<QuestionInfo> questionInfoNotThrough = new ArrayList<QuestionInfo>();
	
	/**
	 * Keyed by String; putting a key that already exists replaces the earlier question.
	 */
	public HashMap<String, QuestionInfo> questionInfoSelected = new HashMap<String, QuestionInfo>();
}
