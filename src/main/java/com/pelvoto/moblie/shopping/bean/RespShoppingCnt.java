/*
 * Fixes BaseResp's type argument to ShoppingCnt, giving a concrete response class.
 */
package com.pelvoto.moblie.shopping.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespShoppingCnt extends BaseResp<ShoppingCnt> {
}
