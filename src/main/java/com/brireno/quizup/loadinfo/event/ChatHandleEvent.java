/*
 * Mutable holder for two int ids; each stays -1 until its setter is called, so receivers can tell
 * an unset id.
 */
package com.brireno.quizup.loadinfo.event;

public class ChatHandleEvent {
	private int chatUid = -1;
	private int discussGroupId = -1;
	public ChatHandleEvent() {
	}
	public int getChatUid() {
		return chatUid;
	}
	public void setChatUid(int chatUid) {
		this.chatUid = chatUid;
	}
	public int getDiscussGroupId() {
		return discussGroupId;
	}
	public void setDiscussGroupId(int discussGroupId) {
		this.discussGroupId = discussGroupId;
	}
}
