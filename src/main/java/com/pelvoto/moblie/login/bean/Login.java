package com.pelvoto.moblie.login.bean;

/**
 * 登录结果.
 */
public class Login {
    private String token;
    private Integer shoppingListCnt; // 购物车数量
    private Integer isVerify; // 2 已审核
    private Integer isKaCompany; // 是否连锁商店：1，否；2是

    public String getToken() {
        return token;
    }

    public Integer getShoppingListCnt() {
        return shoppingListCnt;
    }

    public Integer getIsVerify() {
        return isVerify;
    }

    /** Null reads as 1, as in User: the value is cached as text and parsed again. */
    public Integer getIsKaCompany() {
        return isKaCompany != null ? isKaCompany : 1;
    }
}
