package com.pelvoto.moblie.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个品类及其商品. Serializable because CategoryPinnedListFragment passes the list through
 * Bundle.putSerializable.
 */
public class GoodsList implements Serializable {
    private String column; // 品类名
    private List<Goods> goods;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public List<Goods> getGoods() {
        return goods;
    }
}
