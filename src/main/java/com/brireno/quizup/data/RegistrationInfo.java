/*
 * Sign-up form data: a nickname, an email or a mobile number with its verification code, school,
 * city, password and gender. It also carries the avatar source, which may be a local file, a QQ or
 * Weibo address, or the default. birthday starts at a fixed non-zero default instead of 0.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class RegistrationInfo implements Serializable {

    private static final long serialVersionUID = 6007208532531423617L;

    /** 昵称 */
    public String nickName;

    /** 邮箱，如果使用邮箱注册，该字段必填 */
    public String email;

    /** 手机，如果使用手机号注册，该字段必填 */
    public String mobile;

    /** 手机验证码 */
    public String code;

    /** 学校 */
    public String school;

    /** 城市 */
    public String city;

    /** 密码 */
    public String password;

    /** 0:女生 1:男生 */
    public int male;

    /** 生日 */
    public long birthday = 631152000000l;

    /** 本地本图头像路径 */
    public String avatarLocalPath;

    /** qq用户头像地址 */
    public String qqAvatarUrl;

    /** weibo用户头像地址 */
    public String weiboAvatarUrl;

    /** 是否用默认头像，1:默认头像，0:其他情况 */
    public int defaultAvatar;

}
