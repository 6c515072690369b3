/*
 * Sums up the outcome of one challenge: the game and experience scores, the opponent, the topic
 * played and a result code taken from the CHALLENGE_RESULT_ constants. The level breakdown comes
 * embedded as a PlayUploadResultModel in xpModel. All fields are public and assigned directly, and
 * toString lists every instance field.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class PlayResultModel implements Serializable {
    private static final long serialVersionUID = 2858957435437177405L;

    /**没结果*/
    public static final int CHALLENGE_RESULT_NO = 0;

    /**你赢了*/
    public static final int CHALLENGE_RESULT_WIN = 1;

    /**你输了*/
    public static final int CHALLENGE_RESULT_LOSE = 2;

    /**打和*/
    public static final int CHALLENGE_RESULT_DRAW = 3;

    /**投降*/
    public static final int CHALLENGE_RESULT_SURRENDER = 4;

    /**拒绝*/
    public static final int CHALLENGE_RESULT_REFUSE = 5;
    
    /**因超时被取消*/
    public static final int CHALLENGE_RESULT_CANCEL = 6;

    /**结果出错*/
    public static final int CHALLENGE_RESULT_ERROR = -1;
    
    /**
     * Holds the level, score and rank progression for this challenge as a nested model rather than
     * repeating those fields here.
     */
    public PlayUploadResultModel xpModel;
    /**游戏总分数*/
    public int gameScore;
    /**奖励经验*/
    public int winScore;
    /**总经验*/
    public int totalScore;
    /**对方信息*/
    public UserInfo opponent;
    /**
     * friendScore and completionScore are plain ints with no derivation here; they are only stored
     * and printed by toString.
     */
    public int friendScore;
    public int completionScore;
    /**挑战结果 */
    public int result;
    /**当前的题目类型*/
    public Topic playingTopic;
    /**challengeId 挑战playId*/
    public int challengeId;
    
    /**
     * The challenge id in string form, kept alongside the int challengeId.
     */
    public String challengeIdStr;
    
    
    @Override
    public String toString() {
        return "PlayResultModel [xpModel=" + xpModel + ", gameScore="
                + gameScore + ", friendScore=" + friendScore
                + ", completionScore=" + completionScore + ", result="
                + result + ", winScore=" + winScore + ", totalScore="
                + totalScore + ", opponent=" + opponent + ", playingTopic="
                + playingTopic + ", challengeId=" + challengeId + ", challengeIdStr=" + challengeIdStr + "]";
    }
}
