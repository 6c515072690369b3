package com.brireno.quizup.data;

import android.text.TextUtils;

import java.io.Serializable;

public class SinaUserInfo implements Serializable,Comparable<SinaUserInfo>{

	private static final long serialVersionUID = 2890441034400789453L;
	
	public static final String GENDER_MALE = "m";
	public static final String GENDER_FEMALE = "f";
	
	public static final int USER_TYPE_SINA = 0;
	public static final int USER_TYPE_DADA = 1;
	public static final int USER_TYPE_FRIEND = 2;
	
	public long id;
	public String screen_name;
	public String name;
	public int province;
	public int city;
	public String location;
	public String profile_image_url;
	public String avatar_large;
	public String gender;
	public boolean online_status;
	
	public transient UserInfo matchedUser;
	public transient int matchedUserType;

	@Override
	public int compareTo(SinaUserInfo another) {
		int result = 0;
		if (another != null) {
			if (this.matchedUser != null && another.matchedUser == null) {
				result = -1;
			}else if (this.matchedUser == null && another.matchedUser != null) {
				result = 1;
			}else if(this.matchedUser != null && another.matchedUser != null 
					&& !TextUtils.isEmpty(this.matchedUser.nickName) && !TextUtils.isEmpty(another.matchedUser.nickName)){
				result = this.matchedUser.nickName.compareTo(another.matchedUser.nickName);
			}else if(!TextUtils.isEmpty(this.screen_name) && !TextUtils.isEmpty(another.screen_name)){
				result = this.screen_name.compareTo(another.screen_name);
			}
		}
		return result;
	}
}
