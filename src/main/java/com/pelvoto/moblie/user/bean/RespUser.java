/*
 * Response type whose BaseResp payload is a User.
 */
package com.pelvoto.moblie.user.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespUser extends BaseResp<User> {
}
