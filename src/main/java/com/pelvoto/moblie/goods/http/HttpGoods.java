/*
 * Static request helpers for goods data. Each method packs its arguments into a RequestParam, adds
 * the login token from UserCache and passes the endpoint URL and callback to the inherited post
 * method, so the parsed response reaches the caller only through the RespCallback. The two list
 * calls page their results with a fixed page size. The detail and market calls also send the
 * region from LocationConfig, and the follow and unfollow calls send only the goods id and token.
 * Apart from the endpoint strings, the class keeps no state.
 */
package com.pelvoto.moblie.goods.http;

import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.moblie.goods.bean.RespCommodityList;
import com.pelvoto.moblie.goods.bean.RespGoodsDetail;
import com.pelvoto.moblie.goods.bean.RespGoodsTrend;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.user.cache.UserCache;

/**
 * @Title: HttpGoods.java
 * @Description: 商品
 */
public class HttpGoods extends VolleyClient {

    // 获取预售商品
    private static String getPreorderGoods = "https://203.0.113.10/api/getPreorderGoods";
    // 获取订单商品
    private static String getOrderGoods = "https://203.0.113.10/api/getOrderGoods";
    // 获取商品详情
    private static String getGoodsDetail = "https://203.0.113.10/api/getGoodsDetail";
    // 获取商品市场行情
    private static String getGoodsMarket = "https://203.0.113.10/api/getGoodsMarket";
    // 关注商品
    private static String followGoods = "https://203.0.113.10/api/followGoods";
    // 取消关注商品
    private static String unfollowGoods = "https://203.0.113.10/api/unfollowGoods";

    /**
     * 获取预售商品
     *
     * @param preorderID
     * @param page
     * @param resCallback
     */
    public static void getPreorderGoods(String preorderID, int page, RespCallback<RespCommodityList> resCallback) {
        RequestParam params = new RequestParam();
        // Page number and page size are sent as decimal text; the size comes from the inherited
        // DEFAULT_LIST_SIZE, so callers choose only the page.
        params.put("page", page + "");
        params.put("pageSize", DEFAULT_LIST_SIZE + "");
        params.put("preorderId", preorderID);
        // The token is read from UserCache on each call, so every request carries the login that
        // is current when it is made.
        params.put("token", UserCache.getToken());
        // Here getPreorderGoods names the static URL field, not this method; Java keeps fields and
        // methods in separate namespaces, so each method posts to its like-named endpoint.
        post(getPreorderGoods, params, resCallback);
    }

    /**
     * 获取订单商品
     *
     * @param orderId
     * @param page
     * @param resCallback
     */
    public static void getOrderGoods(String orderId,int page, RespCallback<RespCommodityList> resCallback) {
        RequestParam params = new RequestParam();
        params.put("page", page + "");
        params.put("pageSize", DEFAULT_LIST_SIZE + "");
        params.put("orderId", orderId);
        params.put("token", UserCache.getToken());
        post(getOrderGoods, params, resCallback);
    }

    /**
     * 获取商品详情
     *
     * @param goodsID
     * @param resCallback
     */
    public static void getGoodsDetail(String goodsID, RespCallback<RespGoodsDetail> resCallback) {
        RequestParam params = new RequestParam();
        params.put("goodsID", goodsID);
        // Region is read from LocationConfig at call time, so a location change is picked up by
        // the next request.
        params.put("region", LocationConfig.getLocation());
        params.put("token", UserCache.getToken());
        post(getGoodsDetail, params, resCallback);
    }

    /**
     * 获取商品市场行情
     *
     * @param goodsID
     * @param resCallback
     */
    public static void getGoodsMarket(String goodsID, RespCallback<RespGoodsTrend> resCallback) {
        RequestParam params = new RequestParam();
        params.put("goodsID", goodsID);
        params.put("region", LocationConfig.getLocation());
        params.put("token", UserCache.getToken());
        post(getGoodsMarket, params, resCallback);
    }

    /**
     * 关注商品
     * @param goodsId
     * @param resCallback
     */
    public static void followGoods(String goodsId, RespCallback<RespString> resCallback){
        RequestParam params = new RequestParam();
        // This call and unfollowGoods use the key goodsId, while the detail and market calls use
        // goodsID; keys go out exactly as written.
        params.put("goodsId",goodsId);
        params.put("token",UserCache.getToken());
        HttpGoods.post(followGoods,params,resCallback);
    }

    /**
     * 取消关注商品
     * @param goodsId
     * @param resCallback
     */
    public static void unfollowGoods(String goodsId, RespCallback<RespString> resCallback){
        RequestParam params = new RequestParam();
        params.put("goodsId",goodsId);
        params.put("token",UserCache.getToken());
        HttpGoods.post(unfollowGoods,params,resCallback);
    }
}
