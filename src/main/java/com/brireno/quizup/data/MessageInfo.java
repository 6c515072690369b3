/*
 * Serializable message record that can classify itself relative to the current user and sorts by
 * mid. getDirection maps type 0 or 1 to TO or FROM by comparing the sender uid with the given
 * user, maps type 2 or 3 to CHALLENGE, and maps any other type to OTHER; compareTo orders
 * ascending by mid.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class MessageInfo implements Serializable,Comparable<MessageInfo> {
    private static final long serialVersionUID = -7875497608596788387L;
    public static final int MSG_STATUS_PENDING = Integer.MAX_VALUE;

    public static final int DIRECTION_FROM = 0;
    public static final int DIRECTION_TO = 1;
    public static final int DIRECTION_OTHER = 2;
    public static final int DIRECTION_CHALLENGE = 3;

    public UserInfo user;
    public int mid;
    public short type;
    public int gid;
    public int pid;

    public Photo photo;
    public int tid;
    public String tname = "";
    public int fid;
    public int cid;
    public long time;
    public int mCount;
    public int cCount;
    public int aCount;
    public int dCount;

    public int id;
    public int medalId;

    public int challengeId;

    public String content;

    public ChallengeInfo challenge;
    /**
     * transient keeps this UI flag out of Java serialization and, by Gson's default, out of JSON
     * too.
     */
    public transient boolean isChecked = false;

    public int getDirection(UserInfo mineInfo) {
        int dir = DIRECTION_OTHER;
        switch (type) {
            case 0:
            case 1:
                // A message with no sender, or whose sender uid equals mineInfo's, counts as TO;
                // when mineInfo is null but user is not, neither branch matches and dir stays
                // OTHER.
                if (user == null || (mineInfo != null && mineInfo.uid == user.uid)) {
                    dir = DIRECTION_TO;
                } else if (mineInfo != null && mineInfo.uid != user.uid) {
                    dir = DIRECTION_FROM;
                }
                break;
            case 2:
            case 3:
                dir = DIRECTION_CHALLENGE;
                break;
            default:
                break;
        }
        return dir;
    }

    @Override
    public int compareTo(MessageInfo another) {
        int result=0;
        // A null argument compares as equal and returns 0 instead of throwing.
        if(another!=null)
            result= Integer.valueOf(mid).compareTo(Integer.valueOf(another.mid));
        return result;
    }
}
