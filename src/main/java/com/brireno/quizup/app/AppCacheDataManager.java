/*
 * Lazily created single instance holding in-memory lists of recommended experts and magazines,
 * which start empty and are public for callers to read and fill directly.
 */
package com.brireno.quizup.app;

import com.brireno.quizup.data.ExpertRecommentModel;
import com.brireno.quizup.data.MagazineInfo;

import java.util.ArrayList;
import java.util.List;

public class AppCacheDataManager extends BasicDataManager {
	
	private static AppCacheDataManager mInstance;
	
	public List<ExpertRecommentModel> listRecommendExpert = new ArrayList<ExpertRecommentModel>();
	public List<MagazineInfo> listRecommendMagazine = new ArrayList<MagazineInfo>();
	
	private AppCacheDataManager() {
		super();
	}
	
	public static AppCacheDataManager getInstance() {
		// Created on the first call; later calls return that same object.
		if (null == mInstance) {
			mInstance = new AppCacheDataManager();
		}
		return mInstance;
	}

}
