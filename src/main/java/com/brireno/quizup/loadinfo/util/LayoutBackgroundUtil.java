/*
 * Picks random background color and tile resources for two sides so that the two sides differ.
 * Each getter draws one of three resources, stores it in a static field and redraws while it
 * equals the other side's stored pick; -1 marks a side not yet picked, so whichever side is drawn
 * first is unconstrained and only the later one is forced apart. The fields persist for the
 * process, so a later call still avoids the value kept from an earlier call on the other side.
 */
package com.brireno.quizup.loadinfo.util;

import com.brireno.quizup.R;

/**
 * @category 对齐背景，使左右的背景颜色和图案形成错开的效果。
 * */
public class LayoutBackgroundUtil {

	private static int selfViewRandomColor = -1;
	private static int selfViewRandomGrain = -1;
	private static int opponentViewRandomColor = -1;
	private static int opponentViewRandomGrain = -1;

	/**
	 * @category 获取自己的背景颜色
	 * */
	public static int getSelfViewColor() {
		// With three equally likely choices, each redraw collides with chance 1/3, so the loop
		// usually ends after a draw or two.
		selfViewRandomColor = getRandomColor();
		if (opponentViewRandomColor != -1) {
			while (opponentViewRandomColor == selfViewRandomColor) {
				selfViewRandomColor = getRandomColor();
			}
		}
		return selfViewRandomColor;
	}

	/**
	 * @category 获取自己的背景图案
	 * */
	public static int getSelfViewGrain() {
		selfViewRandomGrain = getRandomGrain();
		if (opponentViewRandomGrain != -1) {
			while (opponentViewRandomGrain == selfViewRandomGrain) {
				selfViewRandomGrain = getRandomGrain();
			}
		}
		return selfViewRandomGrain;
	}

	/**
	 * @category 获取对方的背景颜色
	 * */
	public static int getOpponentViewColor() {
		opponentViewRandomColor = getRandomColor();
		if (selfViewRandomColor != -1) {
			while (selfViewRandomColor == opponentViewRandomColor) {
				opponentViewRandomColor = getRandomColor();
			}
		}
		return opponentViewRandomColor;
	}

	/**
	 * @category 获取对方的背景图案
	 * */
	public static int getOpponentViewGrain() {
		opponentViewRandomGrain = getRandomGrain();
		if (selfViewRandomGrain != -1) {
			while (selfViewRandomGrain == opponentViewRandomGrain) {
				opponentViewRandomGrain = getRandomGrain();
			}
		}
		return opponentViewRandomGrain;
	}

	/**
	 * @category 获取颜色的主方法
	 * */
	public static int getRandomColor() {
		// Math.random() lies in [0,1), so i is always 0, 1 or 2 and the initial default is always
		// overwritten; for example 0.7 * 3 = 2.1 gives i = 2, so pattern3.
		int i = (int) (Math.random() * 3);
		int output = R.color.bg_pattern1;
		if (i == 0) {
			output = R.color.bg_pattern1;
		} else if (i == 1) {
			output = R.color.bg_pattern2;
		} else if (i == 2) {
			output = R.color.bg_pattern3;
		}
		return output;
	}

	/**
	 * @category 获取图案的主方法
	 * */
	public static int getRandomGrain() {
		int i = (int) (Math.random() * 3);
		int output = R.drawable.bg_tile_pattern1;
		if (i == 0) {
			output = R.drawable.bg_tile_pattern1;
		} else if (i == 1) {
			output = R.drawable.bg_tile_pattern2;
		} else if (i == 2) {
			output = R.drawable.bg_tile_pattern3;
		}
		return output;
	}
}
