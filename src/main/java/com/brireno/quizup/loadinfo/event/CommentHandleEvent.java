/*
 * Carries one int handle type fixed at construction; the constructor accepts any int, not only -1
 * or 0.
 */
package com.brireno.quizup.loadinfo.event;

public class CommentHandleEvent {
	public static final int HANDLE_TYPE_MINUS= -1;
	public static final int HANDLE_TYPE_RESET= 0;
	
	private int handleType = 0;
	public CommentHandleEvent(int _handleType) {
		handleType = _handleType;
	}
	public int getHandleType() {
		return handleType;
	}
}
