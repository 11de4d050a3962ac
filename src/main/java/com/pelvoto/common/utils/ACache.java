/*
 * Persistent string store that keeps one file per key in a directory named ACache under the app's
 * files dir. Every instance points at the same directory, so values written through one are read
 * through any other. Values are stored as UTF-8 text. JSON objects go through their string form,
 * and read errors come back as null or an empty object.
 */
package com.pelvoto.common.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * App-wide persistent string store, one file per key in the app's files dir. get(ctx) and get()
 * give the same store.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // mkdirs returns false when the directory already exists; that result is ignored.
        dir.mkdirs();
    }

    public static ACache get(Context ctx) {
        // A new instance on each call, but all of them use the same directory and therefore the
        // same files.
        return new ACache(new File(ctx.getApplicationContext().getFilesDir(), "ACache"));
    }

    public static ACache get() {
        return get(ToolsUtil.getApplicationContext());
    }

    private File file(String key) {
        // The file is named by the key's hashCode, so keys with equal hashes share a file; "Aa"
        // and "BB" both hash to 2112.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates the file, so put replaces any earlier value for the key.
            out = new FileOutputStream(file(key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            // Failures are only logged; the caller is not told that the write failed.
            LogUtil.e("ACache", e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void put(String key, JSONObject value) {
        // Stored as its JSON text, so getAsString returns that text too.
        put(key, value.toString());
    }

    /**
     * null when the key is missing.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(FileUtil.readBytes(new FileInputStream(file)), "UTF-8");
        } catch (IOException e) {
            LogUtil.e("ACache", e.getMessage());
            return null;
        }
    }

    /**
     * An empty JSONObject when the key is missing or does not hold one.
     */
    public JSONObject getAsJSONObject(String key) {
        String value = getAsString(key);
        if (value != null) {
            try {
                // Text that is not a JSON object falls through to the empty object below.
                return new JSONObject(value);
            } catch (JSONException e) {
                LogUtil.e("ACache", e.getMessage());
            }
        }
        return new JSONObject();
    }

    public boolean remove(String key) {
        // false when there was no file for the key or it could not be deleted.
        return file(key).delete();
    }
}
