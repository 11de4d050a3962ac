package com.pelvoto.common.utils;

import android.content.Context;

/**
 * Holds the Application context, set first thing in Application.onCreate.
 */
public class ToolsUtil {

    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getApplicationContext() {
        return context;
    }
}
