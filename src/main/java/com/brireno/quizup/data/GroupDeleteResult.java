/*
 * Server reply giving whether a group was deleted and the mid values deleted with it.
 */
package com.brireno.quizup.data;

public class GroupDeleteResult {
	
//	{
//		"groupDeleted": 1
//		"midDeletedArray":[1,2,3]
//	}
	public int groupDeleted;
	public int[] midDeletedArray;

}
