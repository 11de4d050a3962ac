/*
 * Shares one Gson instance with default settings across all callers.
 */
package com.pelvoto.common.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
