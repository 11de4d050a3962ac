package com.pelvoto.common.utils;

import java.util.HashMap;

public class UrlUtil {

    /**
     * Query parameters of url, keys in lower case ("goodsId" reads as "goodsid"). Never null;
     * empty when there is no query.
     */
    public static HashMap<String, String> URLRequest(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (url == null || url.indexOf('?') < 0) {
            return map;
        }
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].length() > 0) {
                map.put(kv[0].toLowerCase(), kv.length > 1 ? kv[1] : "");
            }
        }
        return map;
    }
}
