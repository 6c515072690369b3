/*
 * One quiz question with its answers, how many people picked each answer, voting and commentary
 * data, and audit status. The question text and the answer set may arrive either in plain form or
 * encrypted. getQuestionName falls back to decoding questionNameEncrypt when questionName is
 * empty. decodeAnswer decodes answerArrayEncrypt, parses the JSON with Gson into answerList, and
 * spreads the entries over correctAnswer, wrongAnswer1–3 and their counts. statusName maps the
 * STATUS_ codes to string resources for display.
 */
package com.brireno.quizup.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brireno.quizup.R;
import com.brireno.quizup.misc.Constants;
import com.brireno.quizup.media.TextDecoder;

import java.io.Serializable;

public class QuestionInfo implements Serializable {

    private static final long serialVersionUID = -5416699728511278093L;
    
    /**
     * These are the audit codes kept in status. statusName shows any other value with the same
     * text as STATUS_WAITTING.
     */
    public static final int STATUS_WAITTING = 0;
    public static final int STATUS_PASS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_OFFLINE = 3;
    
    /** 题目ID */
    public int qid;

    public String qidStr;

    /** 多少人选的是正确答案 */
    public int correctCount;

    /** 多少人选的是错误答案1 */
    public int count1;

    /** 多少人选的是错误答案2 */
    public int count2;

    /** 多少人选的是错误答案3 */
    public int count3;

    /** 题库ID */
    public int cid;

    public String tName;

    /** 题目 */
    public String questionName;

    public String questionNameEncrypt;

    /** 正确答案 */
    public String correctAnswer;

    /** 错误答案1 */
    public String wrongAnswer1;

    /** 错误答案2 */
    public String wrongAnswer2;

    /** 错误答案3 */
    public String wrongAnswer3;

    /** 图片地址 */
    public String picUrl;

    /** 出题人ID */
    public int owner;

    /** 创建时间 */
    public long createdAt;

    public TopicCategory category;

    /** 多人用户顶踩状态值 0:没操作 1:顶 -1:踩 */
    public int isUp;

    /** 顶数量 */
    public int upCount;

    /** 语音文件名 */
    public String voiceName;

    /** 出题人 */
    public UserInfo user;

    /** 是否已经踩了 0:没有 1:踩过 */
    public int isDown;

    /** 踩数量 */
    public int downCount;

    /** 最后一次顶时间 */
    public long lastUpTime;

    /** 最后一次踩时间 */
    public long lastDownTime;

    /** 最佳评论 */
    public QuestionReply bestComment;

    public int yesCount;

    public int noCount;

    /** default set :-1 */
    public int correctSeq = -1;

    public long explainTime;

    /** 题目的分类名称 */
    public String categoryName;

    public String topicName;

    /** 该题库下的题目类型 */
    public int type;

    /** 图片名称 */
    public String picName;

    /** 讲解多少 */
    public int explainCount;

    /** 评论数 */
    public int commentCount;

    public Topic topic;

    public boolean hasSelected = false;

    public boolean hasExecuteAnimation = false;

    /**0:no music 1:music start 2: music pause*/
    public int musicStatus = 0;
    
    public int clickSeq = -1;
    
    public int collectCount;
    
    /** 问题总解析 */
    public String questionExplanation;
    
    /** 题目状态 */
    public int status;

    
    /**
     * Resolves the text through context.getResources(), so a null context throws. An unknown code
     * such as 7 falls back to the not-audited text.
     */
    public static String statusName(Context context, int status) {
        if (status == STATUS_WAITTING) {
            return context.getResources()
                    .getString(R.string.contribution_question_status_not_audit);
        } else if (status == STATUS_PASS) {
            return context.getResources()
                    .getString(R.string.contribution_question_status_on_line);
        } else if (status == STATUS_FAILED) {
            return context.getResources()
                    .getString(R.string.contribution_question_status_not_through);
        } else if (status == STATUS_OFFLINE) {
            return context.getResources()
                    .getString(R.string.contribution_question_status_off_line);
        } else {
            return context.getResources()
                    .getString(R.string.contribution_question_status_not_audit);
        }
    }
    
    /**
     * Prefers the plain questionName. Only when it is null or "" (both count as empty for
     * TextUtils.isEmpty) does it decode questionNameEncrypt with the key from
     * Constants.getDecodeKey().
     */
    public String getQuestionName(){
        String name = "";
        if (!TextUtils.isEmpty(questionName)){
            name = questionName;
        } else {
            name = TextDecoder.decode(Constants.getDecodeKey(), questionNameEncrypt);
        }
        return name;
    }
    
    /**
     * No method in this class assigns this field; decodeAnswer only reads it.
     */
    private String answerArrayEncrypt; //经过加密存储到本地的答案
    
    
    /**
     * decodeAnswer assigns this array before it checks the length, so answerList can hold a parsed
     * array even when the answer fields were not filled.
     */
    public AnswerInfo[] answerList;
    
    /**
     * Runs only when encrypted answers exist and correctAnswer is still empty, so a second call
     * after a successful decode does nothing. It expects exactly four entries. A null parse or any
     * other length returns early and leaves the answer fields unchanged.
     */
    public  void decodeAnswer() {
         if (!TextUtils.isEmpty(answerArrayEncrypt) && TextUtils.isEmpty(correctAnswer)) {
             String answerArrayStr = TextDecoder.decode(Constants.getDecodeKey(), answerArrayEncrypt);
             Gson gson = new Gson();
             answerList = gson.fromJson(answerArrayStr, AnswerInfo[].class);
             if (answerList == null || answerList.length != 4) {
                 return;
             }
             // count numbers the wrong answers in the order they appear and skips the correct one.
             // Example: flags [0,1,0,0] take wrongAnswer1 from entry 0, correctAnswer from entry
             // 1, and wrongAnswer2 and wrongAnswer3 from entries 2 and 3. If several entries are
             // flagged correct, the last one wins and fewer wrong slots are filled.
             int count = 1;
             for (AnswerInfo info : answerList) {
                 if (info.getCorrectFlag() == 1) {
                     correctAnswer = info.getAnswer();
                     correctCount =  info.getCount();
                 } else {
                     if (count == 1) {
                         wrongAnswer1 = info.getAnswer();
                         count1 = info.getCount();
                     } else if (count == 2) {
                         wrongAnswer2 = info.getAnswer();
                         count2 = info.getCount();
                     } else if (count == 3) {
                         wrongAnswer3 = info.getAnswer();
                         count3 = info.getCount();
                     }
                     count++;
                 }
             }
         }
    }
}
