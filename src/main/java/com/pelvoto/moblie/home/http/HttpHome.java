/*
 * Issues the home screen's requests: each method builds a RequestParam with the current region
 * from LocationConfig and posts it to its fixed endpoint through VolleyClient.post. The parsed
 * response is handed to the caller's callback. The last post argument is a tag equal to the method
 * name. Banners and hot recommendations share the RespBanner response type.
 */
package com.pelvoto.moblie.home.http;

import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.moblie.goods.bean.RespGoods;
import com.pelvoto.moblie.home.bean.RespBanner;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.user.cache.UserCache;

public class HttpHome extends VolleyClient {

    private static String getBanners = "https://203.0.113.10/api/getBanners";
    private static String getHotRecommend = "https://203.0.113.10/api/getHotRecommend";
    private static String getFollowGoods = "https://203.0.113.10/api/getFollowGoods";

    public static void getBanners(RespCallback<RespBanner> resCallback) {
        RequestParam param = new RequestParam();
        param.put("region", LocationConfig.getLocation());
        post(getBanners, param, resCallback, "getBanners");
    }

    public static void getFollowGoods(int page, RespCallback<RespGoods> resCallback) {
        RequestParam param = new RequestParam();
        param.put("region", LocationConfig.getLocation());
        param.put("token", UserCache.getToken());
        // Followed goods need the user's token and are paged with a fixed page size of 5. The page
        // number is sent as a decimal string.
        param.put("page", page + "");
        param.put("pageSize", "5");
        post(getFollowGoods, param, resCallback, "getFollowGoods");
    }

    public static void getHotRecommend(RespCallback<RespBanner> resCallback) {
        RequestParam param = new RequestParam();
        param.put("region", LocationConfig.getLocation());
        post(getHotRecommend, param, resCallback, "getHotRecommend");
    }
}
