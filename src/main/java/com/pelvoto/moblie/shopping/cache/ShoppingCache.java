/*
 * Keeps the shopping-cart item count in a preference store named by mCacheName. The store is
 * reached through a weakly held PreferenceUtil that getPreferenceUtil rebuilds when the reference
 * is unset or has been cleared. delete wipes the store and drops the reference, so the next access
 * builds a fresh one.
 */
package com.pelvoto.moblie.shopping.cache;

import com.pelvoto.common.utils.PreferenceUtil;

import java.lang.ref.WeakReference;

/**
 * 购物车缓存
 */
public class ShoppingCache {

    private static WeakReference<PreferenceUtil> mPreferenceUtil;
    private static final String mCacheName = "shoppingCache";


    /**
     * 0 is passed as the fallback value for a count that was never saved.
     */
    public static int getShoppingCnt() {
        return getPreferenceUtil().get("shoppingCnt",0);
    }

    public static void saveShoppingCnt(int cnt) {
        getPreferenceUtil().set("shoppingCnt",cnt);
    }

    private static PreferenceUtil getPreferenceUtil(){
        if (mPreferenceUtil == null){
            mPreferenceUtil = new WeakReference<>(new PreferenceUtil(mCacheName));
        }
        if (mPreferenceUtil.get() == null){
            mPreferenceUtil = new WeakReference<>(new PreferenceUtil(mCacheName));
        }
        return mPreferenceUtil.get();
    }


    public static void delete(){
        getPreferenceUtil().delete();
        mPreferenceUtil = null;
    }

}
