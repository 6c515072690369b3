package com.brireno.quizup.data;

public class TopicData {

    private int isFocus;
    private Topic topicInfo;
    private RecentPlayerList[] recentPlayerList;
    private TopicLevelInfo levelInfo;

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public Topic getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(Topic topicInfo) {
        this.topicInfo = topicInfo;
    }

    public Topic getTopicInfoData() {
        return topicInfo;
    }

    public void setTopicInfoData(Topic topicInfoData) {
        this.topicInfo = topicInfoData;
    }

    public RecentPlayerList[] getRecentPlayerList() {
        return recentPlayerList;
    }

    public void setRecentPlayerList(RecentPlayerList[] recentPlayerList) {
        this.recentPlayerList = recentPlayerList;
    }

    public TopicLevelInfo getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(TopicLevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

}
