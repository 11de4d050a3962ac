/*
 * LRU map from string keys to byte arrays. Because sizeOf is not overridden, maxSize counts
 * entries, not bytes.
 */
package com.pelvoto.common.http;

import android.support.v4.util.LruCache;

public class LruDiskCache extends LruCache<String, byte[]> {

    public LruDiskCache(int maxSize) {
        super(maxSize);
    }
}
