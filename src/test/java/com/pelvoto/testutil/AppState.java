package com.pelvoto.testutil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.pelvoto.common.utils.ACache;
import com.pelvoto.moblie.address.CityUtil;
import com.pelvoto.moblie.info.setting.cache.SettingCache;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.moblie.user.bean.User;
import com.pelvoto.moblie.user.cache.UserCache;

import java.lang.reflect.Field;

import shopserver.ShopServer;

/**
 * Robolectric keeps the app's static fields from one test to the next while it gives each test new
 * preferences and files: this clears what the app and Glide hold in statics, restores the server's seed and
 * points the proxy settings at it. Call it first in each test's setup.
 */
public final class AppState {
    public static final String SHOP_TOKEN = "seed-token-shop";
    public static final String KA_TOKEN = "seed-token-ka";
    public static final String SHOP_MOBILE = "13800000001";
    public static final String KA_MOBILE = "13800000002";
    public static final String PASSWORD = "12345678";

    private AppState() {
    }

    public static ShopServer reset() {
        clear(UserCache.class, "mUser", "userPreference");
        clear(SettingCache.class, "mUser", "userPreference");
        clear(ShoppingCache.class, "mPreferenceUtil");
        clear(CityUtil.class, "courier", "kaCourier");
        clear(MainAct.class, "activity");
        clear(Glide.class, "glide");
        clear(DiskLruCacheWrapper.class, "wrapper");
        HttpHelper.followIds = "";
        LocationConfig.location = "";
        LocationConfig.isRefreshRegion = false;
        return TestServer.fresh();
    }

    /** Caches a seeded account's session as the login screen does (token, approval, KA flag). */
    public static void loginAs(String token, int verifyStatus, int isKaCompany) {
        User user = new User();
        user.setToken(token);
        user.setIsLogin(true);
        user.setVerifyStatus(verifyStatus);
        user.setIsKaCompany(isKaCompany);
        UserCache.setUser(user);
        ACache.get().put("isKaCompany", String.valueOf(isKaCompany));
    }

    public static void loginShop() {
        loginAs(SHOP_TOKEN, 2, 1);
    }

    public static void loginKa() {
        loginAs(KA_TOKEN, 2, 2);
    }

    private static void clear(Class<?> type, String... names) {
        try {
            for (String name : names) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
