/*
 * Fixes BaseResp's type argument to ShoppingPreOrder, giving a concrete response class.
 */
package com.pelvoto.moblie.shopping.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespShoppingPreOrder extends BaseResp<ShoppingPreOrder> {
}
