/*
 * Holds one parking point from a cloud map search: id, name, address, position, kind, free and
 * total spaces and fee text, all set and read through plain accessors. Default Java serialization
 * writes every field except the transient position. The private writeObject and readObject pair
 * carries the position by hand, as a presence flag followed by latitude and longitude, so the
 * point survives a serialize and deserialize round trip.
 */
package com.ralvetra.park;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 地图上一个停车点(云图检索的一条数据)
 */
public class MarkerObj implements Serializable {
    private String id;
    private String name;
    private String address;
    /**
     * LatLonPoint 只是 Parcelable, 序列化时写经纬度
     */
    private transient LatLonPoint latLng;
    /**
     * "0" 路边停车, "1" 停车场, "2" 充电桩
     */
    private String type;
    /**
     * 空余车位
     */
    private int allFreeSpaces;
    /**
     * 总车位
     */
    private int carSpaceSize;
    /**
     * 收费标准, 含 "\n" 两个字符表示换行
     */
    private String feeScale;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLonPoint getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLonPoint latLng) {
        this.latLng = latLng;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAllFreeSpaces() {
        return allFreeSpaces;
    }

    public void setAllFreeSpaces(int allFreeSpaces) {
        this.allFreeSpaces = allFreeSpaces;
    }

    public int getCarSpaceSize() {
        return carSpaceSize;
    }

    public void setCarSpaceSize(int carSpaceSize) {
        this.carSpaceSize = carSpaceSize;
    }

    public String getFeeScale() {
        return feeScale;
    }

    public void setFeeScale(String feeScale) {
        this.feeScale = feeScale;
    }

    /**
     * The boolean goes first so readObject knows whether two doubles follow. A null position
     * writes only false; otherwise the latitude is written before the longitude.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(latLng != null);
        if (latLng != null) {
            out.writeDouble(latLng.getLatitude());
            out.writeDouble(latLng.getLongitude());
        }
    }

    /**
     * This must read in exactly the order writeObject wrote. Java evaluates constructor arguments
     * left to right, so the first double read becomes the latitude and the second the longitude.
     * When the flag is false, latLng stays null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (in.readBoolean()) {
            latLng = new LatLonPoint(in.readDouble(), in.readDouble());
        }
    }
}
