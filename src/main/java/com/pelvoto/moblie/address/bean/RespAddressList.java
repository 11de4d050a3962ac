/*
 * Response type that fixes BaseListResp's element type to Address.
 */
package com.pelvoto.moblie.address.bean;

import com.pelvoto.common.bean.BaseListResp;

public class RespAddressList extends BaseListResp<Address>{
}
