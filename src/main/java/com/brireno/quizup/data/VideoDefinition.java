package com.brireno.quizup.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoDefinition implements Serializable{
	@SerializedName("u")
	public String url;
	@SerializedName("d")
	public String definition;
}
