package com.pelvoto.common.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
        InputStream in = null;
        try {
            in = ToolsUtil.getApplicationContext().getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e("ResourceUtil", e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
