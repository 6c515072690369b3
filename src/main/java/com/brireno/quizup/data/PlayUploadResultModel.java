/*
 * Level, score and rank progression for one challenge. PlayResultModel.xpModel holds one of these,
 * and PlayScriptModel holds one for each player's current score. toString prints only challengeId
 * through tid. levelTitle, rate, the rank fields and both arrays are left out of the text it
 * returns.
 */
package com.brireno.quizup.data;

import java.io.Serializable;
import java.util.List;

public class PlayUploadResultModel implements Serializable {

    private static final long serialVersionUID = 7433688481228453914L;

    /**挑战playId*/
    public int challengeId;

    /**升级积分*/
    public int upLevelScore;

    /**当前积分*/
    public int currentLevelScore;

    /**升级级别*/
    public int upLevel;

    /**升级到的总分*/
    public int upLevelTotalScore;

    /**目前级别*/
    public int currentLevel;

    /**目前的级别总分数*/
    public int currentLevelTotalScore;

    /**
     * cid and tid identify the question bank and topic the scores belong to, matching the
     * same-named fields on Topic-based classes.
     */
    public int cid;

    public int tid;

    public int challengeResult;

    /** 当前等级称谓*/
    public String levelTitle;

    /**
     * 排行对象数组
     */
    public TopScoreModel[] topScoreArray;

    public int rate;

    /**
     * 题目对象数组
     */
    public List<QuestionInfo> questionArray;

    /**
     * 更新前全区排名
     */
    public int userAllRank;

    /**
     * 更新前本地区排名
     */
    public int userCityRank;

    /**
     * 服务器下发
     */
    public int myRank;

    @Override
    public String toString() {
        return "PlayUploadResultModel [challengeId=" + challengeId
                + ", upLevelScore=" + upLevelScore + ", currentLevelScore="
                + currentLevelScore + ", upLevel=" + upLevel
                + ", upLevelTotalScore=" + upLevelTotalScore + ", currentLevel="
                + currentLevel + ", currentLevelTotalScore="
                + currentLevelTotalScore + ", cid=" + cid + ", tid=" + tid
                + "]";
    }

}
