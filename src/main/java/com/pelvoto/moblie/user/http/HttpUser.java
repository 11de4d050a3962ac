/*
 * Posts the cached user token to a fixed member-info endpoint through the inherited post helper,
 * and hands the response to the caller's callback as a RespUser.
 */
package com.pelvoto.moblie.user.http;

import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.moblie.user.bean.RespUser;
import com.pelvoto.moblie.user.cache.UserCache;

public class HttpUser extends VolleyClient {
	
	private static String getMemberInfo = "https://203.0.113.10/api/getMemberInfo";
	
	public static void getMemberInfo(RespCallback<RespUser> resp) {
		RequestParam params = new RequestParam();
		// The token is read when the method is called, so each request carries whatever the cache
		// holds at that moment.
		params.put("token", UserCache.getToken());
		post(getMemberInfo, params, resp, getMemberInfo);
	}
	
}
