/*
 * Data holder for one car bound by the owner, holding its plate and a status text.
 */
package com.ralvetra.park.bean;

/**
 * 车主绑定的一辆车
 */
public class MyCarBean {

    /**
     * 车牌号 如京A88888
     */
    private String carNum;
    /**
     * 车辆状态，服务端给出的文本
     */
    private String carStatus;

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * The status may be empty; CarManagerAdapter then hides the status line.
     */
    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }
}
