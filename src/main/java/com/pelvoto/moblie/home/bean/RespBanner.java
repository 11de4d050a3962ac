/*
 * Response type for banner lists, carrying Banner items through BaseListResp.
 */
package com.pelvoto.moblie.home.bean;

import com.pelvoto.common.bean.BaseListResp;

public class RespBanner extends BaseListResp<Banner> {

}
