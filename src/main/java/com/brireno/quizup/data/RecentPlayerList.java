/*
 * Serializable record of a recently seen player, kept as a user object, an int level and a time
 * string. It has plain getters and setters; nothing here parses the time.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape.
 */
public class RecentPlayerList implements Serializable {
    /**
     * <p>
     * 用户对象
     * </p>
     */

    private UserInfo user;
    /**
     * <p>
     * 权限级别
     * </p>
     */

    private int auditLevel;

    /**
     * <p>
     * 最近玩题时间
     * </p>
     */

    private String lastPlayTime;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getAuditLevel() {
        return auditLevel;
    }

    public void setAuditLevel(int auditLevel) {
        this.auditLevel = auditLevel;
    }

    public String getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(String lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }
}
