/*
 * Configuration bundle for client tools: the wx bind avatar URL, URL-matching rules and script for
 * article transcoding, quick-entry lists for the top-right corner and the search page, default
 * group covers, and scripts for ad cleaning and video playback. Its getters and setters store and
 * return field references unchanged, so an array handed out is the object itself, and changes to
 * it show in this object.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class AppToolsInfo implements Serializable {
	
	//wx绑定页面，自动返回的头像url
	private String wxHeadUrl;
	//文章转码规则
	private MatchUrlInfo[] matchUrlList;
	private DirectWebInfo[] quickEntry;//通用右上角直接进入快捷入口，比如每日一题页面等
	private String js;//文章转码的js内容
	private GuideUrlInfo[] searchQuickEntry;//搜索页面快捷入口
	/**
	 * Stored as a raw int; this class gives its values no meaning.
	 */
	private int linkMarkSwitch;//文章是否转码的开关
	private String[] groupDefaultCoverArray;//创建小组封面
	private String cleanAdsJs;//广告清理代码
	private String videoPlayerJs;//视频播放代码
	
	public String getWxHeadUrl() {
		return wxHeadUrl;
	}
	public void setWxHeadUrl(String wxHeadUrl) {
		this.wxHeadUrl = wxHeadUrl;
	}
	/**
	 * Returns the stored array itself, or null if it was never set.
	 */
	public MatchUrlInfo[] getMatchUrlList() {
		return matchUrlList;
	}
	public void setMatchUrlList(MatchUrlInfo[] matchUrlList) {
		this.matchUrlList = matchUrlList;
	}
	public DirectWebInfo[] getQuickEntry() {
		return quickEntry;
	}
	public void setQuickEntry(DirectWebInfo[] quickEntry) {
		this.quickEntry = quickEntry;
	}
	public String getJs() {
		return js;
	}
	public void setJs(String js) {
		this.js = js;
	}
	public GuideUrlInfo[] getSearchQuickEntry() {
		return searchQuickEntry;
	}
	public void setSearchQuickEntry(GuideUrlInfo[] searchQuickEntry) {
		this.searchQuickEntry = searchQuickEntry;
	}
	public int getLinkMarkSwitch() {
		return linkMarkSwitch;
	}
	public void setLinkMarkSwitch(int linkMarkSwitch) {
		this.linkMarkSwitch = linkMarkSwitch;
	}
	/**
	 * Same array reference as stored; a caller that edits it edits this object's covers.
	 */
	public String[] getGroupDefaultCoverArray() {
		return groupDefaultCoverArray;
	}
	public void setGroupDefaultCoverArray(String[] groupDefaultCoverArray) {
		this.groupDefaultCoverArray = groupDefaultCoverArray;
	}
	public String getCleanAdsJs() {
		return cleanAdsJs;
	}
	public void setCleanAdsJs(String cleanAdsJs) {
		this.cleanAdsJs = cleanAdsJs;
	}
	public String getVideoPlayerJs() {
		return videoPlayerJs;
	}
	public void setVideoPlayerJs(String videoPlayerJs) {
		this.videoPlayerJs = videoPlayerJs;
	}
}
