/*
 * Names BaseListResp specialized to Goods, so its list holds Goods entries.
 */
package com.pelvoto.moblie.goods.bean;

import com.pelvoto.common.bean.BaseListResp;

public class RespGoods extends BaseListResp<Goods> {}
