package com.pelvoto.moblie.shopping.bean;

import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.moblie.goods.bean.Goods;

import java.util.List;

/**
 * 购物车: its lines, total quantity and the total price of the selected lines.
 */
public class ShoppingList {
    private List<Goods> goods;
    private Integer totalQuantity;
    private Double totalPrice;

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public Integer getTotalQuantityInt() {
        return totalQuantity == null ? 0 : totalQuantity;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    /** Plain number text, parsed back with Double.parseDouble. */
    public String getTotalPriceString() {
        return totalPrice == null ? "" : NumberUtil.format(totalPrice);
    }
}
