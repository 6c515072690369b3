/*
 * Feed entry that wraps either a question or a post, with per-entry counters and the viewer's up
 * and down state. Gson fills it from JSON, mapping the "question" and "post" keys onto
 * questionInfo and postContentInfo; the other fields are plain getter and setter pairs. The
 * QuestionInfo constructor builds an entry from a question by copying its ids, counters, topic,
 * category and user, and setting contentType to 0.
 */
package com.brireno.quizup.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 包含题目或文章的朋友动态
 */
public class NewFriendFeedInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public int topFlag;
	private int qid; //题目id
	private int chooseSeq = -1; // 默认-1
	private int contentType;
	/**
	 * Gson reads and writes this field under the JSON key "question" instead of the field name.
	 */
	@SerializedName("question")
	private QuestionInfo questionInfo;
	/**
	 * Gson maps the JSON key "post" onto this field.
	 */
	@SerializedName("post")
	private PostContentInfo postContentInfo;

	private int isUp; //当前用户是否点过赞
	private int isDown; //当前用户是否是点过踩
	private int collectCount;
	private int tid;
	private String tName;
	private String qidStr;
	private int shieldFlag;
	private int commentCount;//评论数量
	private long createdAt;
	private int upCount; //	Int	点赞数量
	private int downCount; //	Int	点踩数量
	private Topic topic;
	private int cid;
	private String cName;
	private int feedId;//文章id 或 题目id
	private int contentMaxLines=3;//动态显示最大行数,默认3行
	private int highlighted;

	public String gettName() {
		return tName;
	}
	public void settName(String tName) {
		this.tName = tName;
	}
	public int getHighlighted() {
		return highlighted;
	}
	public void setHighlighted(int highlighted) {
		this.highlighted = highlighted;
	}
	public int getTopFlag() {
		return topFlag;
	}
	public void setTopFlag(int topFlag) {
		this.topFlag = topFlag;
	}
	public int getQid() {
		return qid;
	}
	public void setQid(int qid) {
		this.qid = qid;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getContentType() {
		return contentType;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public void setQuestionInfo(QuestionInfo questionInfo) {
		this.questionInfo = questionInfo;
	}
	public QuestionInfo getQuestionInfo() {
		return questionInfo;
	}

	public PostContentInfo getPostContentInfo() {
		return postContentInfo;
	}

	public void setPostContentInfo(PostContentInfo postContentInfo) {
		this.postContentInfo = postContentInfo;
	}
	public int getIsUp() {
		return isUp;
	}
	public void setIsUp(int isUp) {
		this.isUp = isUp;
	}
	public int getIsDown() {
		return isDown;
	}
	public void setIsDown(int isDown) {
		this.isDown = isDown;
	}
	public int getChooseSeq() {
		return chooseSeq;
	}
	public void setChooseSeq(int chooseSeq) {
		this.chooseSeq = chooseSeq;
	}
	public int getShieldFlag() {
		return shieldFlag;
	}
	public void setShieldFlag(int shieldFlag) {
		this.shieldFlag = shieldFlag;
	}
	public int getContentMaxLines() {
		return contentMaxLines;
	}
	public void setContentMaxLines(int contentMaxLines) {
		this.contentMaxLines = contentMaxLines;
	}
	public int getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}
	public UserInfo getUser() {
		return user;
	}
	public long getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	public void setUser(UserInfo user) {
		this.user = user;
	}
	public int getDownCount() {
		return downCount;
	}
	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}
	public int getUpCount() {
		return upCount;
	}
	public void setUpCount(int upCount) {
		this.upCount = upCount;
	}

	public String getQidStr() {
		return qidStr;
	}

	public Topic getTopic() {
		return topic;
	}
	public void setTopic(Topic topic) {
		this.topic = topic;
	}
	public void setQidStr(String qidStr) {
		this.qidStr = qidStr;
	}

	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public int getFeedId() {
		return feedId;
	}
	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}

	/**
	 * Declared after the accessors but still a normal field; with no annotation, Gson maps it to
	 * the key "user".
	 */
	private UserInfo user; //    UserInfo	用户
	

	public NewFriendFeedInfo() {

	}

	/**
	 * questionInfo must be non-null, because its fields are read right away.
	 */
	public NewFriendFeedInfo(QuestionInfo questionInfo) {
		this();
		// This constructor always sets contentType 0 for an entry built from a question.
		contentType = 0;
		this.questionInfo = questionInfo;
		qid = questionInfo.qid;
		qidStr = questionInfo.qidStr;
		isUp = questionInfo.isUp;
		isDown = questionInfo.isDown;
		collectCount = questionInfo.collectCount;
		// A question without a topic gives tid 0, and topic below stays null as well.
		tid = questionInfo.topic != null ? questionInfo.topic.tid : 0;
		tName=questionInfo.tName;
		commentCount = questionInfo.commentCount;
		createdAt = questionInfo.createdAt;
		upCount = questionInfo.upCount;
		downCount = questionInfo.downCount;
		topic = questionInfo.topic;
		cid = questionInfo.cid;
		// cName takes the question's categoryName, so the two names differ between the classes.
		cName = questionInfo.categoryName;
		// Fields not copied here keep their defaults: feedId, shieldFlag, highlighted and topFlag
		// stay 0, postContentInfo stays null, and chooseSeq stays -1.
		user = questionInfo.user;
	}
}
