/*
 * Holds one comment message as a row for afinal's SQLite mapping. Its question and comment can
 * also be passed as JSON strings through the Str accessors, which Gson parses or renders.
 */
package com.brireno.quizup.data;

import com.google.gson.Gson;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.PropertyObject;
import net.tsz.afinal.annotation.sqlite.Transient;

@SuppressWarnings("serial")
public class FavourDetailVO implements Serializable {
	/**
	 * Table row key, kept apart from the message id below and reached only through get_id and
	 * set_id.
	 */
	@Id
	private int _id;
	/**
	 * 消息id，标示消息的唯一性
	 * */
	@Property
	private int id;
	/** 代表时间 */
	@Property
	private long time;
	/**
	 * 评论的问题
	 */
	@PropertyObject
	private QuestionInfo question;
	/**
	 * 评论内容
	 */
	@PropertyObject
	private CommentInfo comment;
	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * One shared Gson serves the Str accessors; it is kept out of the table.
	 */
	@Transient
	private static final Gson gson = new Gson();

	public CommentInfo getComment() {
		return comment;
	}

	/**
	 * Renders the comment as JSON; an unset comment gives the string null.
	 */
	public String getCommentStr() {
		return gson.toJson(comment);
	}

	public int getId() {
		return id;
	}

	public QuestionInfo getQuestion() {
		return question;
	}

	public String getQuestionStr() {
		return gson.toJson(question);
	}

	public long getTime() {
		return time;
	}

	public int get_id() {
		return _id;
	}

	/**
	 * Parses JSON into a new CommentInfo; malformed text makes Gson throw and keeps the previous
	 * comment.
	 */
	public void setCommentStr(String commentStr) {
		this.comment = gson.fromJson(commentStr, CommentInfo.class);
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Takes a built QuestionInfo and stores it as given, with no JSON step.
	 */
	public void setQuestionStr(QuestionInfo question) {
		this.question = question;
	}

	public void setQuestionStr(String questionStr) {
		this.question = gson.fromJson(questionStr, QuestionInfo.class);
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

}
