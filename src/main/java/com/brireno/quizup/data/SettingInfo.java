package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * 用户设置类
 */
public class SettingInfo implements Serializable {

    private static final long serialVersionUID = 7836296990047224918L;

    public boolean enableBackgroundMusic = false;

    public boolean enableSoundAffect = true;

    public boolean enableVibration = true;

    /** 隐私模式标志，0:非隐私，1:开启隐私模式 */
    public int isPrivacyMode;

    /** 添加好友推送标志 1:推送 2:不推送 */
    public int addFriendPushFlag;
    /** 挑战推送标志 1:推送 2:不推送 */
    public int challengePushFlag;
    /** 聊天推送标志 1:推送 2:不推送 */
    public int chatPushFlag;
}
