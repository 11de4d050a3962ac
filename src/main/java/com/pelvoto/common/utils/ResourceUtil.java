package com.pelvoto.common.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.IOException;

/**
 * Resources and assets read through the Application context.
 */
public class ResourceUtil {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ToolsUtil.getApplicationContext(), colorRes);
    }

    public static int getDimensionPixelOffset(int dimenRes) {
        return ToolsUtil.getApplicationContext().getResources().getDimensionPixelOffset(dimenRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(ToolsUtil.getApplicationContext(), drawableRes);
    }

    /**
     * The whole asset file as UTF-8 text, or "" when it cannot be read.
     */
    public static String getAssetFileContent(String assetName) {
        try {
            return new String(FileUtil.readBytes(ToolsUtil.getApplicationContext().getAssets().open(assetName)), "UTF-8");
        } catch (IOException e) {
            LogUtil.e("ResourceUtil", e.getMessage());
            return "";
        }
    }
}
