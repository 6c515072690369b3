/*
 * Serializable ranking lists: the top ranks and the myRankArray entries.
 */
package com.brireno.quizup.data;

import java.io.Serializable;
import java.util.List;

public class CompetitionRank implements Serializable {
	public List<CompetitionUserInfo> topRankArray;
	public List<CompetitionUserInfo> myRankArray;
}
