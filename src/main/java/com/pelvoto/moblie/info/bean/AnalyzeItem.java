package com.pelvoto.moblie.info.bean;

import java.io.Serializable;

/**
 * 一个品类的支出.
 */
public class AnalyzeItem implements Serializable {
    private String column; // 品类
    private Double expenses; // 支出

    public String getColumn() {
        return column;
    }

    /** A null amount reads as 0. */
    public Double getExpenses() {
        return expenses == null ? Double.valueOf(0) : expenses;
    }
}
