package com.elberex.travel.info;

/**
 * 司机接单信息 (data.jumpData of the current order, and the data of a type 2 / 3 push)
 */
public class DriverInfo {

    private String driverName;
    private String driverPhone;
    private String driverImg;
    private String brandName;
    private String outSideColor;
    private String plateNo;
    private String orderNo;
    private String driverLatitude;
    private String driverLongitude;
    private double sLat;
    private double sLng;
    private double eLat;
    private double eLng;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverImg() {
        return driverImg;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getOutSideColor() {
        return outSideColor;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getDriverLatitude() {
        return driverLatitude;
    }

    public String getDriverLongitude() {
        return driverLongitude;
    }

    public double getsLat() {
        return sLat;
    }

    public double getsLng() {
        return sLng;
    }

    public double geteLat() {
        return eLat;
    }

    public double geteLng() {
        return eLng;
    }
}
