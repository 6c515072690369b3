/*
 * Holder with getters only and no constructor arguments; its fields stay at their defaults unless
 * filled by deserialization or reflection.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * A comment in a comment or favour notice: who wrote it, what and when.
 */
public class CommentInfo implements Serializable {

    /**
     * Fixed version id, so serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String content;
    private long time;
    private UserInfo user;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public UserInfo getUser() {
        return user;
    }
}
