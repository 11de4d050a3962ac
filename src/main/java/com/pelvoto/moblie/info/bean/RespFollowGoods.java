package com.pelvoto.moblie.info.bean;

import com.pelvoto.common.bean.BaseListResp;

/**
 * 关注商品列表返回
 */
public class RespFollowGoods extends BaseListResp<FollowGoods> {
}
