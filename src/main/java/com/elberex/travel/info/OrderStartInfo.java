/*
 * Holds the sLat/sLng coordinates and order number that MyReceiver reads with Gson from a type 4
 * push with jump 1 and forwards to AssignDriverActivity.
 */
package com.elberex.travel.info;

public class OrderStartInfo {
    public double getsLat() {
        return sLat;
    }

    public void setsLat(double sLat) {
        this.sLat = sLat;
    }

    public double getsLng() {
        return sLng;
    }

    public void setsLng(double sLng) {
        this.sLng = sLng;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Gson matches these field names to JSON keys; absent coordinates stay 0.0 and an absent order
     * number stays null.
     */
    private double sLat;
    private double sLng;
    private String orderNo;
}
