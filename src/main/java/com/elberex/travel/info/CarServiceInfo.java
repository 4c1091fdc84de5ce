/*
 * Holds the trip-settlement figures pushed to the app, all as text. MyReceiver fills it with Gson
 * from the push message's data object, so each field name is the JSON key it is read from. Only
 * totalMile, duration, totalMoney and driverNo are forwarded from it to the settlement screen; the
 * fee amounts shown there come from the message's digitList instead.
 */
package com.elberex.travel.info;

/**
 * 结算Entity
 */
public class CarServiceInfo {
    /**
     * Amounts and distances stay as Strings exactly as received, so nothing is parsed or rounded
     * here, and a key missing from the JSON leaves its field null.
     */
    private String startFee;
    private String totalMile;

    public String getStartFee() {
        return startFee;
    }

    public void setStartFee(String startFee) {
        this.startFee = startFee;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * These fields sit in the middle of the class but are ordinary Gson targets like the ones
     * above; their position has no effect on mapping.
     */
    private String duration;
    private String otherFee;
    private String totalMoney;
    private String kmFee;
    private String timeFee;
    private String serviceFee;
    private String remoteFee;
    private String driverNo;

    public String getKmFee() {
        return kmFee;
    }

    public void setKmFee(String kmFee) {
        this.kmFee = kmFee;
    }

    public String getTimeFee() {
        return timeFee;
    }

    public void setTimeFee(String timeFee) {
        this.timeFee = timeFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getRemoteFee() {
        return remoteFee;
    }

    public void setRemoteFee(String remoteFee) {
        this.remoteFee = remoteFee;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }


    /**
     * Used for logging; values are joined by plain concatenation, so a null field appears as the
     * text null.
     */
    @Override
    public String toString() {
        return "CarServiceInfo [ " +
                "totalMile=" + totalMile
                + ", duration=" + duration
                + ", otherFee=" + otherFee
                + ", totalMoney=" + totalMoney
                + ", kmFee=" + kmFee
                + ", timeFee=" + timeFee
                + ", serviceFee=" + serviceFee
                + ", remoteFee=" + remoteFee
                + ", driverNo=" + driverNo
                + "]";
    }
}
