/*
 * Named web link whose icon is given either as an Android resource id or as an icon string; each
 * constructor sets one of them and leaves the other at 0 or null.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class DirectWebInfo implements Serializable {

	public String name;
	public String url;
	public int iconResouceId;
	public String icon;
	
	public DirectWebInfo(){
		
	}
	
	public DirectWebInfo(String name, String url, int iconResouceId) {
		this.name = name;
		this.url = url;
		this.iconResouceId = iconResouceId;
	}
	
	public DirectWebInfo(String name, String url, String icon) {
		this.name = name;
		this.url = url;
		this.icon = icon;
	}
}
