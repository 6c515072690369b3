package com.brireno.quizup.data;

public class SinaUid {
	public long uid;
}
