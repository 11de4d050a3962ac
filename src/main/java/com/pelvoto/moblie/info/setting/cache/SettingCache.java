/*
 * Stores the detail-switch flag in a preference store named "SettingCache". The store is created
 * on first access, with double-checked locking on a shared lock object. deleteUser calls delete on
 * the store and drops the reference.
 */
package com.pelvoto.moblie.info.setting.cache;

import com.pelvoto.common.utils.PreferenceUtil;
import com.pelvoto.moblie.user.bean.User;

public class SettingCache {
    static private User mUser;
    static private PreferenceUtil userPreference;
    private static Byte[] lock = new Byte[0];
    private static String cacheName = "SettingCache";


    /**
     * 获取 、设置：明细开关
     */
    public static void setIsDetailSwitch(boolean isSwitch) {
        getPreferenceUtil().set("isSwitch", isSwitch);
    }

    public static boolean isDetailSwitch() {
        // false is passed as the default, used when the flag has not been stored.
        return getPreferenceUtil().get("isSwitch", false);
    }


    private static PreferenceUtil getPreferenceUtil() {
        if (userPreference == null) {
            synchronized (lock) {
                if (userPreference == null) {
                    userPreference = new PreferenceUtil(cacheName);
                }
            }
        }
        return userPreference;
    }

    /**
     * 清除数据
     */
    public static void deleteUser() {
        getPreferenceUtil().delete();
        mUser = null;
        // Clearing the reference makes the next getPreferenceUtil call build a new PreferenceUtil.
        userPreference = null;
    }
}
