/*
 * Notification detail record mapped to a database table through afinal annotations: @Id marks _id,
 * @Property marks plain columns, @PropertyObject marks the nested objects, and @Transient keeps
 * the constants and the Gson instance out of the mapping. Each nested object (question, magazine,
 * challengeInfo, user) also has a String form whose getter writes the object as JSON and whose
 * setter parses JSON back into the field, all through one shared static Gson.
 */
package com.brireno.quizup.data;

import com.google.gson.Gson;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.PropertyObject;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 消息详情item实体类
 *
 */
public class NotificationDetailVO implements Serializable {
	
	@Transient
	private static final long serialVersionUID = 1L;
	
	//==============消息类型==============
	@Transient
	public static final int TYPE_COLLECT_QUESTION = 1;
	/**
	 * The four type codes run from 1 to 4 and are meant for the type field.
	 */
	@Transient
	public static final int TYPE_COLLECT_MAGAZINE = 2;
	@Transient
	public static final int TYPE_CHALLENGE_NO_FINISH = 3;
	@Transient
	public static final int TYPE_CHALLENGE_NO_SEE = 4;
	
	
	/**
	 * _id is the row key and stays separate from id, which holds the notification's own ID.
	 */
	@Id
	private int _id;
	@Property
	private int id;//通知ID
	@Property
	private long time; //当前通知时间戳
	@Property
	private int type ; //当前通知类型     
	@PropertyObject
    private QuestionInfo question ;//题目实体
	@PropertyObject
    private MagazineInfo magazine; //杂志实体
	@PropertyObject
    private ChallengeInfo challengeInfo; //挑战实体
	@PropertyObject
    private UserInfo user; //用户实体
	/**
	 * Excluded from afinal's column mapping. It is shared by the *Str conversions of all
	 * instances.
	 */
	@Transient
	private static final Gson gson = new Gson();
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public QuestionInfo getQuestion() {
		return question;
	}
	
	public void setQuestionStr(String questionStr) {
		// Parsing replaces the field with a new object; a null string gives a null question.
		this.question = gson.fromJson(questionStr, QuestionInfo.class);
	}
	public String getQuestionStr() {
		// A null question serializes to the string "null".
		return gson.toJson(question);
	}
	public void setQuestion(QuestionInfo question) {
		this.question = question;
	}
	public MagazineInfo getMagazine() {
		return magazine;
	}
	public void setMagazine(MagazineInfo magazine) {
		this.magazine = magazine;
	}
	
	/**
	 * A round trip through getMagazineStr and setMagazineStr rebuilds a MagazineInfo with the same
	 * content, not the same instance.
	 */
	public String getMagazineStr() {
		return gson.toJson(magazine);
	}
	public void setMagazineStr(String magazineInfoStr) {
		this.magazine = gson.fromJson(magazineInfoStr, MagazineInfo.class);
	}
	public UserInfo getUser() {
		return user;
	}
	public void setUser(UserInfo userInfo) {
		this.user = userInfo;
	}
	public String getUserStr() {
		return gson.toJson(user);
	}

	public void setUserStr(String userInfoStr) {
		this.user = gson.fromJson(userInfoStr, UserInfo.class);
	}
	public ChallengeInfo getChallengeInfo() {
		return challengeInfo;
	}
	public void setChallengeInfo(ChallengeInfo challengeInfo) {
		this.challengeInfo = challengeInfo;
	}
	public String getChallengeInfoStr() {
		return gson.toJson(challengeInfo);
	}
	public void setChallengeInfoStr(String challengeInfoStr) {
		this.challengeInfo =  gson.fromJson(challengeInfoStr,ChallengeInfo.class);
	}
	
	

}
