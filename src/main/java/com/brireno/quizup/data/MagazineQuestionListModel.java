/*
 * Serializable bundle that carries a magazine, its question array and a user together as one
 * payload.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class MagazineQuestionListModel implements Serializable {

    private static final long serialVersionUID = 1662150255179958936L;
    public QuestionInfo[] questions;
    public UserInfo user;
    public MagazineInfo magazine;
}
