/*
 * A rival-side snapshot of a challenge: the ids, the rival's current score and profile, and the
 * rival's answer history. The answer history starts as an empty list rather than null.
 */
package com.brireno.quizup.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReLoadPlayUserInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int challengeId;

    public int challengeType;

    public PlayUploadResultModel rivalCurrentScore;

    public UserInfo rivalUser;

    public List<AnswerHistoryModel> rivalReplay = new ArrayList<AnswerHistoryModel>();

}
