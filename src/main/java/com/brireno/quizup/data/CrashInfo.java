/*
 * Serializable crash report with a summary, full content and a thread name.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class CrashInfo implements Serializable {
	private static final long	serialVersionUID	= -8283041518511097512L;
	public String	summary;
	public String	content;
	public String	threadName;
}
