/*
 * Response type carrying a list of Indent through the inherited BaseListResp.
 */
package com.pelvoto.moblie.info.indent.bean;

import com.pelvoto.common.bean.BaseListResp;

public class RespIndentList extends BaseListResp<Indent>
{

}
