package com.elberex.travel.info;

/**
 * 推荐返利提现记录 (one entry of data)
 */
public class RecommendWithdrawInfo {

    private String actualMoney;
    private String createTime;
    private String desc;

    public String getActualMoney() {
        return actualMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }
}
