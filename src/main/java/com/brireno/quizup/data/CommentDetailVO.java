/*
 * Stored record pairing a question with a comment, mapped by afinal annotations: _id is the table
 * key, id and time are plain columns, and the two nested objects are marked as object properties.
 * The Str accessors turn those objects into JSON text and back using one static Gson. The JSON is
 * built from the current object on each get and parsed into a new object on each set, so no
 * separate string copy is kept.
 */
package com.brireno.quizup.data;

import com.google.gson.Gson;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.PropertyObject;
import net.tsz.afinal.annotation.sqlite.Transient;

public class CommentDetailVO implements Serializable {

	@Transient
	private static final long serialVersionUID = 1L;
	
	/**
	 * Local storage key, separate from id.
	 */
	@Id
	private int _id;
	@Property
	private int id;
	@Property
	private int time;
	@PropertyObject
	private QuestionInfo question;
	@PropertyObject
	private CommentInfo comment;
	
	/**
	 * Question and comment are stored as JSON text via the Str accessors. This shared Gson instance
	 * is not persisted.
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

	public int getTime() {
		return time;
	}

	public void setTime(int messageTime) {
		this.time = messageTime;
	}

	public QuestionInfo getQuestion() {
		return question;
	}
	
	/**
	 * A null question serializes as the text null.
	 */
	public String getQuestionStr() {
		return gson.toJson(question);
	}

	public void setQuestion(QuestionInfo questionInfo) {
		this.question = questionInfo;
	}
	
	public void setQuestionStr(String questionInfoStr) {
		// The text null parses back to a null question; malformed JSON makes Gson throw
		// JsonSyntaxException.
		this.question = gson.fromJson(questionInfoStr, QuestionInfo.class);
	}

	public CommentInfo getComment() {
		return comment;
	}

	public void setComment(CommentInfo comment) {
		this.comment = comment;
	}
	
	/**
	 * Serialized afresh on each call, so the text always reflects the current comment object.
	 */
	public String getCommentStr() {
		return gson.toJson(comment);
	}
	
	public void setCommentStr(String comment) {
		this.comment = gson.fromJson(comment, CommentInfo.class);
	}
	
}
