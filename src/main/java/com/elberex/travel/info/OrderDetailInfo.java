package com.elberex.travel.info;

/**
 * 订单详情 (data of the order detail reply)
 */
public class OrderDetailInfo {

    private String subOrderNo;
    private String driverName;
    private String plateNo;
    private String brandName;
    private String color;
    private String totalMoney;
    private String discount;
    private String driverImg;

    public String getSubOrderNo() {
        return subOrderNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getColor() {
        return color;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDriverImg() {
        return driverImg;
    }
}
