package com.brireno.quizup.data;

public class Banner {

	/**
	 * targetUrl – 跳转链接(浏览器直接打开)，如空的话就不是链接 pic – 对应picName
	 * shareFlag – 分享标志（0 或 1），如果pic为空或空字符串，一定不能分享 title –
	 * 对应title（分享时用到 content – 对应content（分享时用到 id – 唯一id
	 */
	/**
	 * 跳转链接
	 */
	public String		targetUrl;
	public Photo		pic;
	/**
	 * 0 or 1. Sharing also needs a non-empty pic.
	 */
	public int			shareFlag;
	public String		title;
	public int			id;
	public BannerShare	share;
}
