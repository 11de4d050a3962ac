package com.pelvoto.common.utils;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * The image file's bytes, Base64-encoded; "" when the file cannot be read.
     */
    public static String getBitmapToBase64(String filePath) {
        try {
            return Base64.encodeToString(FileUtil.readBytes(new FileInputStream(filePath)), Base64.DEFAULT);
        } catch (IOException e) {
            LogUtil.e("BitmapUtil", e.getMessage(), e);
            return "";
        }
    }
}
