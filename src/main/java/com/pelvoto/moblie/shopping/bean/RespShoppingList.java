/*
 * Fixes BaseResp's type argument to ShoppingList, giving a concrete response class.
 */
package com.pelvoto.moblie.shopping.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespShoppingList extends BaseResp<ShoppingList> {
}
