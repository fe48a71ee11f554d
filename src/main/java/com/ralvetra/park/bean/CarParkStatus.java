/*
 * Mutable data holder for one car's current state in a car park: plate, record id and code, park
 * id and name, entry time, on-spot flag, and member type and name. Each value is a plain field
 * behind a getter and setter with no checks, so any value, including null, is stored as given.
 * Unlike several sibling holders, it does not implement Serializable.
 */
package com.ralvetra.park.bean;

public class CarParkStatus {

    /**
     * 车牌
     */
    private String carNum;
    private String code;
    private String id;
    private String inDatetime;
    private String carParkId;

    /**
     * Kept as a String, so the flag must be compared as text, e.g. "3", not as a number.
     */
    private String isOnTheSpot;//3不在位


    public String getIsOnTheSpot() {
        return isOnTheSpot;
    }

    public void setIsOnTheSpot(String isOnTheSpot) {
        this.isOnTheSpot = isOnTheSpot;
    }

    private String carParkName;

    private String enter_custom_vip_name;
    /**
     * An instance whose type was never set reads 0 here, the first code in the list beside it.
     */
    private int enter_vip_type;  //0非会员1月卡2年卡3储值当做月卡

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getInDatetime() {
        return inDatetime;
    }

    public void setInDatetime(String inDatetime) {
        this.inDatetime = inDatetime;
    }

    public String getCarParkId() {
        return carParkId;
    }

    public void setCarParkId(String carParkId) {
        this.carParkId = carParkId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCarParkName() {
        return carParkName;
    }

    public void setCarParkName(String carParkName) {
        this.carParkName = carParkName;
    }

    public int getEnter_vip_type() {
        return enter_vip_type;
    }

    public void setEnter_vip_type(int enter_vip_type) {
        this.enter_vip_type = enter_vip_type;
    }

    public String getEnter_custom_vip_name() {
        return enter_custom_vip_name;
    }

    public void setEnter_custom_vip_name(String enter_custom_vip_name) {
        this.enter_custom_vip_name = enter_custom_vip_name;
    }

    @Override
    public String toString() {
        // Prints every field, in an order that differs from the declaration order; null strings
        // print as null.
        return "CarParkStatus{" +
                "id='" + id + '\'' +
                ", isOnTheSpot='" + isOnTheSpot + '\'' +
                ", carNum='" + carNum + '\'' +
                ", inDatetime='" + inDatetime + '\'' +
                ", carParkId='" + carParkId + '\'' +
                ", code='" + code + '\'' +
                ", enter_vip_type=" + enter_vip_type +
                ", carParkName='" + carParkName + '\'' +
                ", enter_custom_vip_name='"+enter_custom_vip_name  + '\'' +
                '}';
    }
}
