/*
 * Immutable holder for a single int choice sequence, fixed at construction.
 */
package com.brireno.quizup.event;

public class FriendChooseSeq {

	public final int chooseSeq;
	
	public FriendChooseSeq(int paramChooseSeq){
		this.chooseSeq = paramChooseSeq;
	}
}
