/*
 * Keeps per-tag pending-refresh counters in three static maps, one each for share, room and friend
 * data. A tag is registered with an attach call that sets its count to zero. A notify call then
 * adds one to every registered tag of that kind, and the tag's owner polls with the isNeed2Update
 * check and lowers the count with finishUpdate. Tags that were never attached get false from every
 * check and are left alone by every finish.
 */
package com.brireno.quizup.app;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class RefreshManager {

	private static HashMap<String, Integer> mShareUpdateFlags = new HashMap<String, Integer>();
	private static HashMap<String, Integer> mRoomUpdateFlags = new HashMap<String, Integer>();
	private static HashMap<String, Integer> mFriendUpdateFlags = new HashMap<String, Integer>();
	
	/** 关联一个更新标志位
	 * @param tag
	 */
	public static void attachShareUpdateFlag(String tag){
		// Attaching a tag that already exists resets it to zero, so any pending updates for it are
		// discarded.
		mShareUpdateFlags.put(tag, 0);
	}
	
	public static void attachRoomUpdateFlag(String tag){
		mRoomUpdateFlags.put(tag, 0);
	}
	
	public static void attachFriendUpdateFlag(String tag){
		mFriendUpdateFlags.put(tag, 0);
	}
	
	/**
	 * Only reads the room count and never changes it, so after two notifyUpdateRoom calls this
	 * stays true until finishUpdateRoom has been called twice.
	 */
	public static boolean isNeed2UpdateRoom(String tag){
		boolean need2Update=false;
		if(mRoomUpdateFlags.containsKey(tag)){
			int value = (Integer) mRoomUpdateFlags.get(tag);
			if(value > 0){
				need2Update = true;
			}else{
				need2Update = false;
			}
		}
		return need2Update;
	}
	
	/**
	 * Lowers the count by one but never below zero, so extra finish calls are harmless.
	 */
	public static void finishUpdateRoom(String tag){
		if(mRoomUpdateFlags.containsKey(tag)){
			int value = (Integer) mRoomUpdateFlags.get(tag);
			if(value > 0){
				mRoomUpdateFlags.put(tag, value-1);
			}
		}
	}
	
	/**
	 * Unlike the room check, this both reports and consumes one pending update: a count of 2
	 * returns true and leaves 1.
	 */
	public static boolean isNeed2UpdateShare(String tag){
		boolean need2Update=false;
		if(mShareUpdateFlags.containsKey(tag)){
			int value = (Integer) mShareUpdateFlags.get(tag);
			if(value > 0){
				need2Update = true;
			}else{
				need2Update = false;
			}
			if(need2Update){
				mShareUpdateFlags.put(tag, value-1);
			}
		}
		return need2Update;
	}
	
	/**
	 * Also decrements, separately from the decrement already done by isNeed2UpdateShare, again
	 * stopping at zero.
	 */
	public static void finishUpdateShare(String tag){
		if(mShareUpdateFlags.containsKey(tag)){
			int value = (Integer) mShareUpdateFlags.get(tag);
			if(value > 0){
				mShareUpdateFlags.put(tag, value-1);
			}
		}
	}
	
	/**
	 * Consumes one pending update when it returns true, the same as the share check.
	 */
	public static boolean isNeed2UpdateFriend(String tag){
		boolean need2Update=false;
		if(mFriendUpdateFlags.containsKey(tag)){
			int value = (Integer) mFriendUpdateFlags.get(tag);
			if(value > 0){
				need2Update = true;
			}else{
				need2Update = false;
			}
			if(need2Update){
				mFriendUpdateFlags.put(tag, value-1);
			}
		}
		return need2Update;
	}
	
	public static void finishUpdateFriend(String tag){
		if(mFriendUpdateFlags.containsKey(tag)){
			int value = (Integer) mFriendUpdateFlags.get(tag);
			if(value > 0){
				mFriendUpdateFlags.put(tag, value-1);
			}
		}
	}
	
	public static void notifyUpdateShare(){
		Iterator<Entry<String, Integer>> iterator = mShareUpdateFlags.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, Integer> next = iterator.next();
			// Writing through the entry changes only values, not keys, so updating the map while
			// iterating over it is allowed.
			next.setValue(next.getValue() +1);
		}
	}
	
	public static void notifyUpdateRoom(){
		Iterator<Entry<String, Integer>> iterator = mRoomUpdateFlags.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, Integer> next = iterator.next();
			next.setValue(next.getValue() +1);
		}
	}
	
	public static void notifyUpdateFriend(){
		Iterator<Entry<String, Integer>> iterator = mFriendUpdateFlags.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, Integer> next = iterator.next();
			next.setValue(next.getValue() +1);
		}
	}
}
