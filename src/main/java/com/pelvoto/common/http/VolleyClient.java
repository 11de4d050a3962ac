/*
 * Process-wide Volley front end built on a static request queue and a shared header map. Each GET
 * and POST helper builds a FastRequest, sets its tag where one is given, disables caching, calls
 * the callback's onStart and enqueues the request. init must run before any helper or cancelAll,
 * because they all use the static queue, which is null until then. Every helper except
 * postWithoutCommonParams sends the shared headers. Tags let callers cancel groups of requests
 * with cancelAll.
 */
package com.pelvoto.common.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.utils.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

public class VolleyClient {
    public static final String HOST = "https://203.0.113.10/api/";

    public static final int DEFAULT_LIST_SIZE = 10;

    private static RequestQueue queue;
    /**
     * One map instance is handed to every request, so a change a caller makes to it affects all
     * later requests.
     */
    private static HashMap<String, String> mHeader;

    public static HashMap<String, String> getVolleyHeaders() {
        if (mHeader == null) {
            mHeader = new HashMap<String, String>();
        }
        // The entry is written again on every call, so it stays present even if a caller removed
        // it.
        mHeader.put("device", "1");
        return mHeader;
    }

    /**
     * 初始化Volley请求队列
     */
    public synchronized static void init() {
        // Each call replaces the queue. Requests left in an earlier queue can no longer be reached
        // by cancelAll.
        queue = Volley.newRequestQueue(ToolsUtil.getApplicationContext());
        queue.start();
    }

    /**
     * 所有Get请求实体方法（由此开始）
     *
     * @param url
     *            请求的URL
     */// HttpGet
    public static void get(
            String url, RequestParam params,
            BaseHttpRespCallback responseListener,
            final Context context) {
        FastRequest request = new FastRequest(FastRequest.Method.GET, url, params,  responseListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getVolleyHeaders();
            }

        };
        // The tag is the caller's simple class name, so all requests from instances of the same
        // class share one tag and are cancelled together.
        request.setTag(context.getClass().getSimpleName());
        // Caching is turned off, so Volley's response cache is never consulted for these requests.
        request.setShouldCache(false);
        // onStart runs synchronously on the caller's thread, before the request is enqueued.
        responseListener.onStart();
        queue.add(request);
        LogUtil.i("HttpClient", url + "?" + params.toString());
    }
    public static void get(
            String url, RequestParam params,
            BaseHttpRespCallback responseListener,
            final Object requestTag) {
        FastRequest request = new FastRequest(FastRequest.Method.GET,
                url, params,  responseListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getVolleyHeaders();
            }
        };
        // Any object can be the tag; cancelAll with that same tag drops every request still
        // pending under it.
        request.setTag(requestTag);
        request.setShouldCache(false);
        responseListener.onStart();
        queue.add(request);
        LogUtil.i("HttpClient", url + "?" + params.toString());
    }

    /**
     * 所有Post请求实体方法（由此开始）
     *
     * @param url
     *            请求的URL
     */// HttpPost
    public static void post(String url,
            RequestParam params,
                            BaseHttpRespCallback responseListener) {
        // No tag is set, so cancelAll cannot target this request.
        FastRequest request = new FastRequest(FastRequest.Method.POST, url, params,  responseListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getVolleyHeaders();
            }
        };
        request.setShouldCache(false);
        responseListener.onStart();
        queue.add(request);
        LogUtil.i("HttpClient", url + "?" + params.toString());
    }
    public static void post(String url,
                            RequestParam params,
                            BaseHttpRespCallback responseListener,
                            Object queueTag) {
        // Earlier requests still pending under this tag are cancelled first. For example, two
        // quick posts tagged X leave only the second one live.
        cancelAll(queueTag);
        FastRequest request = new FastRequest(
                FastRequest.Method.POST, url, params,  responseListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getVolleyHeaders();
            }
        };
        request.setTag(queueTag);
        request.setShouldCache(false);
        responseListener.onStart();
        queue.add(request);
        LogUtil.i("HttpClient", url + "?" + params.toString());
    }

    public static void postWithoutCommonParams(String url,
                            RequestParam params,
                            BaseHttpRespCallback responseListener,
                            Object queueTag) {
        // The anonymous subclass does not override getHeaders, so the shared map from
        // getVolleyHeaders is not sent.
        FastRequest request = new FastRequest(
                FastRequest.Method.POST, url, params,  responseListener) {
        };
        request.setTag(queueTag);
        request.setShouldCache(false);
        responseListener.onStart();
        queue.add(request);
        LogUtil.i("HttpClient", url + "?" + params.toString());
    }

    public static void post(String url, RequestParam params, BaseHttpRespCallback responseListener, Context context) {
        FastRequest request = new FastRequest(
                FastRequest.Method.POST, url, params,  responseListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getVolleyHeaders();
            }
        };
        // Tagged like the Context-based get, so one cancelAll with the class name covers both GETs
        // and POSTs from that component.
        request.setTag(context.getClass().getSimpleName());
        request.setShouldCache(false);
        responseListener.onStart();
        queue.add(request);
        LogUtil.i("HttpClient", url + "?" + params.toString());
    }

    /**
     * 取消对应tag的全部请求
     */
    public static void cancelAll(Object tag) {
        // Also called by the tagged post helper to drop older requests before sending a new one.
        queue.cancelAll(tag);
    }
}
