/*
 * Debounces clicks per view id: a click within 500 ms of the last accepted click for that id
 * counts as a repeat.
 */
package com.brireno.quizup.utils;

import java.util.HashMap;
import java.util.Map;

public class ClickUtils {

	private static Map<Integer, Long> clickTimeMap = new HashMap<Integer, Long>();

	public static boolean isReClick(Integer viewId) {
		boolean result = false;
		if (clickTimeMap.get(viewId) != null
				&& (System.currentTimeMillis() - clickTimeMap.get(viewId)) <= 500) {
			result = true;
		} else {
			// Only accepted clicks update the time, so taps at 0, 300 and 600 ms give accepted,
			// repeat, accepted.
			clickTimeMap.put(viewId, System.currentTimeMillis());
		}

		return result;
	}

}
