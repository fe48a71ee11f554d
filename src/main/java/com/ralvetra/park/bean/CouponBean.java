/*
 * Data holder for a coupon usable at payment, with its name, merchant name, code, and a validity
 * window held as millisecond timestamps. It implements Serializable and has only plain getters and
 * setters.
 */
package com.ralvetra.park.bean;

import java.io.Serializable;

/**
 * 缴费时可用的优惠券。couponCode 是优惠券的唯一标识，选中判断和下单都只看它。
 */
public class CouponBean implements Serializable {

    /**
     * 优惠券名称
     */
    private String name;
    /**
     * 有效期开始，毫秒时间戳
     */
    private long startTime;
    /**
     * 有效期结束，毫秒时间戳
     */
    private long endTime;
    /**
     * 商家名
     */
    private String busName;
    /**
     * 优惠券编码
     */
    private String couponCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Nothing checks that startTime is not after endTime, or that either value is non-zero.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    /**
     * This is the only value that identifies a coupon, as the class comment says.
     */
    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
