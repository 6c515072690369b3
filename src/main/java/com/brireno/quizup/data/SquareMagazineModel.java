package com.brireno.quizup.data;

import java.io.Serializable;

public class SquareMagazineModel implements Serializable {

	private static final long serialVersionUID = -6507856875195562799L;

	/**
	 * magazineList : 杂志列表 page : 分页号
	 */
	public int page;
	public MagazineInfo[] magazineList;

}
