package com.brireno.quizup.data;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SimpleTopic implements Serializable{

	public int cid;
	public int tid;
	public String name;
	public String iconUrl;
	public int type;

}
