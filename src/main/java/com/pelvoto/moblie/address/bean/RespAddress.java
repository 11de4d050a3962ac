/*
 * Response type that fixes BaseResp's payload to a single Address.
 */
package com.pelvoto.moblie.address.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespAddress extends BaseResp<Address>{
}
