/*
 * Serializable summary of one parking order: plate, park name, entry and exit times, elapsed time,
 * amount due, status code and order code. Amounts and times are kept as Strings exactly as set,
 * while the status is an int. No setter validates its input, so callers must keep values within
 * the codes listed beside the status field.
 */
package com.ralvetra.park.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the default serialized
 * form, and instances stored with the old shape fail to deserialize.
 */
public class OrderBean implements Serializable {
    private String carNum;
    private String carParkName;
    private String inDatetime;
    private String outDatetime;
    private String diffNowTimes;
    private String shouldPayMoney;
    /**
     * Defaults to 0 when never set, which is the first code listed here; 4 is the highest code
     * listed.
     */
    private int orderStatus;  //0交易进行中1刷卡付款处理中2取消交易3交易支付完成4 原路退款完成

    private String orderCode;
    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }


    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarParkName() {
        return carParkName;
    }

    public void setCarParkName(String carParkName) {
        this.carParkName = carParkName;
    }

    public String getInDatetime() {
        return inDatetime;
    }

    public void setInDatetime(String inDatetime) {
        this.inDatetime = inDatetime;
    }

    public String getOutDatetime() {
        return outDatetime;
    }

    public void setOutDatetime(String outDatetime) {
        this.outDatetime = outDatetime;
    }

    public String getDiffNowTimes() {
        return diffNowTimes;
    }

    public void setDiffNowTimes(String diffNowTimes) {
        this.diffNowTimes = diffNowTimes;
    }

    public String getShouldPayMoney() {
        return shouldPayMoney;
    }

    public void setShouldPayMoney(String shouldPayMoney) {
        this.shouldPayMoney = shouldPayMoney;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public String toString() {
        // Includes all eight fields, starting with the order code.
        return "OrderBean{" +
                "orderCode='" + orderCode + '\'' +
                ", carNum='" + carNum + '\'' +
                ", carParkName='" + carParkName + '\'' +
                ", inDatetime='" + inDatetime + '\'' +
                ", outDatetime='" + outDatetime + '\'' +
                ", diffNowTimes='" + diffNowTimes + '\'' +
                ", shouldPayMoney='" + shouldPayMoney + '\'' +
                ", orderStatus=" + orderStatus +
                '}';
    }
}
