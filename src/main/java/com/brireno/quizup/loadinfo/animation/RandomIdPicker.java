/*
 * Keeps the last color and drawable resource id chosen for slots A and B in static fields shared
 * by all callers, with -1 meaning no pick yet. Each pick method draws at random, then redraws
 * until its value differs from the other slot's last pick.
 */
package com.brireno.quizup.loadinfo.animation;

import com.brireno.quizup.R;

/**
 * Picks random background colors and drawables for two slots, so that the
 * second pick never repeats the first one.
 */
public final class RandomIdPicker {

	private static int lastColorA = -1;
	private static int lastDrawableA = -1;
	private static int lastColorB = -1;
	private static int lastDrawableB = -1;

	public static int pickFirstColor() {

		lastColorA = randomColorResource();
		if (lastColorB != -1) {
			// With three choices each draw collides with probability 1/3; for example if slot B
			// holds quiz_splash, drawing repeats until quiz_startup or quiz_show comes up.
			while(lastColorB==lastColorA){
				lastColorA = randomColorResource();
			}
		}

		return lastColorA;
	}

	public static int pickFirstDrawable() {

		lastDrawableA = randomDrawableResource();
		if (lastDrawableB != -1) {
			while (lastDrawableB == lastDrawableA) {
				lastDrawableA = randomDrawableResource();
			}
		}

		return lastDrawableA;
	}

	public static int pickSecondColor() {
		
		lastColorB = randomColorResource();
		if (lastColorA != -1) {
			while(lastColorA==lastColorB){
				lastColorB = randomColorResource();
			}
		}
		return lastColorB;
	}

	public static int pickSecondDrawable() {
		
		lastDrawableB = randomDrawableResource();
		if (lastDrawableA != -1) {
			while(lastDrawableA==lastDrawableB){
				lastDrawableB = randomDrawableResource();
			}
		}
		
		return lastDrawableB;
	}

	private static int randomColorResource() {

		// Math.random() stays below 1.0, so the cast index is 0, 1 or 2, and the return after the
		// switch only satisfies the compiler.
		switch ((int) (Math.random() * 3.0D)) {
		case 0:
			return R.color.quiz_startup;
		case 1:
			return R.color.quiz_splash;
		case 2:
			return R.color.quiz_show;
		}
		return R.color.quiz_startup;
	}

	private static int randomDrawableResource() {

		switch ((int) (Math.random() * 3.0D)) {
		case 0:
			return R.drawable.hexagon_background_sea;
		case 1:
			return R.drawable.hexagon_background_grass;
		case 2:
			return R.drawable.hexagon_background_brush;
		}
		return R.drawable.hexagon_background_sea;
	}
}
