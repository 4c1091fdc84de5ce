package com.elberex.travel.info;

/**
 * 用车订单 (one entry of data.order)
 */
public class CarOrderInfo {

    private int status;
    private String subOrderNo;
    private String orderKind;
    private String startTime;
    private String startAddress;
    private String endAddress;
    private String personType;
    private String estimateMoney;
    private String totalMoney;

    public int getStatus() {
        return status;
    }

    public String getSubOrderNo() {
        return subOrderNo;
    }

    public String getOrderKind() {
        return orderKind;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getPersonType() {
        return personType;
    }

    public String getEstimateMoney() {
        return estimateMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }
}
