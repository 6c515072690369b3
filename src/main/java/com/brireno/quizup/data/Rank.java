/*
 * A leaderboard row prepared for a list adapter. It adds display fields to RankSimpleInfo's uid,
 * city, level, rank, school and score. itemType marks the row as a header, a data row or a
 * separator, and userType marks it as mine, a friend's or another user's. The VIEW_TYPE_ and
 * QUERY_TYPE_ constants name the time span and the scope of a ranking query.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class Rank extends RankSimpleInfo implements Serializable {

    private static final long serialVersionUID = 4461738135900173411L;

    /** 该条目是头部 */
    public static final int ITEM_TYPE_HEADER = 0;

    /** 该条目是数据排行 */
    public static final int ITEM_TYPE_DATA = 1;

    /** 该条目是分隔线 */
    public static final int ITEM_TYPE_DECOLLATOR = 2;

    /** 用户拥有的类型 我的排行 */
    public static final int USER_TYPE_MINE = 0;

    /** 用户拥有的类型 朋友的排行 */
    public static final int USER_TYPE_FRIEND = 1;

    /** 用户拥有的类型 其他用户的排行 */
    public static final int USER_TYPE_OTHER = 2;

    /** 查询数据的范围 0:全部时间，1:本周 2:今日 */
    /** 全部时间 */
    public static final int VIEW_TYPE_ALL_TIME = 0;

    /** 本周 */
    public static final int VIEW_TYPE_THIS_WEEK = 1;

    /** 今日 */
    public static final int VIEW_TYPE_TODAY = 2;

    /** 按地区 */
    public static final int QUERY_TYPE_COUNTY = 0;

    /** 按城市 */
    public static final int QUERY_TYPE_CITY = 1;

    /** 按学校 */
    public static final int QUERY_TYPE_SCHOOL = 2;

    /** 按好友 */
    public static final int QUERY_TYPE_FRIEND = 3;

    // 在Adapter渲染上的类型
    public int itemType;

    // 解析后的男女类型
    public int male;

    // 按范围查询时头部需要传的参数
    public String headerTitle;

    /**
     * headerTips goes with headerTitle and is meaningful only on header rows.
     */
    public String headerTips;

    // 用户拥有的类型
    public int userType;

    public String avatarName;

    public String nickName;

}
