/*
 * Data holder for one search result row, which is either a park or an ordinary place depending on
 * the park flag. It carries name, address, the search key and the point the map moves to.
 */
package com.ralvetra.park.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * 搜索结果的一行：停车场(云图检索)或普通地点(输入提示/POI)，由 isPark 区分。
 */
public class SearchResutBean {

    private String name;
    private String address;
    /**
     * 产生这条结果的搜索关键词，输入提示的结果为空串
     */
    private String key;
    /**
     * 选中后地图移到这个点
     */
    private LatLonPoint latLonPoint;
    /**
     * Defaults to false, which means an ordinary place until setPark(true) is called.
     */
    private boolean park;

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public boolean isPark() {
        return park;
    }

    public void setPark(boolean park) {
        this.park = park;
    }
}
