/*
 * The content of one post: text, pictures, a link, or a video with its addresses and player
 * options, plus a TaskInfo download record. The class is only getter/setter pairs over private
 * fields. Nothing is derived or validated, so every value is whatever the last setter call stored.
 */
package com.brireno.quizup.data;

import com.brireno.download.TaskInfo;

import java.io.Serializable;

public class PostContentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The setter stores the caller's array reference rather than a copy, so later changes the
     * caller makes to that array show through here.
     */
    private Photo[] pictures;

    private String videoUrl;

    /**
     * videoUsePlayer and videoAutoClick are int options that default to 0 when never set.
     */
    private int videoUsePlayer = 0;

    private int videoAutoClick = 0;

    /**
     * videoSourceUrl is kept separately from videoUrl and videoList; no method here chooses
     * between them.
     */
    private String videoSourceUrl;

    private VideoUrlList videoList;

    private LinkInfo linkInfo;

    /**
     * Starts false and changes only through setHasPlay.
     */
    private boolean hasPlay = false;

    private String content;

    // 记录下载对象的各种信息，id，path，状态等
    private TaskInfo downloadTaskInfo;

    public Photo[] getPictures() {
        return pictures;
    }

    public void setPictures(Photo[] pictures) {
        this.pictures = pictures;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoUsePlayer() {
        return videoUsePlayer;
    }

    public void setVideoUsePlayer(int videoUsePlayer) {
        this.videoUsePlayer = videoUsePlayer;
    }

    public int getVideoAutoClick() {
        return videoAutoClick;
    }

    public void setVideoAutoClick(int videoAutoClick) {
        this.videoAutoClick = videoAutoClick;
    }

    public String getVideoSourceUrl() {
        return videoSourceUrl;
    }

    public void setVideoSourceUrl(String videoSourceUrl) {
        this.videoSourceUrl = videoSourceUrl;
    }

    public VideoUrlList getVideoList() {
        return videoList;
    }

    public void setVideoList(VideoUrlList videoList) {
        this.videoList = videoList;
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    /**
     * Returns the TaskInfo exactly as set, or null if no download record has been attached.
     */
    public TaskInfo getDownloadTaskInfo() {
        return downloadTaskInfo;
    }

    public void setDownloadTaskInfo(TaskInfo downloadTaskInfo) {
        this.downloadTaskInfo = downloadTaskInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
