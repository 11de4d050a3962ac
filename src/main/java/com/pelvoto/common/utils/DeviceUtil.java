package com.pelvoto.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Screen and package facts, read through the Application context.
 */
public class DeviceUtil {

    private static float density() {
        return ToolsUtil.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int getScreenWidth() {
        return ToolsUtil.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHight() {
        return ToolsUtil.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = ToolsUtil.getApplicationContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Keeps the soft keyboard hidden when the screen opens.
     */
    public static void hideIme(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
