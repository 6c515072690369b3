package com.brireno.quizup.data;

import java.io.Serializable;

public class TopicDarenModel implements Serializable {

	private static final long serialVersionUID = -1258916819315598330L;
	
	public BattleUserRank[] dayRankArray;
	public BattleUserRank[] allRankArray;
	public ContributionUserRank[] questionRankArray;
	
	public class BattleUserRank implements Serializable{
		
		private static final long serialVersionUID = -128239138899745906L;
		
		public String uidStr;
		public int uid;
	    public String nickName;
	    public String avatarName;
	    public int level;
	    public int rank;
	    public int score;
	}
	
	public class ContributionUserRank extends BattleUserRank{
		
		private static final long serialVersionUID = 9126277427692938618L;
		public int questionCount;
	}

}
