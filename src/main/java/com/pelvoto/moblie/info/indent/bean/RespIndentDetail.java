/*
 * Response type carrying one IndentDetail through the inherited BaseResp generic.
 */
package com.pelvoto.moblie.info.indent.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespIndentDetail extends BaseResp<IndentDetail>
{

}
