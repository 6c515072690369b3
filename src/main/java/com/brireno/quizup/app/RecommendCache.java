/*
 * Lazily created single instance holding expert recommendations and magazines in two public lists.
 * The lists start empty and callers read and fill them directly; getInstance builds the instance
 * on its first call.
 */
package com.brireno.quizup.app;

import com.brireno.quizup.data.ExpertRecommentModel;
import com.brireno.quizup.data.MagazineInfo;

import java.util.ArrayList;
import java.util.List;

public final class RecommendCache extends UserSession {
    public List<ExpertRecommentModel> expertRecommends = new ArrayList<ExpertRecommentModel>();
    public List<MagazineInfo> magazines = new ArrayList<MagazineInfo>();

    private RecommendCache() {
    }

    private static RecommendCache instance;

    public static RecommendCache getInstance() {
        if (instance == null) {
            instance = new RecommendCache();
        }
        return instance;
    }
}
