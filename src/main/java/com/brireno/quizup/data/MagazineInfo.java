package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * 杂志信息实体
 */
public class MagazineInfo implements Serializable {
    /**
     * Fixed UID. Changing it breaks Java deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = -7663055069615127123L;
    public String mid; //	String	雑志ID
    public String title;//	String	雑志标题
    public String description;//	String	雑志描述
    public String cover; //	String	封面
    public int collectCount;//	雑志收藏次数
    public long createdAt;
    public int questionCount; // 杂志中含有题目数量
    public UserInfo user;
    public int followFlag;
    public int cid; // 分类ID

    /**
     * New instances start out selected.
     */
    public boolean isSelected = true; //是否是选中状态

    public MagazineInfo() {

    }

}
