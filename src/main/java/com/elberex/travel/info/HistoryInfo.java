/*
 * Plain bean for a history lookup record: a city code and name, a coordinate pair, cName and a
 * user phone number.
 */
package com.elberex.travel.info;

/**
 * 历史查询的对象
 */
public class HistoryInfo {

    private String cityCode;
    private String cityname;
    /**
     * Lng and Lat are boxed Doubles, so they can be null when no position was set, unlike the
     * primitive coordinates in the other beans.
     */
    private Double Lng;
    private Double Lat;
    private String cName;
    private String userphone;

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public Double getLat() {
        return Lat;
    }

    public void setLat(Double lat) {
        // Field and parameter differ only in case, so the assignment needs no this.
        Lat = lat;
    }

    public Double getLng() {
        return Lng;
    }

    public void setLng(Double lng) {
        Lng = lng;
    }
}
