/*
 * One reply attached to a question, such as a comment, an explanation or a rejection reason
 * depending on type. It also carries its author, its up-vote state, and bestFlag to mark the best
 * explanation.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class QuestionReply implements Serializable {

    private static final long serialVersionUID = -731681299953738352L;

    /**类型(0最佳讲解,1评论,3不通过理由,5讲解）*/
    public static final int REPLY_TYPE_COMMENT = 1;
    
    public static final int REPLY_TYPE_EXPLAIN = 5;
    
    public static final int REPLY_TYPE_NOPASS_REASON = 3;
    
    
    public int id;

    public int type;

    /** 讲解内容*/
    public String content;
    /** 时间*/
    public long time;

    public String sourceLink;
    /** 顶踩状态值  0:没操作  1:已经顶了 */
    public int isUp = 0;
    /**顶数量 */
    public int upCount;
    /**
     * qidStr defaults to "" rather than null, so string operations on it do not throw on a fresh
     * instance.
     */
    public String qidStr = "";
    /** user对象*/
    public UserInfo user;
    /**讲解流程bestFlag=1时表示最佳讲解 **/
    public int bestFlag = 0;
}
