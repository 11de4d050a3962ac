/*
 * Wraps the shopping-cart and checkout HTTP calls. Each static method builds a RequestParam, adds
 * the user token read from UserCache and, for region-dependent calls, the region code from
 * LocationConfig. It then hands the params to the inherited post together with the caller's
 * callback, which receives the typed response. createPreOrder returns a preorder response, while
 * createOrder, mergeOrder and isExistOrder each take a preorderID. The endpoint strings are the
 * class's only state.
 */
package com.pelvoto.moblie.shopping.http;

import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.common.utils.GsonUtil;
import com.pelvoto.moblie.address.bean.Address;
import com.pelvoto.moblie.address.bean.RespAddress;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.shopping.bean.RespLogisticsPrice;
import com.pelvoto.moblie.shopping.bean.RespShoppingCnt;
import com.pelvoto.moblie.shopping.bean.RespShoppingConfirmOrder;
import com.pelvoto.moblie.shopping.bean.RespShoppingList;
import com.pelvoto.moblie.shopping.bean.RespShoppingPreOrder;
import com.pelvoto.moblie.user.cache.UserCache;

/**
 * 购物车的网络请求
 */
public class HttpShopping extends VolleyClient{

    /**
     * Each endpoint is a full URL passed unchanged to post, and all of them share one host.
     */
    private static String getShoppingList = "https://203.0.113.10/api/getShoppingList";

    private static String updateShoppingList = "https://203.0.113.10/api/updateShoppingList";

    private static String updateCartSelect = "https://203.0.113.10/api/updateCartSelect";

    private static String createOrder = "https://203.0.113.10/api/createOrder";


    private static String createPreOrder = "https://203.0.113.10/api/createPreorder";


    private static String getUserShoppingCnt = "https://203.0.113.10/api/getUserShoppingCnt";

    private static String getLogisticsPrice = "https://203.0.113.10/api/getLogisticsPrice";

    private static String isExistOrder = "https://203.0.113.10/api/isExistOrder";

    private static String mergeOrder = "https://203.0.113.10/api/mergeOrder";

    private static String getRepertoryDelivery = "https://203.0.113.10/api/getRepertoryDelivery";

    /**
     * 获取购物车数量
     * @param callback
     */
    public static void getUserShoppingCnt(final RespCallback<RespShoppingCnt> callback){
        // Only the token is sent, and the count comes back inside RespShoppingCnt.
        RequestParam params = new RequestParam();
        params.put("token", UserCache.getToken());
        post(getUserShoppingCnt, params, callback);
    }

    /**
     * 获取预下单ID
     * @param shoppingList
     * @param callback
     */
    public static void createPreOrder(String shoppingList,final RespCallback<RespShoppingPreOrder> callback){
        RequestParam params = new RequestParam();
        // shoppingList is forwarded as an already encoded string, not built here.
        params.put("shoppingList", shoppingList);
        params.put("token", UserCache.getToken());
        // The same LocationConfig value that other calls send as "region" goes out here under the
        // key "salesRegion".
        params.put("salesRegion", LocationConfig.getLocation());
        post(createPreOrder, params, callback);
    }

    /**
     * 获取购物车列表
     * @param withPrice
     * @param callback
     */
    public static void getShoppingList(String withPrice,final RespCallback<RespShoppingList> callback){
        RequestParam params = new RequestParam();
        params.put("token", UserCache.getToken());
        // withPrice is a String and is forwarded exactly as given.
        params.put("withPrice", withPrice);
        post(getShoppingList, params, callback);
    }

    /**
     * 更新购物车
     * @param goodsID
     * @param goodsQuantity
     * @param mode
     * @param quantity
     * @param withPrice
     * @param callback
     */
    public static void updateShoppingList(String goodsID, String goodsQuantity, String mode, String quantity, String withPrice,final RespCallback<RespShoppingList> callback){
        // mode expects one of the UpdateMode codes, for example SHOPPING_MINUS sends "2".
        // goodsQuantity and quantity are separate fields, and both are sent as given. The reply is
        // a full RespShoppingList, not just the changed item.
        RequestParam params = new RequestParam();
        params.put("goodsID", goodsID);
        params.put("token", UserCache.getToken());
        params.put("goodsQuantity", goodsQuantity);
        params.put("mode", mode);
        params.put("quantity", quantity);
        params.put("withPrice", withPrice);
        post(updateShoppingList, params, callback);
    }

