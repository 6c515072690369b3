/*
 * Two arrays of Rank rows: the top of the leaderboard, and the current user's own rows.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class RankDataLists implements Serializable {

    private static final long serialVersionUID = 7262600329941780009L;

    public Rank[] topRankArray;

    public Rank[] myRankArray;

}
