package com.pelvoto.common.callback;

/**
 * Result listener. Both callbacks do nothing by default, so a caller overrides the one it needs.
 */
public class ResultCallback<T> {

    public void onResult() {
    }

    public void onResult(T result) {
    }
}
