/*
 * Lists two ranking kinds, each marked as hot or not hot.
 */
package com.brireno.quizup.fragment;

public enum RankType {
	RANK_NEW(false), // 最新排名
	RANK_HOT(true); // 热门排名

	boolean hot;

	RankType(boolean hot) {
		this.hot = hot;
	}
}
