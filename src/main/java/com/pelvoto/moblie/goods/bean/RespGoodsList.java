/*
 * Names BaseListResp specialized so its list holds GoodsList entries.
 */
package com.pelvoto.moblie.goods.bean;

import com.pelvoto.common.bean.BaseListResp;

public class RespGoodsList extends BaseListResp<GoodsList> {}
