/*
 * Posts four goods-related requests: the full goods list, hot goods, promotion goods and the IDs
 * of followed goods. Each builds a fresh RequestParam holding the current region from
 * LocationConfig and the user token from UserCache, then hands it to the inherited post together
 * with the caller's callback. The three list requests share RespGoodsList as the response type,
 * while the follow request expects RespFollow. The class also declares the listener type for
 * reporting a changed goods item.
 */
package com.pelvoto.moblie.category.http;

import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.goods.bean.RespGoodsList;
import com.pelvoto.moblie.info.bean.RespFollow;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.user.cache.UserCache;

public class HttpCategory extends VolleyClient {

    /**
     * One endpoint per request method of the same name; the methods differ only in which of these
     * they pass to post.
     */
    private static String getGoods = "https://203.0.113.10/api/getGoods";
    private static String getHotGoods = "https://203.0.113.10/api/getHotGoods";
    private static String getPromotionGoods = "https://203.0.113.10/api/getPromotionGoods";
    private static String getFollowGoodsID = "https://203.0.113.10/api/getFollowGoodsID";

    public static void getGoods(RespCallback<RespGoodsList> resCallback) {
        RequestParam params = new RequestParam();
        params.put("region", LocationConfig.getLocation());
        params.put("token", UserCache.getToken());
        post(getGoods, params, resCallback);
    }

    public static void getHotGoods(RespCallback<RespGoodsList> resCallback) {
        RequestParam params = new RequestParam();
        params.put("region", LocationConfig.getLocation());
        params.put("token", UserCache.getToken());
        post(getHotGoods, params, resCallback);
    }

    public static void getPromotionGoods(RespCallback<RespGoodsList> respCallback) {
        RequestParam params = new RequestParam();
        params.put("region", LocationConfig.getLocation());
        params.put("token", UserCache.getToken());
        post(getPromotionGoods, params, respCallback);

    }

    public static void getFollowGoodsID(RespCallback<RespFollow> respCallback) {
        RequestParam params = new RequestParam();
        params.put("region", LocationConfig.getLocation());
        params.put("token", UserCache.getToken());
        post(getFollowGoodsID, params, respCallback);
    }

    public interface GoodsUpdateCallBack {

        /**
         * Receives the changed goods and an action string naming the change.
         */
        void onUpdate(Goods goods, String action);
    }
}
