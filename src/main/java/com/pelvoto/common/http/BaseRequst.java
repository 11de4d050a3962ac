package com.pelvoto.common.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Request whose body bytes go to the listener's onSuccess. onFinish follows both success and
 * error. mUrl may be rewritten by subclasses (GET query string), so getUrl returns it.
 */
public class BaseRequst extends Request<byte[]> {

    protected String mUrl;
    private final BaseHttpRespCallback mListener;

    public BaseRequst(int method, String url, BaseHttpRespCallback listener) {
        super(method, url, listener);
        mUrl = url;
        mListener = listener;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // GzipParser returns null for a body it cannot unzip, which is reported as a parse error.
        byte[] data = GzipParser.parse(response.data);
        return data == null ? Response.<byte[]>error(new ParseError(response)) : Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onSuccess(response);
        mListener.onFinish();
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        mListener.onFinish();
    }
}
