/*
 * Static builders for share and web-page addresses, plus the chat server's connection constants.
 * Most methods just pass their arguments, in the same order, to a ShareUrls method. The content,
 * topic and topic-manager pages are instead formatted here from fixed templates.
 */
package com.brireno.quizup.misc;

/**
 * Share and web page URLs, and the XMPP address parts. The pages that the older screens also
 * share are built by ShareUrls, so both generations link to the same pages.
 */
public final class ServerUrls {
	/** Suffix of a bare chat JID, "quizup_p_" + uid + DOMAIN. */
	public static final String DOMAIN = ShareUrls.xmppJidSuffix;
	/**
	 * Taken from ShareUrls, so every chat connection uses the same port value.
	 */
	public static final int XMPP_PORT = ShareUrls.xmppPort;

	public static String getSharePageUrl(String qid, String uid) {
		return ShareUrls.pkQuestionUrl(qid, uid);
	}

	public static String getShareContent(String qid, String uid) {
		// %1$s and %2$s insert qid and uid exactly as given, with no URL encoding, so callers must
		// pass values that are already safe in a query string.
		return String.format("http://www.quizshare.example/weixin/share/content.jsp?qid=%1$s&uid=%2$s", qid, uid);
	}

	public static String getShareTopic(int tid, String uid) {
		// tid is an int; %1$s prints it in decimal, so 12 becomes tid=12.
		return String.format("http://www.quizshare.example/weixin/share/topic.jsp?tid=%1$s&uid=%2$s", tid, uid);
	}

	public static String getShareMedalUrl(String uid, int mid) {
		return ShareUrls.medalUrl(uid, mid);
	}

	public static String getMatchUrl(String uid) {
		return ShareUrls.matchListUrl(uid);
	}

	public static String getQuestionInfoUrl(String qid, String uid) {
		return ShareUrls.questionDetailUrl(qid, uid);
	}

	public static String getChallangeLink4WebGame(String challengeId, String uid) {
		return ShareUrls.pkUrl(challengeId, uid);
	}

	public static String getSharePlayResultUrl(String challengeId, String uid) {
		return ShareUrls.pkResultUrl(challengeId, uid);
	}

	public static String getShareBattleFriendQuestionUrl(String[] qids, String uid) {
		return ShareUrls.customPkUrl(qids, uid);
	}

	public static String getContributionUrl(String tid, String cid, String uid) {
		return ShareUrls.contribRankUrl(tid, cid, uid);
	}

	public static String getShareRankUrl(String rankId) {
		return ShareUrls.rankUrl(rankId);
	}

	/** The page where a player applies to manage a topic. */
	public static String ToWebManagerUrl(String uid, int tid) {
		// The argument order is uid then tid, the reverse of getShareTopic, which takes tid first.
		return String.format("http://www.quizshare.example/weixin/app/topic/manager.jsp?uid=%1$s&tid=%2$s", uid, tid);
	}
}
