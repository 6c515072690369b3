package com.brireno.quizup.data;

import android.text.TextUtils;

import com.brireno.quizup.misc.FriendNoteManager;

import java.io.Serializable;
import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "user_info")
public class UserInfo implements Serializable {

    @Transient
    private static final long serialVersionUID = -3962061810018227049L;
    @Transient
    public static int APP_TEAM_UID = 100000000;
    public static final String GROUP_MESSAGE_TOP = "group_message_top";
    public static final String QUESTION_OFFLINE = "question_offline";
    @Transient
    public int uid;
    public String uidStr;
    /**
     * 出生时间(时间戳)
     */
    public long birthday = 631152000000L;
    private String id;
    @Transient
    public String accessToken;
    public short status;
    public int single;

    public int gid;

    /**<p>成就数</p>*/
    public int achievements;
    public int contributions;
    public String nickName;
    public String qqId;
    /** 最后一次登录时间 */
    public Date lastLoginTime;
    public String userName;
    public int coins;
    public Photo wallpaper;
    public SettingInfo pushSetting;
    public Level[] levelArray;
    public String levelTitle;
    public int nextTitleLevel;

    public int wins;
    public int draws;
    public int losses;
    public float averageAnswerTime;
    public int explainCount;
    public int followers;
    public int friends;
    public int magazines;
    public int privateFlag;

    @Transient
    private String namePinYin;
    @Transient
    private String namePinYinFirst;

    @Transient
    public int isFriend;

    /**
     * 是否被屏蔽
     */
    public int blockFlag;

    @Transient
    public int isContacts = 0;

    /**
     * 好友状态
     */
    public int friendFlag;

    public int titleNum;

    public String sinaOpenId;

    /**用户头像名*/
    public String avatarName;

    public RoleInfo roleInfo;

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getNote() {
        String note = FriendNoteManager.getInstance().getNote(uid);
        if (TextUtils.isEmpty(note)) {
            note = nickName;
        }
        if (TextUtils.isEmpty(note)) {
            note = "昵称未设置!";
        }

        return note;
    }

    public int averageScore;

    /** 用户代号 */
    public String dadaId;
    /** 绑定新浪微博地址 */
    public String weiboUrl;

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public int pushOff;

    public String getId() {
        id = String.valueOf(uid);
        return id;
    }

    public void setId(String id) {
        this.id = id;
        this.uid = Integer.parseInt(id);
    }

    /**<p>大学ID</p>*/
    public int universityId;

    /**<p>学校名</p>*/
    public String school;

    /**<p>性别</p>*/
    public int male;

    public String introduce;
    public String qqAccessToken;
    public String renrenAccessToken;
    /**<p>手机号</p>*/
    public String mobile;

    public String area;
    public String country;
    public String city;
    public String company;

    public String email;

    public int getUniversityId() {
        return universityId;
    }

    public void setUniversityId(int universityId) {
        this.universityId = universityId;
    }

    public int getSingle() {
        return single;
    }

    public void setSingle(int single) {
        this.single = single;
    }

    /**
     * 用户accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** 性别 */
    public int getMale() {
        return this.male;
    }

    public void setMale(int male) {
        this.male = male;
    }

    /** 用户的自我介绍 */
    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /** 用户绑定的QQ的AccessToken */
    public String getQqAccessToken() {
        return qqAccessToken;
    }

    public void setQqAccessToken(String qqAccessToken) {
        this.qqAccessToken = qqAccessToken;
    }

    /** 用户绑定的人人的accessToken */
    public String getRenrenAccessToken() {
        return renrenAccessToken;
    }

    public void setRenrenAccessToken(String renrenAccessToken) {
        this.renrenAccessToken = renrenAccessToken;
    }

    /** 用户的qqid */
    public String getQqId() {
        return qqId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    /** 国家 */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /** 地区 */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /** 城市 */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** 学校 */
    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /** 昵称 */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** 工作单位 */
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /** 用户名 */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** 用户的手机号码 */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getPushOff() {
        return pushOff;
    }

    public void setPushOff(int pushOff) {
        this.pushOff = pushOff;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    /**
     * 好友之间的显示名称
     */
    public String getFriendlyName() {
        String note = FriendNoteManager.getInstance().getNote(uid);
        if (TextUtils.isEmpty(note)) {
            note = nickName;
        } else {
            note += "(" + nickName + ")";
        }
        return note;
    }

    public String getDadaId() {
        return dadaId;
    }

    public void setDadaId(String dadaId) {
        this.dadaId = dadaId;
    }

    @Override
    public String toString() {
        return "UserInfo [uid=" + uid + ", accessToken=" + accessToken
                + ", male=" + male + ", introduce=" + introduce
                + ", qqAccessToken=" + qqAccessToken + ", renrenAccessToken="
                + renrenAccessToken + ", qqId=" + qqId + ", country=" + country
                + ", area=" + area + ", dadaId=" + dadaId + ", school="
                + school + ", name=" + nickName + ", company=" + company
                + ", userName=" + userName + ", mobile=" + mobile
                + ", avatarUrl=" + avatarName + ", namePinYin=" + namePinYin
                + ", namePinYinFirst=" + namePinYinFirst + "]";
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o != null && o instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) o;
            if (this.uid == userInfo.uid) {
                isEqual = true;
            } else {
                isEqual = false;
            }
        }
        return isEqual;
    }

    public static class RoleInfo implements Serializable {
        public static final int AUDIT_LEVEL_ASSESSOR = 1;
        public static final int AUDIT_LEVEL_VICE_COMMANDER = 2;
        public static final int AUDIT_LEVEL_COMMANDER = 3;
        public static final int AUDIT_LEVEL_CONTRIBUTOR = 4;
        public static final int AUDIT_LEVEL_EVERYONE = 5;
        private static final long serialVersionUID = 1L;
        public int auditLevel;
        public int auditTid;
        public String roleScope;
        public int userLevel;
    }
}
