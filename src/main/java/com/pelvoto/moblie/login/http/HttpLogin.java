/*
 * Builds and posts the account requests for registration, login, password changes and mobile
 * changes. Each static method fills a fresh RequestParam and runs any password through
 * MD5Utils.Md5 before adding it. Calls that act on the signed-in user also add the token currently
 * held by UserCache. Each request then goes to the inherited post together with the caller's
 * callback. Results arrive only through that callback, and no method returns a value.
 */
package com.pelvoto.moblie.login.http;

import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.common.utils.MD5Utils;
import com.pelvoto.moblie.login.bean.RespLogin;
import com.pelvoto.moblie.login.bean.RespRegister;
import com.pelvoto.moblie.login.bean.RespVerifyMobile;
import com.pelvoto.moblie.user.cache.UserCache;

public class HttpLogin extends VolleyClient {


    /**
     * Endpoint addresses are public mutable statics, and each one is posted to by the method of
     * the same name below.
     */
    public static String register = "https://203.0.113.10/api/register";
    public static String tokenLogin = "https://203.0.113.10/api/tokenLogin";
    public static String login = "https://203.0.113.10/api/login";
    public static String userFindPasswd = "https://203.0.113.10/api/userFindPasswd";
    public static String userModifyPasswd = "https://203.0.113.10/api/userModifyPasswd";
    public static String userVerifyPasswd = "https://203.0.113.10/api/userVerifyPasswd";
    public static String userModifyMobile = "https://203.0.113.10/api/userModifyMobile";
    public static String verifyUserMobile = "https://203.0.113.10/api/verifyUserMobile";


    /**
     * 用户注册
     *
     * @param mobile      手机号
     * @param verifyCode  验证码
     * @param password    密码
     * @param respCallback
     */

    public static void register(String mobile, String verifyCode, String password, RespCallback<RespRegister> respCallback) {
        RequestParam params = new RequestParam();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        // Only the MD5Utils.Md5 result of the password is sent, under the key passwd, and never
        // the raw text.
        params.put("passwd", MD5Utils.Md5(password));
        post(register, params, respCallback);
    }


    /**
     * token登录
     *
     * @param respCallback
     */

    public static void tokenLogin(RespCallback<RespLogin> respCallback) {
        RequestParam params = new RequestParam();
        // No mobile or password is sent, so this request carries only whatever token UserCache
        // holds at call time.
        params.put("token",UserCache.getToken());
        post(tokenLogin, params, respCallback);
    }


    /**
     * 密码登录
     *
     * @param mobile       手机号
     * @param  password    密码
     * @param respCallback
     */

    public static void login(String mobile, String password, RespCallback<RespLogin> respCallback) {
        RequestParam params = new RequestParam();
        params.put("mobile", mobile);
        params.put("passwd", MD5Utils.Md5(password));
        post(login, params, respCallback);
    }

    /**
     * 找回密码
     *
     * @param mobile  手机号
     * @param password 密码
     * @param verifyCode 验证码
     * @param respCallback
     */

    public static void userFindPasswd(String mobile, String password, String verifyCode, RespCallback respCallback) {
        // Parameter order here is mobile, password, verifyCode, unlike register and
        // userModifyMobile, which take verifyCode before password, so callers must match it.
        RequestParam params = new RequestParam();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params.put("passwd", MD5Utils.Md5(password));
        post(userFindPasswd, params, respCallback);
    }


    /**
     * 密码修改
     *
     * @param oldPasswd 旧密码
     * @param newPasswd 新密码
     * @param respCallback
     */

    public static void userModifyPasswd(String oldPasswd, String newPasswd, RespCallback<RespString> respCallback) {
        RequestParam params = new RequestParam();
        // Both passwords pass through MD5Utils.Md5, and the token names the account whose password
        // changes.
        params.put("newPasswd", MD5Utils.Md5(newPasswd));
        params.put("oldPasswd", MD5Utils.Md5(oldPasswd));
        params.put("token",UserCache.getToken());
        post(userModifyPasswd, params, respCallback);
    }

    /**
     * 验证当前用户密码是否正确
     *
     * @param password     密码
     * @param respCallback
     */
    public static void userVerifyPasswd(String password, RespCallback<RespString> respCallback) {
        RequestParam params = new RequestParam();
        // The token names the account, and the password is sent in the same hashed form used at
        // login.
        params.put("token",UserCache.getToken());
        params.put("passwd", MD5Utils.Md5(password));
        post(userVerifyPasswd, params, respCallback);
    }


    /**
     * 修改手机号
     *
     * @param mobile       手机号
     * @param password     密码
     * @param verifyCode   验证码
     * @param respCallback
     */
    public static void userModifyMobile(String mobile, String verifyCode, String password, RespCallback<RespString> respCallback) {
        // The new mobile, its verification code, the hashed current password and the session token
        // all go out in one request.
        RequestParam params = new RequestParam();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params.put("passwd", MD5Utils.Md5(password));
        params.put("token",UserCache.getToken());
        post(userModifyMobile, params, respCallback);
    }


    /**
     * 验证手机号码是否已注册
     *
     * @param mobile       手机号
     * @param respCallback
     */

    public static void verifyUserMobile(String mobile, RespCallback<RespVerifyMobile> respCallback) {
        RequestParam params = new RequestParam();
        // No token is sent, so this works before login, and the reply's VerifyMobile.isRegister()
        // is true only for the flag "1".
        params.put("mobile", mobile);
        post(verifyUserMobile, params, respCallback);
    }
}
