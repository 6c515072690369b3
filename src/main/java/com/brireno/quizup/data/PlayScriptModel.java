/*
 * Gathers what one match needs: both players' current scores, the rival, the topic, the questions
 * and each side's recorded answers. questions and rivalReplay start as empty lists, while
 * userReplay and questionArray start as null. Code that reads the latter two must check for null
 * first.
 */
package com.brireno.quizup.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayScriptModel implements Serializable {

    private static final long serialVersionUID = -2783444157177954832L;

    public PlayUploadResultModel userCurrentScore;

    public PlayUploadResultModel rivalCurrentScore;

    public Topic topic;

    public UserInfo rivalUser;

    /**
     * Starts empty, so a caller can append to it without creating the list first.
     */
    public List<QuestionModel> questions = new ArrayList<QuestionModel>();

    public List<AnswerHistoryModel> userReplay;

    public List<AnswerHistoryModel> rivalReplay = new ArrayList<AnswerHistoryModel>();

    public int cid;

    public String comIdStr;
    
    public int tid;

    /** 0:你在线等待 1:系统指派 2:等待对方回应 3:好友邀请，请求 4:好友邀请，回应 */
    public int type;

    /** 题目的分类名称 */
    public String tname;

    public int challengeId;
    
    public String challengeIdStr;

    /** 1:实时对战 2:慢速对战 */
    public int challengeType;
    /** 题目列表 */
    public List<QuestionInfo> questionArray;
}
