/*
 * Ranking query settings (queryType, viewType, rankType and tid) together with an array of
 * RankSimpleInfo entries and myRankPosition.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class RankUploadInfo implements Serializable {

    private static final long serialVersionUID = -2561958567733799202L;
    
    public int queryType;
    
    public int viewType;
    
    /**0：答题排行，1：用户得分排行*/
    public int rankType;
    
    public int tid;
    
    public RankSimpleInfo[] rankArray;
    
    public int myRankPosition;
}
