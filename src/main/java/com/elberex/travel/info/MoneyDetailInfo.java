package com.elberex.travel.info;

/**
 * 余额明细 (one entry of data.accountLogs)
 */
public class MoneyDetailInfo {

    private int operate;
    private String money;
    private String time;

    public int getOperate() {
        return operate;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
