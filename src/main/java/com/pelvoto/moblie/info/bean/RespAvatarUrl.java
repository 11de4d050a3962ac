/*
 * Binds BaseResp to an AvatarUrl payload and adds no members of its own.
 */
package com.pelvoto.moblie.info.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespAvatarUrl extends BaseResp<AvatarUrl> {

}
