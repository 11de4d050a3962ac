/*
 * Keeps the current User in memory and mirrors its fields into a preferences store named by
 * cacheName. getUser builds the User from stored values on first use and returns that same
 * instance until setUser or deleteUser clears it. setUser writes every field and drops the
 * in-memory copy, so the next getUser reloads from storage. The PreferenceUtil is created lazily
 * and discarded by deleteUser, so a later access creates a new one.
 */
package com.pelvoto.moblie.user.cache;

import com.pelvoto.common.utils.PreferenceUtil;
import com.pelvoto.moblie.user.bean.User;

public class UserCache {

    private static volatile PreferenceUtil userPreference;
    private static Byte[] lock = new Byte[]{};
    private static String cacheName = "userInfo";//缓存名
    /**
     * Volatile so that the unlocked null check in getUser sees a User assigned inside the lock.
     */
    private static volatile User mUser;
    private static String token;

    /**
     * 获取User
     */
    public static User getUser() {
        // Fast path with no locking once a User is loaded.
        if (mUser != null) {
            return mUser;
        }

        synchronized (UserCache.class) {
            User user;
            // Rechecked under the lock, because another thread may have loaded the User between
            // the first check and acquiring the lock.
            if (mUser == null) {
                PreferenceUtil pu = getPreferenceUtil();
                user = new User();
                user.setShopName(pu.get("shopName"));
                user.setShopkeeperName(pu.get("shopkeeperName"));
                user.setMobile(pu.get("mobile"));
                user.setImageUrl(pu.get("imageUrl"));
                // Defaults for missing keys match the fallbacks in User's ...Int getters:
                // verifyStatus 1, counts 0, isKaCompany 1.
                user.setVerifyStatus(pu.get("verifyStatus", 1));
                user.setSubmitOrderAmount(pu.get("submitOrderAmount", 0));
                user.setConfirmOrderAmount(pu.get("confirmOrderAmount", 0));
                user.setDeliveryOrderAmount(pu.get("deliveryOrderAmount", 0));
                user.setServiceHotline(pu.get("serviceHotline"));
                user.setToken(pu.get("token"));
                user.setIsLogin(pu.get("isLogin", false));
                user.setShoppingListCnt(pu.get("shoppingListCnt", 0));
                user.setIsKaCompany(pu.get("isKaCompany", 1));


                mUser = user;
            }
            return mUser;
        }
    }

    /**
     * 保存User
     */
    public static void setUser(User user) {
        if (user == null) {
            return;
        }

        synchronized (UserCache.class) {
            // Clearing the cached instance makes the next getUser rebuild from the values written
            // below, so the caller's User object is not kept.
            mUser = null;
            PreferenceUtil pu = getPreferenceUtil();
            pu.set("shopName", user.getShopNameString());
            pu.set("shopkeeperName", user.getShopkeeperNameString());
            pu.set("mobile", user.getMobileString());
            pu.set("imageUrl", user.getImageUrlString());
            // The ...Int getters replace null with defaults, so each field is stored as a
            // primitive int.
            pu.set("verifyStatus", user.getVerifyStatusInt().intValue());
            pu.set("submitOrderAmount", user.getSubmitOrderAmountInt().intValue());
            pu.set("confirmOrderAmount", user.getConfirmOrderAmountInt().intValue());
            pu.set("deliveryOrderAmount", user.getDeliveryOrderAmountInt().intValue());
            pu.set("serviceHotline", user.getServiceHotlineString());
            pu.set("isLogin", user.isLogin());
            pu.set("token", user.getTokenString());
            pu.set("shoppingListCnt", user.getShoppingListCntInt().intValue());
            pu.set("isKaCompany", user.getIsKaCompany().intValue());
        }
    }


    /**
     * 获取Token
     */
    public static String getToken () {
        return getUser().getToken();
    }

    /**
     * 获取PreferenceUtil
     */
    private static PreferenceUtil getPreferenceUtil() {
        // Double-checked creation, guarded by lock rather than by the class monitor that getUser
        // and setUser hold.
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
     * 删除user
     */
    public static synchronized void deleteUser() {
        // Calls delete on the store, then drops both the cached User and the PreferenceUtil so
        // that each is recreated on the next access.
        getPreferenceUtil().delete();
        mUser = null;
        userPreference = null;
    }

}
