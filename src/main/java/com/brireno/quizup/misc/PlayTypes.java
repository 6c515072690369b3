/*
 * Integer play-type codes: five consecutive values from 0 to 4, plus PLAY_TYPE_COMPETITION set
 * apart at -1.
 */
package com.brireno.quizup.misc;

public class PlayTypes {

	public static final int PLAY_TYPE_RANDOM_MATCH = 0;
	public static final int PLAY_TYPE_CHALLENGE = 1;
	public static final int PLAY_TYPE_CHALLENGE_ACCEPT = 2;
	public static final int PLAY_TYPE_LOVE_GAME = 3;
	public static final int PLAY_TYPE_CHALLENGE_OUTTER = 4;
	
	public static final int PLAY_TYPE_COMPETITION = -1;
}
