/*
 * Response type that binds BaseResp to a VerifyMobile payload for the mobile check.
 */
package com.pelvoto.moblie.login.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespVerifyMobile extends BaseResp<VerifyMobile> {
}
