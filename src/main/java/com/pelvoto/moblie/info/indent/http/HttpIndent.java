/*
 * Sends the order list, order detail and cancel-order requests through the post method inherited
 * from VolleyClient. Each call builds a fresh RequestParam with the current UserCache token plus
 * its own fields. It then passes its typed callback on, so results reach the caller only through
 * RespCallback and never as a return value.
 */
package com.pelvoto.moblie.info.indent.http;

import com.pelvoto.common.bean.RespString;
import com.pelvoto.common.http.RequestParam;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.moblie.info.indent.bean.RespIndentDetail;
import com.pelvoto.moblie.info.indent.bean.RespIndentList;
import com.pelvoto.moblie.user.cache.UserCache;

public class HttpIndent extends VolleyClient
{
	//获取订单列表
	private static final String getOrders = "https://203.0.113.1/api/getOrders";
	//获取订单详情
	private static final String getOrderDetail = "https://203.0.113.1/api/getOrderDetail";
	//取消订单
	private static final String cancelOrder = "https://203.0.113.1/api/cancelOrder";
	
	//获取订单列表
	public static void getOrders(int page, String orderType, RespCallback<RespIndentList> resCallback)
	{
		// A new parameter set per call keeps requests from sharing fields.
		RequestParam params = new RequestParam();
		params.put("token", UserCache.getToken());
		// Numbers are sent as text.
		params.put("page", page + "");
		params.put("orderType", orderType);
		// pageSize comes from the inherited DEFAULT_LIST_SIZE, so the page length is not chosen
		// per call.
		params.put("pageSize", DEFAULT_LIST_SIZE + "");
		
		post(getOrders, params, resCallback);
	}
	
	//获取订单详情
	public static void getOrderDetail(String orderID, RespCallback<RespIndentDetail> resCallback)
	{
		RequestParam params = new RequestParam();
		params.put("token", UserCache.getToken());
		params.put("orderID", orderID);
		
		post(getOrderDetail, params, resCallback);
	}
	
	//取消订单
	public static void cancelOrder(String orederId, RespCallback<RespString> resCallback)
	{
		RequestParam params = new RequestParam();
		params.put("token", UserCache.getToken());
		// This request uses the key orderId, while getOrderDetail sends orderID; each key is sent
		// exactly as written.
		params.put("orderId", orederId);
		
		post(cancelOrder, params, resCallback);
	}
}
