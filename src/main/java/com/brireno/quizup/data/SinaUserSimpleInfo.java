package com.brireno.quizup.data;

import java.io.Serializable;

public class SinaUserSimpleInfo implements Serializable{

	private static final long serialVersionUID = 2890441034400789453L;
	
	public String sinaOpenId;
	public String name;
	public transient UserInfo matchedUser;

}
