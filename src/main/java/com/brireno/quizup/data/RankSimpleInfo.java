/*
 * The base leaderboard entry: user id, city, school, level, rank and score. Rank extends it with
 * display fields.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class RankSimpleInfo implements Serializable {

    private static final long serialVersionUID = 2135386140315604934L;

    public int uid;

    public String city;

    public int level;

    public int rank;

    public String school;

    public int score;

}
