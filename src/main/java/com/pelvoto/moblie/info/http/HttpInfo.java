/*
 * Wraps five account-related server calls as static helpers. Each method builds a RequestParam of
 * form fields, adds the logged-in user's token from UserCache, and passes it with a fixed endpoint
 * and the caller's typed RespCallback to the inherited post method. The callback the caller passes
 * in decides which response type is parsed. No state is kept between calls beyond the constant
 * endpoint strings.
 */
package com.pelvoto.moblie.info.http;

import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.common.utils.BitmapUtil;
import com.pelvoto.moblie.info.bean.RespAnalyzeAccount;
import com.pelvoto.moblie.info.bean.RespFollowGoods;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.user.cache.UserCache;

public class HttpInfo extends VolleyClient {

    //    申请成为收货人
    private static String updateShopkeeper = "https://203.0.113.10/api/updateShopkeeper";
    //    获取跟单行情
    private static String getFollowGoodsMarket = "https://203.0.113.10/api/getFollowGoodsMarket";
    //    获取记账信息
    private static String getAccounting = "https://203.0.113.10/api/getAccounting";
    //    意见反馈
    private static String submitFeedback = "https://203.0.113.10/api/submitFeedback";
    //    修改头像
    private static String updateAvatarImg = "https://203.0.113.10/api/updateAvatarImg";


    //    获取跟单行情
    public static void getFollowGoodsMarket(int page, RespCallback<RespFollowGoods> callback) {
        // Page and page size are sent as decimal strings. The size is the inherited
        // DEFAULT_LIST_SIZE, and region is the current LocationConfig value, so results depend on
        // where the user is located.
        RequestParam params = new RequestParam();
        params.put("page", page + "");
        params.put("token", UserCache.getToken());
        params.put("region", LocationConfig.getLocation());
        params.put("pageSize", DEFAULT_LIST_SIZE + "");
        post(getFollowGoodsMarket, params, callback);
    }

    //    申请成为收货人
    public static void updateShopkeeper(String shopkeeperName, RespCallback<RespString> callback) {
        RequestParam params = new RequestParam();
        params.put("shopkeeperName", shopkeeperName);
        params.put("token", UserCache.getToken());
        post(updateShopkeeper, params, callback);
    }

    //    获取记账信息
    public static void getAccounting(String year, String month, RespCallback<RespAnalyzeAccount> callback) {
        RequestParam params = new RequestParam();
        // Year and month are forwarded exactly as the caller formats them; no parsing or range
        // check happens here.
        params.put("year", year);
        params.put("month", month);
        params.put("token", UserCache.getToken());
        post(getAccounting, params, callback);
    }

    //    意见反馈
    public static void submitFeedback(String feedback, RespCallback<RespString> callback) {
        RequestParam params = new RequestParam();
        params.put("feedback", feedback);
        params.put("token", UserCache.getToken());
        post(submitFeedback, params, callback);
    }

    //    修改头像
    public static void updateAvatarImg(String imageFileUrl, RespCallback<RespString> callback) {
        RequestParam params = new RequestParam();
        // The image at the given path is turned into a Base64 string on the calling thread before
        // post is called, so a large file makes this call slower to return.
        params.put("imageEncodeString", BitmapUtil.getBitmapToBase64(imageFileUrl));
        params.put("token", UserCache.getToken());
        post(updateAvatarImg, params, callback);
    }
}
