/*
 * Immutable event that carries a single chooseSeq value, fixed at construction.
 */
package com.brireno.quizup.play.event;

/*用于对手选择答案动画显示*/
public class FriendChooseSeq {
	public final int chooseSeq;
	public FriendChooseSeq(int chooseSeq) {
		super();
		this.chooseSeq = chooseSeq;
	}
	
}
