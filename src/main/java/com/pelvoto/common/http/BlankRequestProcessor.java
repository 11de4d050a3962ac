/*
 * Default pre-processor that accepts a parsed response only when it is non-null and reports
 * success. It does nothing on network errors.
 */
package com.pelvoto.common.http;

import com.android.volley.VolleyError;
import com.pelvoto.common.bean.BaseResp;

public class BlankRequestProcessor<T extends BaseResp> implements RespPreProcessor<T> {

	@Override
	public boolean onRespProcess(T result) {
		return result != null && result.isSuccess();
	}

	@Override
	public void onRespFailureProcess(VolleyError volleyError) {

	}
}
