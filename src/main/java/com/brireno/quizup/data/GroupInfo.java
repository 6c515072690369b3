/*
 * Group record stored in the group_info table by afinal; fields marked @Transient, such as role,
 * the counts and the creator, are left out of the table. The String id used as the table key is
 * derived from the int gid: getId rewrites it from gid, and setId parses it back into gid.
 * Equality compares gid only.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "group_info")
public class GroupInfo implements Serializable {
	
	@Transient
	private static final long serialVersionUID = -6381130200720334628L;
	
    /**
     * Kept only for storage; getId regenerates it from gid on every call.
     */
    private String id;
    
    @Transient
    public int gid;
	public String name;
	@Transient
    public int role;
	public int dormitoryId;
    @Transient
    public int memberCount;
    @Transient
    public int pushOff;
    @Transient
    public int deleted;
    public String room;
    public String address;
    @Transient
    public String des;
    @Transient
    public int feedCount;
    @Transient
    public UserInfo creator;
    public UserInfo[] memberArray;
    public GroupInfo friendGroup;
    public String wallpaperName;
    @Transient
    public long time;
    
    //-----------------手动加的数据
    public static final int STATE_DELETED = 1;

    public GroupInfo() {
    	
    }
    
    /**
     * Because the id is rebuilt from gid, setId("007") followed by getId returns "7".
     */
    public String getId() {
    	id = String.valueOf(gid);
    	return id;
    }
    
    /**
     * id must be a decimal int string; anything else, including null, makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void setId(String id) {
    	this.id = id;
    	gid = Integer.parseInt(id);
    }
    
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWallpaperName() {
		return wallpaperName;
	}

	public void setWallpaperName(String wallpaperUrl) {
		this.wallpaperName = wallpaperUrl;
	}
    
    /**
     * Groups with the same gid are equal even if names or members differ; null or a non-GroupInfo
     * object gives false.
     */
    @Override
    public boolean equals(Object o) {
    	boolean isEqual = false;
    	if(o != null && o instanceof GroupInfo) {
    		GroupInfo target = (GroupInfo) o;
    		if(gid == target.gid) {
    			isEqual = true;
    		}
    	}
    	return isEqual;
    }
    
    @Override
    public String toString() {
    	// A missing part prints as null, for example "Dorm - null".
    	return name + " - " + address;
    }
}
