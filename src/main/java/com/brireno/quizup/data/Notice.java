package com.brireno.quizup.data;

/**
 * 小黑板通告消息
 */
public class Notice {

	/**
	 * 公告ID
	 */
	   public int id;
	   /**
	    * 公告标题
	    */
	   public String title;
	   /**
	    * 公告正文
	    */
	   public String content;
	   /**
	    * 图片URL
	    */
	   public String picUrl;
}
