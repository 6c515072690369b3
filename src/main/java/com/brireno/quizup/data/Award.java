/*
 * Reward of a coin count paired with a Mission.
 */
package com.brireno.quizup.data;

public class Award {

	/**
	 * 奖励金币数
	 */
	public int	coins;
	public Mission mission;
}
