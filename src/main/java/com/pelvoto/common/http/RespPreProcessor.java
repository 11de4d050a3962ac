/*
 * Hook that runs between parsing a response and delivering it. onRespProcess decides whether the
 * parsed result counts as success, and onRespFailureProcess sees network errors first.
 */
package com.pelvoto.common.http;

import com.android.volley.VolleyError;
import com.pelvoto.common.bean.BaseResp;

public interface RespPreProcessor<T extends BaseResp> {

    /**
     * 在这通过数据进行登录等行为。 在返回 response 信息还没回调给页面前执行
     */
     boolean onRespProcess(T result);

    /**
     * 在这进行请求失败拦截操作。在这里添加想要的操作
     */
     void onRespFailureProcess(VolleyError volleyError);


}
