/*
 * Fetches all items from the server and caches them by id for lookup. One manager per application
 * is kept in QuizUpApplication and created on the first getInstance call. The cache map itself is
 * static, so every instance shares it. getItem returns null for unknown ids and until a successful
 * response has filled the cache.
 */
package com.brireno.quizup.app;

import android.app.Activity;
import android.content.Context;

import com.brireno.log.Logger;
import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.ItemModel;
import com.brireno.quizup.data.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ItemManager {

    private static final Logger LOG = Logger.getLogger(ItemManager.class);

    private Context mAppContext;
    /**
     * Filled only from the success callback; an item whose id repeats replaces the earlier one,
     * and a failed request leaves the map as it was.
     */
    private static Map<Integer, ItemModel> cacheItem = new HashMap<Integer, ItemModel>();

    public void requestItemInfo(){
        FinalRequest<Request, ItemModel[]> request = new FinalRequest<Request, ItemModel[]>(mAppContext, new ServerInfo("api.server.example", 80));
        UserInfo myInfo = BasicDataManager.getMineUserInfo(mAppContext);;
        Request req = new Request("/dada/user/item/all");
        // With no stored user info the request goes out without an accessToken.
        if(myInfo != null){
            req.addBizParam("accessToken", myInfo.accessToken);
        }
        request.doRequest(req, ItemModel[].class, new SimpleRequestCallback<ItemModel[]>(mAppContext) {
            @Override
            public void onResponseSucceed(Response<ItemModel[]> result) {
                if(result.data != null && result.data.length > 0){
                    for(ItemModel item : result.data){
                        cacheItem.put(item.id, item);
                    }
                }
            }

            @Override
            public void onResponseFailure(Response<ItemModel[]> result) {
            }
        });
    }


    public ItemModel getItem(int id){
        return cacheItem.get(id);
    }

    private ItemManager(Context appCtx){
        mAppContext = appCtx;
    }

    /**
     * Returns null when the activity has no application object; otherwise it builds and stores a
     * manager on the application context, so the manager does not hold the activity.
     */
    public static ItemManager getInstance(Activity act) {
        ItemManager manager = null;

        QuizUpApplication app = (QuizUpApplication)act.getApplication();
        if (app != null) {
            manager = app.getItemManager();

            if (manager == null) {
                manager = new ItemManager(act.getApplicationContext());
                app.setItemManager(manager);
            }
        }

        return manager;
    }

}
