package com.pelvoto.moblie.shopping.bean;

import com.pelvoto.common.bean.BaseResp;

/**
 * Desc    : 物流价格
 */
public class RespLogisticsPrice extends BaseResp<LogisticsPrice>{}
