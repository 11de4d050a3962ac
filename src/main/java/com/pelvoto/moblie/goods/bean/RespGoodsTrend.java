package com.pelvoto.moblie.goods.bean;

import com.pelvoto.common.bean.BaseResp;

/** 商品走势 */
public class RespGoodsTrend extends BaseResp<ContentGoodsTrend> {}
