/*
 * Serializable full record of one car park order: order code; park id, code, type, address and
 * name; entry and exit channels; space id and code; plate; several timestamps; status; four money
 * figures; and elapsed seconds. All twenty-one fields are Strings kept exactly as set, with no
 * parsing, no default other than null, and no checks between them. Its noted status codes differ
 * from those noted on OrderDetailBean and OrderBean, so a status value cannot be moved between
 * these types without mapping.
 */
package com.ralvetra.park.bean;

import java.io.Serializable;

public class OutOrderDetailBean implements Serializable {


    /**
     * 订单编号
     */
    private String code;
    /**
     * 停车场ID
     */
    private String carParkId;
    /**
     * 停车场编号
     */
    private String carParkCode;

    /**
     * 停车场类型
     */
    private String carParkType;
    /**
     * 停车场地址
     */
    private String carParkAddress;
    /**
     * 停车场名称
     */
    private String carParkName;
    /**
     * 入出口通道
     */
    private String inChanel;
    /**
     * 出口通道
     */
    private String outChanel;
    /**
     * 车位ID
     */
    private String carSpaceId;
    /**
     * 车位名
     */
    private String carSpaceCode;
    /**
     * 车牌号
     */
    private String carNum;

    /**
     * 交易时间（同下单时间）
     */
    private String  txDate;
    /**
     * 进场时间
     */
    private String inDatetime;
    /**
     * 离场时间
     */
    private String outDatetime;

    /**
     * 下单时间
     */
    private String createDatetime;
    /**
     * 订单状态(0交易进行中1交易成功2交易关闭3退款中4退款成功)
     */
    private String orderStatus;
    /**
     * 已缴金额，一般为0或负数
     */
    private String prePayMoney;
    /**
     * 应付金额
     */
    private String shouldPayMoney;
    /**
     *实付金额
     */
    private String realPayMoney;
    /**
     * 优惠金额,
     */
    private String disPayMoney;
    /**
     * 停车时长的秒数
     */
    private String diffNowTimes;

    public String getCode() {
        return code;
    }

    /**
     * The order code is stored under the name code here, while OrderBean and OrderDetailBean call
     * it orderCode, so copying between them must be done by hand.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getCarParkId() {
        return carParkId;
    }

    public void setCarParkId(String carParkId) {
        this.carParkId = carParkId;
    }

    public String getCarParkCode() {
        return carParkCode;
    }

    public void setCarParkCode(String carParkCode) {
        this.carParkCode = carParkCode;
    }

    public String getCarParkType() {
        return carParkType;
    }

    public void setCarParkType(String carParkType) {
        this.carParkType = carParkType;
    }

    public String getCarParkAddress() {
        return carParkAddress;
    }

    public void setCarParkAddress(String carParkAddress) {
        this.carParkAddress = carParkAddress;
    }

    public String getCarParkName() {
        return carParkName;
    }

    public void setCarParkName(String carParkName) {
        this.carParkName = carParkName;
    }

    public String getInChanel() {
        return inChanel;
    }

    public void setInChanel(String inChanel) {
        this.inChanel = inChanel;
    }

    public String getOutChanel() {
        return outChanel;
    }

    public void setOutChanel(String outChanel) {
        this.outChanel = outChanel;
    }

    /**
     * Space id and space code belong together but are set separately, so either can be null on its
     * own.
     */
    public String getCarSpaceId() {
        return carSpaceId;
    }

    public void setCarSpaceId(String carSpaceId) {
        this.carSpaceId = carSpaceId;
    }

    public String getCarSpaceCode() {
        return carSpaceCode;
    }

    public void setCarSpaceCode(String carSpaceCode) {
        this.carSpaceCode = carSpaceCode;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * Returned separately from createDatetime even though the note says they match. Nothing here
     * keeps the two in step, so each setter must be called.
     */
    public String getTxDate() {
        return txDate;
    }

    public void setTxDate(String txDate) {
        this.txDate = txDate;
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

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    /**
     * Text such as "-5.00" must be parsed with its sign kept. Comparing amounts as strings orders
     * them by characters, so "10" sorts before "9".
     */
    public String getPrePayMoney() {
        return prePayMoney;
    }

    public void setPrePayMoney(String prePayMoney) {
        this.prePayMoney = prePayMoney;
    }

    public String getShouldPayMoney() {
        return shouldPayMoney;
    }

    public void setShouldPayMoney(String shouldPayMoney) {
        this.shouldPayMoney = shouldPayMoney;
    }

    public String getRealPayMoney() {
        return realPayMoney;
    }

    /**
     * No check ties realPayMoney, disPayMoney and shouldPayMoney together; each is set
     * independently.
     */
    public void setRealPayMoney(String realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public String getDisPayMoney() {
        return disPayMoney;
    }

    public void setDisPayMoney(String disPayMoney) {
        this.disPayMoney = disPayMoney;
    }

    /**
     * Seconds as text, not recomputed from inDatetime and outDatetime; for example, "5400" parses
     * to 90 minutes.
     */
    public String getDiffNowTimes() {
        return diffNowTimes;
    }

    public void setDiffNowTimes(String diffNowTimes) {
        this.diffNowTimes = diffNowTimes;
    }

    /**
     * Codes here run from 0 to 4, but the same numbers name different states than in
     * OrderDetailBean's note: 1 is success here but card payment in progress there.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public String toString() {
        // Prints all twenty-one fields in declaration order with each value quoted, so a null
        // prints as 'null' inside quotes.
        return "OutOrderDetailBean{" +
                "code='" + code + '\'' +
                ", carParkId='" + carParkId + '\'' +
                ", carParkCode='" + carParkCode + '\'' +
                ", carParkType='" + carParkType + '\'' +
                ", carParkAddress='" + carParkAddress + '\'' +
                ", carParkName='" + carParkName + '\'' +
                ", inChanel='" + inChanel + '\'' +
                ", outChanel='" + outChanel + '\'' +
                ", carSpaceId='" + carSpaceId + '\'' +
                ", carSpaceCode='" + carSpaceCode + '\'' +
                ", carNum='" + carNum + '\'' +
                ", txDate='" + txDate + '\'' +
                ", inDatetime='" + inDatetime + '\'' +
                ", outDatetime='" + outDatetime + '\'' +
                ", createDatetime='" + createDatetime + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", prePayMoney='" + prePayMoney + '\'' +
                ", shouldPayMoney='" + shouldPayMoney + '\'' +
                ", realPayMoney='" + realPayMoney + '\'' +
                ", disPayMoney='" + disPayMoney + '\'' +
                ", diffNowTimes='" + diffNowTimes + '\'' +
                '}';
    }
}