    /**
     * 更新购物车选择
     * @param goodsList
     * @param callback
     */
    public static void updateCartSelect(String goodsList, final RespCallback<RespShoppingList> callback){
        RequestParam params = new RequestParam();
        // goodsList is passed through as a prepared string, and the reply type matches
        // updateShoppingList.
        params.put("goodsList", goodsList);
        params.put("token", UserCache.getToken());
        post(updateCartSelect, params, callback);
    }

    /**
     * 创建订单
     * @param delivery
     * @param preorderID
     * @param deliveryMode
     * @param paymentMode
     * @param remark
     * @param coupon
     * @param callback
     */
    public static void createOrder(Address delivery, String preorderID, String deliveryMode, String paymentMode, String remark, String coupon, final RespCallback<RespShoppingConfirmOrder> callback){
        RequestParam params = new RequestParam();
        // The Address is serialized to a JSON string with the shared Gson instance, and a null
        // delivery serializes to the text "null".
        params.put("delivery", GsonUtil.getGson().toJson(delivery));
        params.put("preorderID", preorderID);
        params.put("deliveryMode", deliveryMode);
        params.put("paymentMode", paymentMode);
        params.put("remark", remark);
        params.put("coupon", coupon);
        params.put("token", UserCache.getToken());
        post(createOrder, params, callback);
    }

    /**
     * 获取物流价格
     * @param callback
     */
    public static void getLogisticsPrice(final RespCallback<RespLogisticsPrice> callback){
        RequestParam params = new RequestParam();
        params.put("token", UserCache.getToken());
        // Carries the current region so the price is looked up per region.
        params.put("region", LocationConfig.getLocation());
        post(getLogisticsPrice, params, callback);
    }

    /**
     * 判断订单是否存在
     * @param preorderID
     * @param delivery
     * @param callback
     */
    public static void isExistOrder(String preorderID, Address delivery, final RespCallback<RespString> callback){
        RequestParam params = new RequestParam();
        params.put("token", UserCache.getToken());
        params.put("region", LocationConfig.getLocation());
        // Sends the delivery as JSON alongside the preorder ID, and the answer arrives as a plain
        // RespString.
        params.put("delivery", GsonUtil.getGson().toJson(delivery));
        params.put("preorderID", preorderID);
        post(isExistOrder, params, callback);
    }

    /**
     * 合并订单
     * @param delivery
     * @param preorderID
     * @param deliveryMode
     * @param paymentMode
     * @param remark
     * @param coupon
     * @param callback
     */
    public static void mergeOrder(Address delivery, String preorderID, String deliveryMode, String paymentMode, String remark, String coupon, final RespCallback<RespShoppingConfirmOrder> callback){
        // Sends the same parameter set as createOrder to a different endpoint, so fields added to
        // one request usually belong in the other.
        RequestParam params = new RequestParam();
        params.put("delivery", GsonUtil.getGson().toJson(delivery));
        params.put("preorderID", preorderID);
        params.put("deliveryMode", deliveryMode);
        params.put("paymentMode", paymentMode);
        params.put("remark", remark);
        params.put("coupon", coupon);
        params.put("token", UserCache.getToken());
        post(mergeOrder, params, callback);
    }

    /**
     * 获取仓库自提地址
     * @param callback
     */
    public static void getRepertoryDelivery(final RespCallback<RespAddress> callback){
        RequestParam params = new RequestParam();
        params.put("token", UserCache.getToken());
        // Only the token and region are sent, and the pickup address comes back as RespAddress.
        params.put("region", LocationConfig.getLocation());
        post(getRepertoryDelivery, params, callback);
    }

    /**
     * 更新的状态
     */
    public static class UpdateMode{

        /**
         * These are the codes passed as the mode argument of updateShoppingList.
         */
        public static String SHOPPING_ADD = "1";

        public static String SHOPPING_MINUS = "2";

        public static String SHOPPING_DELETE = "4";

    }

}
