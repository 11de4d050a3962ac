/*
 * Static wrappers over the inherited post method, each sending one request. Two of them hand the
 * caller's RespCallback straight to post. The other two wrap the response themselves. The
 * verify-code request turns the outcome into a Boolean for the caller and shows a loading dialog
 * while it runs. The switch request stores its result in SettingCache instead of returning it.
 */
package com.pelvoto.moblie.main.http;

import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.moblie.info.setting.cache.SettingCache;
import com.pelvoto.moblie.main.bean.RespAndroidConfig;
import com.pelvoto.moblie.main.bean.RespNewsUrl;
import com.pelvoto.moblie.main.bean.RespSwitch;

public class HttpMain extends VolleyClient {
    /**
     * Request endpoints; each public method posts to one of them.
     */
    public static final String getAndroidApkUrl    = "https://203.0.113.10/api/getAndroidApkUrl";
    public static final String getVerifyCode       = "https://203.0.113.10/api/getVerifyCode";
    public static final String getSwitch           = "https://203.0.113.10/api/getSwitch";
    public static final String getNews             = "https://203.0.113.10/api/getNews";
/*
获取安卓地址
*/
    public static void getAndroidApkUrl(final RespCallback<RespAndroidConfig> resultCallback) {
        RequestParam params = new RequestParam();
        post(getAndroidApkUrl, params, resultCallback);
    }

/*
获取登陆短信验证码
*/
    public static void getVerifyCode(final String mobile, final ResultCallback<Boolean> resultCallback) {
        RequestParam params = new RequestParam();
        params.put("mobile", mobile);
        // onStart shows the loading dialog and onFinish dismisses it. Both act on whatever
        // activity MApplication reports as running at that moment.
        post(getVerifyCode, params, new RespCallback<RespString>(RespString.class){
            @Override
            public void onProcessSuccess(RespString result) {
                resultCallback.onResult(true);

            }

            @Override
            public void onProcessFailure(RespString result) {
                // super runs first so the base failure handling still happens before the caller
                // receives false.
                super.onProcessFailure(result);
                resultCallback.onResult(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MApplication.getRunningActivity().dismissDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                MApplication.getRunningActivity().showLoadingDialog();
            }
        });
    }
/*
获取是否详情页面显示开关
*/
    public static void getSwitch() {
        RequestParam params = new RequestParam();
        post(getSwitch, params, new RespCallback<RespSwitch>(RespSwitch.class){

            @Override
            public void onProcessSuccess(RespSwitch result) {
                // For example, data with flag 1 stores true, while flag 0, a null flag or null
                // data store false.
                SettingCache.setIsDetailSwitch(result.getData() != null && Integer.valueOf(1).equals(result.getData().getIsDetailSwitch()));
            }

            @Override
            public void onProcessFailure(RespSwitch result) {
                super.onProcessFailure(result);
                // Failure also writes false, so a failed request replaces any earlier true value.
                SettingCache.setIsDetailSwitch(false);
            }
        });
    }

/*
获取新闻
*/
    public static void getNews(final RespCallback<RespNewsUrl> resultCallback) {
        RequestParam params = new RequestParam();
        post(getNews, params, resultCallback);
    }
}
