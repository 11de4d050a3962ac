/*
 * Turns an image uri from a picker into a file path. It handles file uris first, then document
 * uris by provider authority, then plain content uris, each resolved through the provider's data
 * column. Whatever does not resolve falls back to the uri's own path.
 */
package com.pelvoto.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class ImageUtil {

    /**
     * File path of a picked image: file uris, media/download/external-storage documents and plain
     * content uris. Falls back to the uri's own path.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document uris exist from KitKat on; on older systems this branch is skipped and content
        // uris go straight to the query further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids look like "type:id", so split[1] is the piece after the first colon. An
            // id with no colon leaves one element, and the branches guarded by split.length skip
            // it.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // Download ids are plain numbers; a non-numeric id throws
                    // NumberFormatException, which is caught so the uri path fallback is used
                    // instead.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    String path = getDataColumn(context, contentUri, null, null);
                    if (path != null) {
                        return path;
                    }
                } catch (NumberFormatException ignored) {
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // Looks the image up by its _id in the external images table.
                String path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
                if (path != null) {
                    return path;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            if (path != null) {
                return path;
            }
        }
        return uri.getPath();
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Asks only for the data column. No row, or any exception, ends in null, and the
            // cursor is closed whenever one was opened.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            LogUtil.e("ImageUtil", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
