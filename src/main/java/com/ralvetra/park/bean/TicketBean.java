/*
 * Data holder for one of the user's parking tickets. Dates and face value arrive as display text;
 * couponType decides how the value reads, and type records which kind of ticket list was
 * requested. It implements Serializable and has only getters and setters, with no validation.
 */
package com.ralvetra.park.bean;

import java.io.Serializable;

/**
 * 我的停车券。时间已格式化为日期文本，金额是文本。
 */
public class TicketBean implements Serializable {

    /**
     * 有效期开始 yyyy-MM-dd
     */
    private String startTime;
    /**
     * 有效期结束 yyyy-MM-dd
     */
    private String endTime;
    /**
     * 面额；couponType 为 4 时是分钟数，否则是金额(元)
     */
    private String amt;
    /**
     * 商家名
     */
    private String busName;
    /**
     * The plate the ticket is tied to, kept as received.
     */
    private String carNo;
    private String name;
    /**
     * 适用停车场
     */
    private String carParkName;
    private String couponCode;
    /**
     * 4 表示时长券
     */
    private int couponType;
    /**
     * 请求时的 isCurrency：1 通用券，0 商家券
     */
    private int type;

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

    /**
     * The value is text, so its unit depends on couponType. For example, "30" with couponType 4
     * means 30 minutes, while with any other type it means 30 yuan.
     */
    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarParkName() {
        return carParkName;
    }

    public void setCarParkName(String carParkName) {
        this.carParkName = carParkName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * An int that defaults to 0, so a ticket whose type is never set reads its amount as money.
     */
    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    /**
     * Mirrors the request parameter: 1 means a general ticket and 0 a merchant ticket, as the
     * field comment says.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
