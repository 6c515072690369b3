/*
 * Carries a batch of questions awaiting audit, together with whether the current user is an
 * expert. The expert flag is stored as the int 0 or 1 and exposed as a boolean.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class PendingAuditQuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private static final int EXPERT_FALSE = 0;
	private static final int EXPERT_TRUE = 1;	
	
	//false
	private int isExpert = EXPERT_FALSE;
	
	private QuestionInfo[] questionArray;
	
	public boolean IsExpert() {
		return isExpert == EXPERT_TRUE;
	}
	
	/**
	 * The parameter is a boxed Boolean, so passing null throws NullPointerException when the if
	 * unboxes it.
	 */
	public void setExpert(Boolean isExpert) {
		if (isExpert) {
			this.isExpert = EXPERT_TRUE;
		} else {
			this.isExpert = EXPERT_FALSE;
		}
	}
	
	public QuestionInfo[] getQuestionArray() {
		return questionArray;
	}

	public void setQuestionArray(QuestionInfo[] questionArray) {
		this.questionArray = questionArray;
	}	
	
}
