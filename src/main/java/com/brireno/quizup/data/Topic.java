package com.brireno.quizup.data;

import java.io.Serializable;

public class Topic implements Serializable {

	private static final long serialVersionUID = 3591646494102464201L;

	public int tid;
	public String name;
	public String des;
	public String iconUrl;
	public String iconColor;
	public int cid;
	public String categoryName;
	public int type;
	public int[] adminArray;
	public int enableFlag;
	public int updated;
	public int isNew;
	
	/**菜单是否展开*/
	public transient boolean isMenuOpen;
}
