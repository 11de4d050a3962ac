/*
 * Volley request that carries a RequestParam in one of three ways: as a query string for GET, as
 * form fields, or as a multipart body. For GET, the constructor rewrites the URL when URL params
 * exist. getParams supplies form fields only for params that are not multipart. getBody serializes
 * the form params through the superclass or writes the multipart entity. getBodyContentType reads
 * the content type from the entity that getBody stored. For multipart params getBody must
 * therefore run before getBodyContentType, because multipartEntity is assigned only there.
 */
package com.pelvoto.common.http;

import android.util.Log;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class FastRequest extends BaseRequst {

    private RequestParam params;
    private SimpleMultipartEntity multipartEntity;
    /**
     * Read only in the constructor. Field initializers run right after super(...) returns, so the
     * field is already true there.
     */
    private boolean isUrlEncodingEnabled = true;

    public FastRequest(int method, String url, BaseHttpRespCallback httpResponseListener) {
        super(method, url, httpResponseListener);
    }

    public FastRequest(int method, String url, RequestParam params, BaseHttpRespCallback httpResponseListener) {
        super(method, url, httpResponseListener);
        // Only GET with a non-empty URL-param map changes the URL. Any other method keeps the URL
        // as given and carries params in the body.
        if (method == Method.GET && params != null && params.getUrlParams() != null && params.getUrlParams().size() > 0) {
            mUrl = getUrlWithQueryString(isUrlEncodingEnabled, url, params);
        }
        this.params = params;
    }

    /**
     * Only spaces are encoded, as %20. A null url returns null, and an empty or bare "?" param
     * string leaves the url unchanged. Example: url "a b?x=1" with param string "y=2" gives
     * "a%20b?x=1&y=2", using "&" because a "?" is already present.
     */
    public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url, RequestParam params) {
        if (url == null)
            return null;

        if (shouldEncodeUrl) {
            url = url.replace(" ", "%20");
        }

        if (params!= null) {
            String paramString = params.getParamString().trim();
            if (!paramString.equals("") && !paramString.equals("?")) {
                url += url.contains("?") ? "&" : "?";
                url += paramString;
            }
        }
        return url;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = null;
        // Multipart params return null here, so no form fields come from them.
        if (params != null && !params.isMultipartParams()) {
            map = params.getUrlParams();
        } else {
            map = null;
        }
        return map;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        if (params == null) {
            body = null;
        } else if (!params.isMultipartParams()) {
            body = super.getBody();
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // Kept in the field so getBodyContentType can return this entity's content type.
                multipartEntity = params.getMuiltipartEntity();
                multipartEntity.writeTo(baos);
            } catch (IOException e) {
                Log.e("allan-volley", "file can not be found!");
                e.printStackTrace();
                // The IO failure is rethrown as AuthFailureError, the checked exception getBody is
                // allowed to throw, so it ends this request instead of sending an empty body.
                throw new AuthFailureError("file can not be found!", e);
            }
            body = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        String headValue;
        if (params == null) {
            headValue = super.getBodyContentType();
        } else {
            // Multipart bodies take their content type from the entity, which must already have
            // been set by getBody.
            headValue = params.isMultipartParams() ? multipartEntity
                    .getContentTypeValue() : super.getBodyContentType();
        }
        return headValue;
    }
}
