/*
 * A question as used in a match: its id, the candidate answers, its type, media names and the
 * answer sequence. The question text is private and passes through TextDecoder with the Constants
 * key in both the setter and the getter.
 */
package com.brireno.quizup.data;

import com.brireno.quizup.misc.Constants;
import com.brireno.quizup.media.TextDecoder;

import java.io.Serializable;

public class QuestionModel implements Serializable {

    private static final long serialVersionUID = 8313432424191789759L;

    public int qid;

    public String qidStr;

    private String questionNameEncrypt;

    public String[] answerArray;

    /** 如果为0表示匹配题 */
    public int type;

    /** 图片 */
    public String questionPicName;

    /** 如果不为0表示该用户为答对，答案序列 */
    public int answerSeq;

    /** 语音 */
    public String voiceName;

    /** 邀请对战好用名 */
    public String nickName;

    /** 返回解密后的题目 */
    public String getQuestionNameEncrypt() {
        // Decodes the stored value on every call; nothing is cached.
        return TextDecoder.decode(Constants.getDecodeKey(), questionNameEncrypt);
    }

    public void setQuestionNameEncrypt(String questionNameEncrypt) {
        this.questionNameEncrypt = TextDecoder.decode(Constants.getDecodeKey(), questionNameEncrypt);
    }
}
