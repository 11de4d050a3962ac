/*
 * Fixes BaseResp's type argument to ShoppingConfirmOrder, giving a concrete response class.
 */
package com.pelvoto.moblie.shopping.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespShoppingConfirmOrder extends BaseResp<ShoppingConfirmOrder> {
}
