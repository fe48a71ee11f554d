/*
 * Serializable holder for a position's latitude, longitude, address and city, kept in public
 * fields that callers read and write directly. The no-argument constructor leaves both numbers at
 * 0.0 and both strings null, and toString prints all four fields.
 */
package com.ralvetra.park.map;

import java.io.Serializable;

/**
 * 定位实体
 */
public class PositionEntity implements Serializable {
    public double latitue;
    public double longitude;
    public String address;
    public String city;

    public PositionEntity() {
    }

    public PositionEntity(double latitue, double longitude, String address, String city) {
        super();
        this.latitue = latitue;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }

    @Override
    public String toString() {
        return "PositionEntity{" +
                "latitue=" + latitue +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
