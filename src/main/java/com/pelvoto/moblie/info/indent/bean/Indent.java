/*
 * One order row from the order list. Its getters default missing numbers: a total price of 0
 * passed through NumberUtil.conversion, a quantity of "" and a status of 0.
 */
package com.pelvoto.moblie.info.indent.bean;

import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.moblie.goods.bean.Goods;

import java.util.List;

/**
 * 订单列表的一行. Same keys as IndentDetail.
 */
public class Indent {
    private String orderID;
    private Double totalPrice;
    private Integer totalQuantity;
    private Integer orderStatus;
    private List<Goods> goods;

    public String getOrderID() {
        return orderID;
    }

    public Double getTotalPriceDouble() {
        // Both branches go through NumberUtil.conversion, so a missing total is handled the same
        // way as a stored 0.
        return totalPrice == null ? NumberUtil.conversion(0) : NumberUtil.conversion(totalPrice);
    }

    public String getTotalQuantityString() {
        return totalQuantity == null ? "" : totalQuantity.toString();
    }

    public int getOrderStatusInt() {
        return orderStatus == null ? 0 : orderStatus;
    }

    public List<Goods> getGoods() {
        return goods;
    }
}
