package com.pelvoto.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters. A null value is sent as "", since Volley rejects null form values.
 */
public class RequestParam {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        urlParams.put(key, value == null ? "" : value);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * Query string "k=v&k2=v2", url-encoded as UTF-8.
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * Only string parameters can be put, so the body is always url-encoded.
     */
    public boolean isMultipartParams() {
        return false;
    }

    public SimpleMultipartEntity getMuiltipartEntity() {
        return new SimpleMultipartEntity(urlParams);
    }

    @Override
    public String toString() {
        return getParamString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
