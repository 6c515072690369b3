/*
 * Immutable event carrying one message string, stored as passed, null included.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventMessage {
	
	public final String message;
	
	public LoadEventMessage(String message){
		this.message=message;
	}
}
