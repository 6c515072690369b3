/*
 * Logger thresholds ordered by value; a logger emits a message when its level's value reaches the
 * message's value.
 */
package com.brireno.log;

public enum LogLevel {
	LOG_LEVEL_OFF(0), LOG_LEVEL_ERROR(1), LOG_LEVEL_WARN(2),
	LOG_LEVEL_INFO(3), LOG_LEVEL_DEBUG(4);
	
	private int value;
	
	private LogLevel(int value) {
		this.value = value;
	}
	
	public final int getValue() {
		return this.value;
	}
}
