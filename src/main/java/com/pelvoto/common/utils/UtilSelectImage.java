package com.pelvoto.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folder for the avatar taken or cropped before upload.
 */
public class UtilSelectImage {

    public static final String PASH = Environment.getExternalStorageDirectory().getPath() + "/pelvoto/image/";

    /**
     * Writes bm as a JPEG to PASH + fileName. Failures are only logged.
     */
    public static void saveBitmap(Bitmap bm, String fileName) {
        File dir = new File(PASH);
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.e("UtilSelectImage", e.getMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
