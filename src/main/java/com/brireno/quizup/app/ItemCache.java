/*
 * Keeps one ItemCache per application, stored on QuizUpApplication, and serves ItemModel lookups
 * by id from a static map that every instance shares.
 */
package com.brireno.quizup.app;

import android.app.Activity;
import android.content.Context;

import com.brireno.log.Logger;
import com.brireno.quizup.data.ItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Application-wide cache of items, looked up by id.
 */
public class ItemCache {
    private static final Logger logger = Logger.getLogger(ItemCache.class);

    private static Map<Integer, ItemModel> itemsById = new HashMap<Integer, ItemModel>();

    private Context context;

    private ItemCache(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call and stores it on the application. Returns null if the
     * activity has no application. Keeping the application context means the cache does not hold
     * on to an activity.
     */
    public static ItemCache getInstance(Activity activity){
        QuizUpApplication app = (QuizUpApplication) activity.getApplication();
        ItemCache dataHolder = null;
        if (app != null) {
            dataHolder = app.getDataHolder();
            if (dataHolder == null) {
                dataHolder = new ItemCache(activity.getApplicationContext());
                app.setDataHolder(dataHolder);
            }
        }
        return dataHolder;
    }

    public static ItemModel getItem(int itemId) {
        // Returns null for an id that is not in the map.
        return itemsById.get(itemId);
    }


}
