/*
 * Holds one message of the XMPP game protocol, stored in the xmpp_message table through afinal
 * annotations and sent as JSON through Gson. The per-question answer lives in replay, which is not
 * a table column. Its JSON copy, replayStr, is the column, and the replayStr accessors keep the
 * two in step. The static helpers turn a whole message into JSON and back.
 */
package com.brireno.quizup.realplay;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brireno.quizup.data.AnswerHistoryModel;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 
 * XMPP通信对象
 * 
 */
@Table(name = "xmpp_message")
public class XmppMessage {

    @Transient
    public static final String REPLAY = "replay";
    @Transient
    public static final String READY = "ready";
    @Transient
    public static final String GET_READY = "getReady";
    @Transient
    public static final String CANCEL_READY = "cancelReady";
    @Transient
    public static final String CANCEL_MATCH = "cancelMatch";
    
	/**
	 * 主键: XMPP通信ID
	 */
    public int    id;
	
	/**
	 * 发放者的UID
	 */
	public int 	  uid;
	
	/**
	 * 消息类型
	 */
	public String state;
	
	/**
	 * 挑战ID
	 */
	public int challengeId;
	
	/**
	 * 回放每做一题的答案
	 */
	@Transient
	public AnswerHistoryModel replay;
	
	/**
	 * The stored form of replay. Call initReplayStr or getReplayStr before saving so this column
	 * matches the object.
	 */
	public String replayStr;
	
	/**
	 * Re-serializes replay on every call and caches the result in replayStr. When replay is null
	 * it returns "" and leaves any older replayStr in place.
	 */
	public String getReplayStr() {
	    String content="";
	    if (replay != null) {
            
            Gson gson = new Gson();
            try {
                content = gson.toJson(replay);
                replayStr=content;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
	}

    public void setReplayStr(String replayStr) {
        this.replayStr = replayStr;
        Gson gson = new Gson();
        try {
            // If the JSON is malformed, replay keeps its previous value while replayStr already
            // holds the new text.
            replay = gson.fromJson(replayStr, new TypeToken<AnswerHistoryModel>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same work as getReplayStr but returns nothing.
     */
    public void initReplayStr() {
        if (replay != null) {
            
            Gson gson = new Gson();
            try {
                replayStr = gson.toJson(replay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    /**
	 * 实体转成JSON对象
	 * 
	 * @param value
	 * @return
	 */
	public static String xmppMessageToJson(XmppMessage value) {
		// Gson leaves out static fields. afinal's @Transient does not mark a Java transient field,
		// so the JSON carries both the replay object and replayStr. If serialization fails, "" is
		// still passed to UnicodeDecoder.
		String content = "";
		Gson gson = new Gson();
		try {
			content = gson.toJson(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return UnicodeDecoder.decode(content);
	}

	/**
	 * 字符串转为实体类
	 * 
	 * @param value
	 * @return
	 */
	public static XmppMessage jsonToXmppMessage(String value) {
	    // Returns null for malformed JSON. The replay object is rebuilt straight from its own JSON
	    // field, not from replayStr.
	    XmppMessage xmppMessage = null;
		Gson gson = new Gson();
		try {
		    xmppMessage = gson.fromJson(value, new TypeToken<XmppMessage>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return xmppMessage;
	}
    

    @Override
    public String toString() {
        return "XmppMessage [replay=" + replay + ", id=" + id + ", uid=" + uid + ", state=" + state
                + ", challengeId=" + challengeId + ", replayStr=" + replayStr + "]";
    }
}
