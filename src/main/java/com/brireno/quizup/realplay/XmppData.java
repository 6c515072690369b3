/*
 * Keeps static caches of XMPP game messages for each challenge id, each cache backed by
 * XmppMessageDao. Every set* call puts the message in its cache and also saves it, so the database
 * keeps every message even after the cache drops an entry. The four single-message getters take
 * their cached entry away on read; with no cached entry they fall back to the earliest stored row
 * of that kind. Replay messages are cached per challenge by step sequence and reloaded from the
 * database when a lookup misses.
 */
package com.brireno.quizup.realplay;

import android.content.Context;

import com.brireno.quizup.data.AnswerHistoryModel;
import com.brireno.quizup.db.XmppMessageDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XmppData {
    
    /**
     * Maps challenge id to a map of step sequence to message. The inner maps are plain HashMaps,
     * created either by setReplayMap or by a reload from the database.
     */
    private static final Map<Integer, Map<Integer,XmppMessage>>  replayMap =  new ConcurrentHashMap<Integer, Map<Integer, XmppMessage>>();
    /**
     * readyMap and the three maps below hold at most one pending message per challenge, and a
     * getter removes it the first time it returns it.
     */
    private static final Map<Integer, XmppMessage> readyMap =  new ConcurrentHashMap<Integer, XmppMessage>();
    private static final Map<Integer, XmppMessage> cancelReadyMap =  new ConcurrentHashMap<Integer, XmppMessage>();
    private static final Map<Integer, XmppMessage> cancelMatchMap =  new ConcurrentHashMap<Integer, XmppMessage>();
    private static final Map<Integer, XmppMessage> getReadyMap =  new ConcurrentHashMap<Integer, XmppMessage>();
    /**
     * Only read in this class, through getChatMessage, which returns null for any account not yet
     * put here.
     */
    private static final Map<String, Map<Integer, String>> chatMap = new ConcurrentHashMap<String, Map<Integer,String>>();

    /**
     * Returns the replay message of the given step, loading the cache from the database if needed.
     */
    public static XmppMessage getReplayMessage(Context ctx, int curquest, int replayStep){
        XmppMessage message = null;
        if(replayMap.get(curquest) != null){
            message = replayMap.get(curquest).get(replayStep);
        }
        // A missing challenge or a missing step triggers a full reload, and the reload replaces
        // that challenge's whole inner map with one built from stored rows.
        if(message==null){
            List<XmppMessage> list=XmppMessageDao.getAll(ctx, curquest, XmppMessage.REPLAY, "id asc");
            if(list!=null && list.size()>0){
                Map<Integer, XmppMessage> map =new HashMap<Integer, XmppMessage>();
                for(XmppMessage xm:list){
                    if(xm.replay!=null){
                        // Rows without a replay are skipped. Rows are read in ascending id order,
                        // so for a duplicate stepSeq the newest row wins.
                        map.put(xm.replay.stepSeq, xm);
                    }
                }
                if(map.size()>0){
                  replayMap.put(curquest, map);
                  // Still null if no stored row has this step.
                  message= map.get(replayStep);
                }
            }
        }
        return message;
    }
    
    /**
     * Returns the replay messages of a challenge, from the cache or else from the database.
     */
    public static List<XmppMessage> getReplayMessageList(Context ctx, int curquest){
        List<XmppMessage> replayList =null;
        if(replayMap.get(curquest) != null){
            Map<Integer, XmppMessage> map = replayMap.get(curquest);
            int size=map.size();
            if(size>0){
                replayList=new ArrayList<XmppMessage>();
                // Expects step sequences to run from 0 to size-1. For example, keys {0,1,2} give
                // three messages in step order, while keys {1,2,3} give a null for step 0 and
                // leave out step 3.
                for(int i=0;i<size;i++){
                    replayList.add(map.get(i));
                }
            }
        }else{
            List<XmppMessage> list=XmppMessageDao.getAll(ctx, curquest, XmppMessage.REPLAY, "id asc");
            // From the database the list comes back in id order, and it includes rows with no
            // replay, which the step map leaves out.
            replayList=list;
            if(list!=null && list.size()>0){
                Map<Integer, XmppMessage> map =new HashMap<Integer, XmppMessage>();
                for(XmppMessage xm:list){
                    if(xm.replay!=null){
                        map.put(xm.replay.stepSeq, xm);
                    }
                }
                if(map.size()>0){
                  replayMap.put(curquest, map);
                }
            }
        }
        return replayList;
    }
    
    /**
     * Returns the answers of the replay messages of a challenge.
     */
    public static List<AnswerHistoryModel> getReplayMessageAnswerList(Context ctx, int curquest){
        List<AnswerHistoryModel> replayList =null;

        List<XmppMessage> xmppList=getReplayMessageList(ctx, curquest);
        if(xmppList!=null && xmppList.size()>0){
            replayList=new ArrayList<AnswerHistoryModel>();
            for(XmppMessage xm:xmppList){
                // Skips the null entries that gaps in the step keys produce. A message whose
                // replay is null still adds a null answer.
                if(xm!=null){
                    replayList.add(xm.replay);
                }
            }
        }
        return replayList;
    }
    
    public static XmppMessage getReadyMessage(Context ctx, int curquest){
        // After the cached message has been taken, later calls return the earliest stored READY
        // row for the challenge, not the latest one. The three getters below follow the same
        // pattern.
        XmppMessage message = readyMap.get(curquest);
        if(message == null){
            List<XmppMessage> list=XmppMessageDao.getAll(ctx, curquest, XmppMessage.READY, "id asc");
            if(list!=null && list.size()>0){
                message=list.get(0);
            }
        }else{
            readyMap.remove(curquest);
        }
        return message;
    }
    
    public static XmppMessage getCancelReadyMessage(Context ctx, int curquest){
        XmppMessage message = cancelReadyMap.get(curquest);
        if(message==null){
            List<XmppMessage> list=XmppMessageDao.getAll(ctx, curquest, XmppMessage.CANCEL_READY, "id asc");
            if(list!=null && list.size()>0){
                message=list.get(0);
            }
        }else{
            cancelReadyMap.remove(curquest);
        }
        return message;
    }
    
    public static XmppMessage getCancelMatchMessage(Context ctx, int curquest){
        XmppMessage message = cancelMatchMap.get(curquest);
        if(message == null){
            List<XmppMessage> list=XmppMessageDao.getAll(ctx, curquest, XmppMessage.CANCEL_MATCH, "id asc");
            if(list!=null && list.size()>0){
                message=list.get(0);
            }
        }else{
            cancelMatchMap.remove(curquest);
        }
        return message;
    }
    public static XmppMessage getGetReadyMessage(Context ctx, int curquest){
        XmppMessage message = getReadyMap.get(curquest);
        if(message == null){
            List<XmppMessage> list=XmppMessageDao.getAll(ctx, curquest, XmppMessage.GET_READY, "id asc");
            if(list!=null && list.size()>0){
                message=list.get(0);
            }
        }else{
            getReadyMap.remove(curquest);
        }
        return message;
    }
    
    public static Map<Integer, String> getChatMessage(String account){
        return chatMap.get(account);
    }
    
    /**
     * value.replay must be non-null, since its stepSeq is the cache key. The message is cached
     * first, then saved, so a later reload includes it.
     */
    public static void setReplayMap(Context ctx, int curquest, XmppMessage value) {
        if(replayMap.get(curquest) == null){
            replayMap.put(curquest, new HashMap<Integer, XmppMessage>());
        }
        replayMap.get(curquest).put(value.replay.stepSeq, value);
        XmppMessageDao.save(ctx, value);
    }

    public static void setReadyMap(Context ctx, int curquest, XmppMessage value) {
        // Replaces any message still pending for this challenge, while the database keeps both.
        readyMap.put(curquest, value);
        XmppMessageDao.save(ctx, value);
    }

    public static void setCancelReadyMap(Context ctx, int curquest, XmppMessage value) {
        cancelReadyMap.put(curquest, value);
        XmppMessageDao.save(ctx, value);
    }

    public static void setCancelMatchMap(Context ctx, int curquest, XmppMessage value) {
        cancelMatchMap.put(curquest, value);
        XmppMessageDao.save(ctx, value);
    }

    public static void setGetReadyMap(Context ctx, int curquest, XmppMessage value) {
        getReadyMap.put(curquest, value);
        XmppMessageDao.save(ctx, value);
    }
}
