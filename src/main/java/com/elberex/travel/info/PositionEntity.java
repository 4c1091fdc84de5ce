/*
 * Simple position record with public fields, set directly or through the four-argument
 * constructor.
 */
package com.elberex.travel.info;

public class PositionEntity {
    /**
     * The no-argument form leaves both coordinates at 0.0 and address and city null.
     */
    public PositionEntity() {
    }
    public PositionEntity(double latitue,double longitude,String address,String city) {
        this.latitue=latitue;
        this.longitude=longitude;
        this.address=address;
        this.city=city;
    }
    public double latitue;
    public double longitude;
    public String address;
    public String city;
}
