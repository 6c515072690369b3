/*
 * A plain holder for a QQ user's profile: nickname, gender and several avatar image addresses.
 * Unlike the classes around it, it does not implement Serializable.
 */
package com.brireno.quizup.data;

public class QQUserInfo {

    public String nickname;

    public String gender;

    public String figureurl;

    public String figureurl_1;

    public String figureurl_2;

    public String figureurl_qq_1;

    public String figureurl_qq_2;

}
