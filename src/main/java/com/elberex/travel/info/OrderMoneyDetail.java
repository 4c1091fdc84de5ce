/*
 * Stores the billing breakdown of one order as text: start and end time and address, mileage and
 * duration, and the separate fee items including a night fee. It only holds values and computes no
 * total, so any sum must be built by the caller from the fee strings.
 */
package com.elberex.travel.info;

/**
 * 保存计费信息
 */
public class OrderMoneyDetail {

    /**
     * Times, distance and duration are kept as received strings, in whatever format the source
     * supplies.
     */
    private String startTime;
    private String endTime;
    private String totalMile;
    private String duration;
    /**
     * Each fee is its own string field. Adding a fee item means adding a field, its accessors and,
     * if it should appear in logs, a toString entry.
     */
    private String startFee;
    private String kmFee;
    private String remoteFee;



    /**
     * The addresses and the two remaining fees are declared apart from the other fields but are
     * handled the same way.
     */
    private String startAddress;
    private String endAddress;
    private String serviceFee;
    private String timeFee;

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * otherFee and nightFee are declared after the address accessors but have getters and setters
     * like the rest.
     */
    private String otherFee;
    private String nightFee;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getStartFee() {
        return startFee;
    }

    public void setStartFee(String startFee) {
        this.startFee = startFee;
    }

    public String getTimeFee() {
        return timeFee;
    }

    public void setTimeFee(String timeFee) {
        this.timeFee = timeFee;
    }

    public String getKmFee() {
        return kmFee;
    }

    public void setKmFee(String kmFee) {
        this.kmFee = kmFee;
    }

    public String getRemoteFee() {
        return remoteFee;
    }

    public void setRemoteFee(String remoteFee) {
        this.remoteFee = remoteFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getNightFee() {
        return nightFee;
    }

    public void setNightFee(String nightFee) {
        this.nightFee = nightFee;
    }

    /**
     * Builds a bracketed key=value list for logs; null values print as the text null.
     */
    @Override
    public String toString() {
        return "OrderMoneyDetail ["
                + "startAddress=" + startAddress
                + ", endAdderss=" + endAddress
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", totalMile=" + totalMile
                +", duration=" + duration
                +", startFee=" + startFee
                +", timeFee=" + timeFee
                +", kmFee=" + kmFee
                +", remoteFee=" + remoteFee
                +", serviceFee=" + serviceFee
                + "]";
    }
}
