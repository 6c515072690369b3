/*
 * A Topic the user has played, extended with the user's current level, level title and score in
 * it. The transient fields hold display state that is dropped when the object is serialized.
 */
package com.brireno.quizup.data;

import android.content.Context;

import com.brireno.quizup.app.BasicDataManager;

import java.io.Serializable;

/**
 * 
 * 玩过的题目，在本地数据库存储的模型
 * 
 */
public class PlayedTopic extends Topic implements Serializable {

    private static final long serialVersionUID = -6816998757905939180L;

    /** 当前等级 */
    public int currentLevel;

    /** 当前等级称谓 */
    public String levelTitle;

    /** 当前等级总分数 */
    public int currentLevelTotalScore;

    /** 当前分数 */
    public int currentLevelScore;
    
    /**
     * The transient fields reset to false, null or 0 after deserialization and must be refilled
     * before display.
     */
    public transient boolean isMenuOpen;
    
    public transient String cIconUrl;

    public transient String tName;

    public transient int iconBgColor;

    /**
     * Looks up the catalogue Topic by the inherited cid and tid, then copies name, des, isNew and
     * type onto this object. If the lookup returns null, those fields keep their current values.
     * The level and score fields are never touched.
     */
    public void fillData(Context mContext) {
        Topic tempTopic = BasicDataManager.getTopic(mContext,cid, tid);
        if (tempTopic != null) {
            name = tempTopic.name;
            des = tempTopic.des;
            isNew = tempTopic.isNew;
            type = tempTopic.type;
        }
    }

}
