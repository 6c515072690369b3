/*
 * Holds the XMPP connection settings and builds share links for rankings, medals, PK matches,
 * custom PKs, match lists, questions and results. Each link is made by formatting the given ids
 * verbatim into a fixed URL template.
 */
package com.brireno.quizup.misc;

public final class ShareUrls {
	public static String xmppDomain = "xmpp.example";
	public static String xmppJidSuffix = "@xmpp.example";
	public static int xmppPort = 5222;

	public static String rankUrl(String kid){
		return String.format("http://www.quizshare.example/weixin/share/rank.html?rid=%1$s", kid);
	}
	
	/**
	 * mid is an int, and %2$s formats it as its decimal digits.
	 */
	public static String medalUrl(String uid, int mid){
		return String.format("http://www.quizshare.example/weixin/share/medal.html?uid=%1$s&mid=%2$s", uid, mid);
	}
	
	public static String pkUrl(String cid, String uid) {
		return String.format("http://www.quizserver.example:80/weixin/pk.html?cid=%1$s&uid=%2$s",
				cid, uid);
	}
	public static String contribRankUrl(String tid,String ptid, String uid) {
		return String.format("http://www.quizshare.example/weixin/app/rank/contrib_rank.jsp?tid=%1$s&ptid=%2$s&uid=%3$s",
				tid,ptid,uid);
	}
	/**
	 * Joins qids with commas and adds no trailing comma, so {"3","7","9"} gives "3,7,9" and an
	 * empty array gives an empty qidStr; uids is inserted unchanged.
	 */
	public static String customPkUrl(String[] qids,String uids){
		String qidStr = "";
		for(int i = 0; i < qids.length;i++){
			if(i == qids.length -1){
				qidStr += qids[i];
			}else {
				qidStr += qids[i] +",";
			}
		}
		return String.format("http://www.quizshare.example/weixin/share/pk/custom_pk.jsp?qidStr=%1$s&uidStr=%2$s", qidStr, uids);
	}
	public static String matchListUrl(String uid){
		return String.format("http://www.quizshare.example/weixin/app/match/list.jsp?uid=%1$s", uid);
	}
	
	public static String questionDetailUrl(String qid, String uids){
		return String.format("http://www.quizshare.example/weixin/app/ques/detail.jsp?qid=%1$s&uidStr=%2$s", qid, uids);
	}
	
	public static String pkResultUrl(String cid, String uid) {
		return String.format("http://www.quizshare.example/weixin/share/pk_result.html?cid=%1$s&uid=%2$s",
				cid, uid);
	}
	
	public static String pkQuestionUrl(String qid, String uid) {
		return String.format("http://www.quizshare.example/weixin/share/pk_ques.jsp?qid=%1$s&uid=%2$s",
				qid, uid);
	}
}
