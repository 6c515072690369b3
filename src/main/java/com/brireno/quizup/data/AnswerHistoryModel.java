/*
 * Serializable record of one answer: its answerTime, chooseSeq, score and stepSeq.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class AnswerHistoryModel implements Serializable{
	
	public AnswerHistoryModel() {}
	
	private static final long serialVersionUID = 1L;
	
	public long	answerTime;
	public int	chooseSeq;
	public int	score;
	public int stepSeq;
	
}
