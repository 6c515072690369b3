/*
 * Serializable holder for a shared link's fields; getTitle derives a one-line display title from
 * linkTitle by cutting it at its first newline and stripping HTML tags through
 * StringUtils.replaceHtmlTag.
 */
package com.brireno.quizup.data;

import android.text.TextUtils;

import com.brireno.quizup.utils.StringUtils;

import java.io.Serializable;

public class LinkInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String link;
    public String linkTitle;
    public String actionName;
    public String linkDesc;
    public String source;
    public Photo linkPic;
    public long videoTotalTime;
    public long videoPlayTime;
    public String webSite;
    public String appPackage;
    public String marketPackage;
    public int isMarked;
    public int markedCount;
    public float avgScore;

//	actionName	String	动作
//	linkDesc	String	链接描述
//	source	String	信息源
//	videoTotalTime	Long	如果时视频 视频总时间
//	videoPlayTime	Long	如果是视频 已播放时间
//	webSite	String	域名


    public String getTitle() {
        // A null or empty linkTitle skips all work and returns the empty string.
        if (!TextUtils.isEmpty(linkTitle)) {
            int i = -1;
            // Scans for the first newline; for example "Intro\nmore" stops with i = 5 and yields
            // "Intro".
            for (int j = 0; j < linkTitle.length(); j++) {
                if (String.valueOf(linkTitle.charAt(j)).equals("\n")) {
                    i = j;
                    break;
                }
            }
            // With no newline in the title, i becomes the full length, so substring keeps every
            // character.
            if (i == -1) {
                i = linkTitle.length();
            }
            return StringUtils.replaceHtmlTag(linkTitle.substring(0, i));
        }
        return "";
    }
}
