/*
 * Binds BaseResp to a Follow payload and adds no members of its own.
 */
package com.pelvoto.moblie.info.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespFollow extends BaseResp<Follow> {

}
