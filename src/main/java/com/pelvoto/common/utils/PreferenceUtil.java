package com.pelvoto.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named key/value store over SharedPreferences. Instances hold no state of their own, so one may
 * be re-created for the same name at any time.
 */
public class PreferenceUtil {

    private final SharedPreferences sp;

    public PreferenceUtil(String name) {
        sp = ToolsUtil.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is missing.
     */
    public String get(String key) {
        return sp.getString(key, "");
    }

    public int get(String key, int def) {
        return sp.getInt(key, def);
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void set(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Clears every value of this store.
     */
    public void delete() {
        sp.edit().clear().apply();
    }
}
