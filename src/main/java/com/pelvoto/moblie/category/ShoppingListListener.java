/*
 * Lets screens share one cart goods list: update writes it and onResume reads it.
 */
package com.pelvoto.moblie.category;

import com.pelvoto.moblie.goods.bean.Goods;

import java.util.List;

public interface ShoppingListListener {
    void setShoppingList(List<Goods> shoppingList);

    List<Goods> getShoppingList();
}
