/*
 * Treats a user as signed in when the cached user's token is non-empty. One variant also opens the
 * login screen when that check fails.
 */
package com.pelvoto.moblie.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvoto.moblie.login.LoginActivity;
import com.pelvoto.moblie.user.cache.UserCache;

public class UserHelper {

    /**
     * 判断是否已登录
     */
    public static boolean isLogin () {
        if (TextUtils.isEmpty(UserCache.getUser().getToken())) {
            return false;
        }
        return true;
    }



    /**
     * 判断是否已登录，未登录时打开登录页
     */
    public static boolean isLogin (Activity activity) {
        if (TextUtils.isEmpty(UserCache.getUser().getToken())) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        }
        return true;
    }

}
