/*
 * Binds BaseResp to an AnalyzeAccount payload and adds no members of its own.
 */
package com.pelvoto.moblie.info.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespAnalyzeAccount extends BaseResp<AnalyzeAccount> {

}
