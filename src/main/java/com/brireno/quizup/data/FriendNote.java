/*
 * Serializable pair tying a friend id to a note text.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class FriendNote implements Serializable {
    private static final long serialVersionUID = 7462398266411388023L;

    /**
     * Both fields are public, so callers may read or change them directly as well as through the
     * accessors.
     */
    public int fid;
    public String note;

    public FriendNote(int fid, String note) {
        super();
        this.fid = fid;
        this.note = note;
    }

    public int getFid() {
        return fid;
    }

    public String getNote() {
        return note;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
