/*
 * Serializable record of a medal with current and total progress toward it.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class AchievementInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public MedalModel medal;
	public int currentProgress;
	public int totalProgress;
}
