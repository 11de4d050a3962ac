/*
 * Holds the order status codes 1 to 7 as named constants, with the same names and values as those
 * declared in IndentDetailActivity.
 */
package com.pelvoto.moblie.info.indent;

public class IndentHelper {
    public static final int cancelOrder = 1;
    public static final int placeOrder = 2;
    public static final int forPayment = 3;
    public static final int confirmOrder = 4;
    public static final int orderDelivery = 5;
    public static final int orderGoods = 6;
    public static final int complaints = 7;
}
