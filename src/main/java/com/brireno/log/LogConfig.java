/*
 * One config entry: a tag or package pattern and the level it assigns.
 */
package com.brireno.log;

public final class LogConfig {
	public String pattern;
	public LogLevel level;
}
