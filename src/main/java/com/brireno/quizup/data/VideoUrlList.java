package com.brireno.quizup.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoUrlList implements Serializable{

	@SerializedName("s")
	public int defaultIndex;
	
	@SerializedName("v")
	public VideoDefinition[] videoList;
}
