/*
 * Callback contract for one request: start and finish hooks, success with the raw response bytes,
 * and Volley's error callback.
 */
package com.pelvoto.common.http;

import com.android.volley.Response;

public interface BaseHttpRespCallback extends Response.ErrorListener {
    void onSuccess(byte[] response);

    void onStart();

    void onFinish();
}
