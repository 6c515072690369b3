/*
 * Serializable pairing of an admin user with an array of discussion groups.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

public class BarInfo implements Serializable{
	
	private static final long serialVersionUID = 5356473509507701847L;
	public UserInfo admin;
	public DiscussGroup[] groupArray;
}
