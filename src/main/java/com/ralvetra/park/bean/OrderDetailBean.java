/*
 * Serializable detail of one parking order as a bill: total, amount paid, amount receivable,
 * discounts already applied and still available, entry and exit times, elapsed seconds, status,
 * and the entry member type and name. Every amount and time, and even the status, is a String
 * holding text as received, so arithmetic or comparison needs parsing first. Only the member type
 * is an int. Setters store values unchanged, so null and empty strings pass through to callers and
 * to toString.
 */
package com.ralvetra.park.bean;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {

    /**
     * 总金额
     */
    private String total_amount;

    /**
     * 订单编号
     */
    private String orderCode;
    /**
     * 车牌号
     */
    private String carNum;
    /**
     * 停车场名
     */
    private String carParkName;
    /**
     * 实际支付金额[当前订单累计实付,扣减会员折扣后的金额精确到元角分]
     */
    private String payment_amout;
    /**
     * 应付金额
     */
    private String current_receivable;
    /**
     * 停车时间 差值(秒)
     */
    private String diffNowTimes;
    /**
     * 已优惠
     */
    private String already_discount;
    /**
     * 当前帐单可优惠(整数)
     */
    private String current_discount;

    /**
     * 进场时间(yyyy-MM-dd HH:mm:ss)
     */
    private String inDatetime;
    /**
     * 离场时间(yyyy-MM-dd HH:mm:ss) ,可根据此时间,计算停车时间,如果存在离
     * ,则离场时间为空,以当前时间为计算
     */
    private String outDatetime;

    /**
     * 0交易进行中1刷卡付款处理中2取消交易3交易支付完成4原路退款完成
     */
    private String orderStatus;

    /**
     * 进场入口是否为会员
     */
    private int enter_vip_type; //0非会员1月卡2年卡3储值当做月卡
    /**
     * enter_vip_name会员名
     */
    private String enter_vip_name;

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

    /**
     * Seconds as text: once parsed, "3725" is 1 hour, 2 minutes and 5 seconds. Nothing here
     * computes it from the entry and exit times.
     */
    public String getDiffNowTimes() {
        return diffNowTimes;
    }

    public void setDiffNowTimes(String diffNowTimes) {
        this.diffNowTimes = diffNowTimes;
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

    /**
     * Stored as given. Any yyyy-MM-dd HH:mm:ss check, or fallback to the current time, is left to
     * the code that reads it.
     */
    public void setOutDatetime(String outDatetime) {
        this.outDatetime = outDatetime;
    }

    /**
     * Status comes back as text, so compare with string values such as "3". OrderBean keeps the
     * same field as an int, so copying between the two needs a conversion.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPayment_amout() {
        return payment_amout;
    }

    public void setPayment_amout(String payment_amout) {
        this.payment_amout = payment_amout;
    }

    public String getCurrent_receivable() {
        return current_receivable;
    }

    public void setCurrent_receivable(String current_receivable) {
        this.current_receivable = current_receivable;
    }

    public String getAlready_discount() {
        return already_discount;
    }

    public void setAlready_discount(String already_discount) {
        this.already_discount = already_discount;
    }

    public String getCurrent_discount() {
        return current_discount;
    }

    /**
     * Though noted as a whole number, the text is stored without checking, so "2.5" would be kept
     * as is.
     */
    public void setCurrent_discount(String current_discount) {
        this.current_discount = current_discount;
    }

    /**
     * Returns 0 when never set, which matches the first code in the field's list.
     */
    public int getEnter_vip_type() {
        return enter_vip_type;
    }

    public void setEnter_vip_type(int enter_vip_type) {
        this.enter_vip_type = enter_vip_type;
    }

    public String getEnter_vip_name() {
        return enter_vip_name;
    }

    public void setEnter_vip_name(String enter_vip_name) {
        this.enter_vip_name = enter_vip_name;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields, with the int member type unquoted and every String quoted.
        return "OrderDetailBean{" +
                "total_amount='" + total_amount + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", carNum='" + carNum + '\'' +
                ", carParkName='" + carParkName + '\'' +
                ", payment_amout='" + payment_amout + '\'' +
                ", current_receivable='" + current_receivable + '\'' +
                ", diffNowTimes='" + diffNowTimes + '\'' +
                ", already_discount='" + already_discount + '\'' +
                ", current_discount='" + current_discount + '\'' +
                ", inDatetime='" + inDatetime + '\'' +
                ", outDatetime='" + outDatetime + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", enter_vip_type=" + enter_vip_type +
                ", enter_vip_name='" + enter_vip_name + '\'' +
                '}';
    }
}
