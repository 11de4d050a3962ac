package com.pelvoto.common.bean;

import java.io.Serializable;

/**
 * Server envelope: status code, detail text and the data payload. "10000" is success.
 */
public class BaseResp<T> implements Serializable {

    private String status;
    private String detail;
    private T data;

    public boolean isSuccess() {
        return "10000".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;
    }

    public T getData() {
        return data;
    }
}
