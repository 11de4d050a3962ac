package com.pelvoto.moblie.goods.bean;

import com.pelvoto.common.bean.BaseListResp;

/** 直送 超市 商品列表 */
public class RespCommodityList extends BaseListResp<CommodityList>  {}
