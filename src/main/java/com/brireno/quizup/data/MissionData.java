/*
 * Mission group handled as one unit: a type code from four constants (daily by default), its type
 * name, a coin total and the list of missions, with accessors for coins only.
 */
package com.brireno.quizup.data;

import java.util.List;

public class MissionData {

    public final static int TYPE_DAILY = 1; // 每日任务
    public final static int TYPE_BEGINNER = 2; // 新手任务
    public final static int TYPE_TIME_LIMIT = 3; // 限时任务
    public final static int TYPE_SPECIAL = 4; // 特殊时段任务

    public int coins;
    public int type = TYPE_DAILY;
    public String typeName;
    public List<Mission> missionArray;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
