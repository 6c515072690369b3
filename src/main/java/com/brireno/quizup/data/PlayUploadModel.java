/*
 * The payload sent after a match: the challenge id, a result code and both sides' answer
 * histories. It declares no serialVersionUID, so Java serialization computes one from the class
 * shape.
 */
package com.brireno.quizup.data;

import java.io.Serializable;
import java.util.List;

public class PlayUploadModel implements Serializable {

    public int challengeId;
    /* 0:没结果 1:你赢了 2:你输了 3:打和 4:投降 5:拒绝 */
    public int challengeResult;
    public List<AnswerHistoryModel> replyArray;
    public List<AnswerHistoryModel> rivalReplyArray;
}
