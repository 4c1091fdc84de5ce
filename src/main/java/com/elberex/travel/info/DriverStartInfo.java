/*
 * Plain bean carrying a message type and two latitude/longitude pairs, sLat/sLng and eLat/eLng.
 */
package com.elberex.travel.info;

/**
 * 司机出发的消息bean
 */
public class DriverStartInfo {
    private String msgType;
    /**
     * Primitive doubles default to 0.0 when never set, so an unset coordinate cannot be told apart
     * from a real zero.
     */
    private double sLat;
    private double sLng;
    private double eLat;
    private double eLng;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Accessor names keep the lowercase letter after get, matching the field names rather than
     * standard bean capitalisation.
     */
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

    public double geteLat() {
        return eLat;
    }

    public void seteLat(double eLat) {
        this.eLat = eLat;
    }

    public double geteLng() {
        return eLng;
    }

    public void seteLng(double eLng) {
        this.eLng = eLng;
    }
}
