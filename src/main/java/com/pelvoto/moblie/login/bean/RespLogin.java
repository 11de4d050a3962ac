/*
 * Response type that binds the shared BaseResp envelope to a Login payload.
 */
package com.pelvoto.moblie.login.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespLogin extends BaseResp<Login> {
}
