package com.brireno.quizup.data;

import java.io.Serializable;

public class UnReadMsgCountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean incrementable = false;

	private int likeCount;
	private int mCount;
	private int noticeCount;
	private int commentCount;
	private int aCount;
	private int newFriendCount;

	public UnReadMsgCountInfo() {
		super();
	}

	public UnReadMsgCountInfo(boolean incrementable) {
		super();
		this.incrementable = incrementable;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		if (likeCount <= 0) {
			this.likeCount = 0;
		} else {
			this.likeCount = likeCount;
		}
	}

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	public int getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		if (noticeCount <= 0) {
			this.noticeCount = 0;
		} else {
			this.noticeCount = noticeCount;
		}
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		if (commentCount <= 0) {
			this.commentCount = 0;
		} else {
			this.commentCount = commentCount;
		}
	}

	public int getaCount() {
		return aCount;
	}

	public void setaCount(int aCount) {
		this.aCount = aCount;
	}

	public int getNewFriendCount() {
		return newFriendCount;
	}

	public void setNewFriendCount(int newFriendCount) {
		this.newFriendCount = newFriendCount;
	}

	public boolean isIncrementable() {
		return incrementable;
	}

	public void plus(UnReadMsgCountInfo unReadMsgCountInfo) {
		setaCount(unReadMsgCountInfo.getaCount() + this.aCount);
		setCommentCount(unReadMsgCountInfo.getCommentCount() + this.commentCount);
		setLikeCount(unReadMsgCountInfo.getLikeCount() + this.likeCount);
		setmCount(unReadMsgCountInfo.getmCount() + this.mCount);
		setNewFriendCount(unReadMsgCountInfo.getNewFriendCount() + this.newFriendCount);
		setNoticeCount(unReadMsgCountInfo.getNoticeCount() + this.noticeCount);
	}
}
