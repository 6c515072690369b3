/*
 * Serializable level in one topic, identified by cid and tid, with its number and title. The
 * transient display fields are skipped by Java serialization and come back as 0 or null after
 * reading.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class Level implements Serializable {
	
	/**
	 * 当前等级的举例对象
	 */
	private static final long	serialVersionUID	= 6028965054259770671L;
	
	/**
	 * Categoryid
	 */
	public int cid; 
	/**
	 * 当前主题id
	 */
	public int tid;
	/**
	 * LevelNumber
	 */
	public int level;
	/**
	 * End Game Level Title
	 */
	public String levelTitle;

	// 本地补充的显示数据，不参与序列化
	public transient int iconBgColor;
	public transient String cIconUrl;
	public transient String tName;

	public Level() {

	}
}
