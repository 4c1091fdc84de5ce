package com.elberex.travel.info;

/**
 * 推荐返利 (not yet withdrawn; one entry of data)
 */
public class RecommendNoWithdrawInfo {

    private String money;
    private String phone;

    public String getMoney() {
        return money;
    }

    public String getPhone() {
        return phone;
    }
}
