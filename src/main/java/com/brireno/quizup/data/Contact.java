/*
 * Phone contact with name and mobile; the linked user and its USER_TYPE category are transient,
 * and the category starts as USER_TYPE_CONTACT.
 */
package com.brireno.quizup.data;

public class Contact {

	public static final int USER_TYPE_CONTACT		= 0;
	public static final int USER_TYPE_DADA			= 1;
	public static final int USER_TYPE_FRIEND		= 2;
	
	
	public String name;
	public String mobile;
	public transient UserInfo userInfo;
	public transient int userType = USER_TYPE_CONTACT;
}
