/*
 * Sends a goods search through the inherited Volley post, adding the current region and the user's
 * token to the search key; the reply goes to the caller's RespCallback as RespGoods.
 */
package com.pelvoto.moblie.searsh.http;

import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.moblie.goods.bean.RespGoods;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.user.cache.UserCache;

public class HttpSearch extends VolleyClient {

    private static String searchGoods = "https://203.0.113.10/api/searchGoods";

    public static void searchGoods(String key, RespCallback<RespGoods> respCallback){
        RequestParam params = new RequestParam();
        params.put("key", key);
        params.put("region", LocationConfig.getLocation());
        params.put("token", UserCache.getToken());
        post(searchGoods, params, respCallback, "searchGoods");
    }

}
