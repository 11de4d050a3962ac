/*
 * Names BaseResp specialized to a single GoodsDetail payload object.
 */
package com.pelvoto.moblie.goods.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespGoodsDetail extends BaseResp<GoodsDetail> {
}
