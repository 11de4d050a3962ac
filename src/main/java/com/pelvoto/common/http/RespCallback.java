/*
 * Base callback that turns raw response bytes into a typed BaseResp and routes it. onSuccess
 * decodes the bytes with the platform default charset and parses them leniently with Gson into
 * resultType. The pre-processor, by default a BlankRequestProcessor, then picks onProcessSuccess
 * or onProcessFailure; with a null pre-processor every parsed result counts as success. Network
 * errors go to the pre-processor's failure hook and then to onProcessFailure(null). Parse failures
 * never throw: they produce an object whose status is "10001".
 */
package com.pelvoto.common.http;

import com.android.volley.VolleyError;
import com.pelvoto.common.bean.BaseResp;
import com.pelvoto.common.utils.GsonUtil;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public abstract class RespCallback<T extends BaseResp> implements BaseHttpRespCallback {
    protected int refreshMode = MODE_REFRESH;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD = 2;

    private Class<T> resultType;
    private String tag = RespCallback.class.getSimpleName();
    private RespPreProcessor<T> preProcessor;

    public RespCallback(Class<T> resultType) {
        preProcessor = new BlankRequestProcessor<T>();
        this.resultType = resultType;
    }

    public RespCallback(Class<T> resultType, RespPreProcessor<T> responsePreProcessor) {
        this.resultType = resultType;
        preProcessor = responsePreProcessor;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.e(tag, error.getMessage());
        if (preProcessor != null) {
            preProcessor.onRespFailureProcess(error);
        }
        onProcessFailure(null);
    }

    @Override
    public void onSuccess(byte[] response) {
        // A null body is ignored: neither onProcessSuccess nor onProcessFailure runs.
        if (response != null) {
            String resultString = new String(response);
            LogUtil.i(tag, resultString);
            T object = toObject(resultString);
            if (preProcessor == null) {
                onProcessSuccess(object);
            } else {
                // With the default processor, a parse failure leads here to onProcessFailure, as
                // long as status "10001" does not count as success.
                if (preProcessor.onRespProcess(object)) {
                    onProcessSuccess(object);
                } else {
                    onProcessFailure(object);
                }
            }
        }
    }

    public abstract void onProcessSuccess(T t);

    public void onProcessFailure(T t) {
    }

    /**
     * Null results are ignored; otherwise the response's detail text is shown.
     */
    public void showToast(T t) {
        if (t != null) {
            ToastUtil.show(t.getDetail());
        }
    }

    public T toObject(String jsonStr) {
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(jsonStr));
            jsonReader.setLenient(true);
            return  GsonUtil.getGson().fromJson(jsonReader, resultType);
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage());
        }
        // Parsing failed: fall back to an empty result flagged with status "10001"
        try {
            // Needs an accessible no-argument constructor. If newInstance fails, the code falls
            // through to a plain BaseResp.
            T t = resultType.newInstance();
            t.setStatus("10001");
            return t;
        } catch (Exception e) {

        }
        T t = (T) new BaseResp();
        t.setStatus("10001");
        return t;
    }

    /**
     * Passing null makes every parsed response go to onProcessSuccess.
     */
    public void setPreProcessor(RespPreProcessor<T> preProcessor) {
        this.preProcessor = preProcessor;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}
