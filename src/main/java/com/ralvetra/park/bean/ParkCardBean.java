/*
 * Serializable membership card record: id, balance, plate, card status, park name, card type name
 * and code, account type, total amount, place count, validity start and end, and the names of the
 * parks it belongs to. Every field is a String stored as given, so codes, money and dates must be
 * parsed by callers. Setters do no checking, and getters return the stored reference.
 */
package com.ralvetra.park.bean;

import java.io.Serializable;

/**
 * 会员卡
 */

public class ParkCardBean implements Serializable {
    private String id;
    /**
     * 账户余额
     */
    private String remainMoney;
    /**
     * 车牌号码  如京A88888
     */
    private String carNum;
    /**
     * 会员卡状态：0正常 1挂失 2退卡 3暂停
     */
    private String carStatus;


    /**
     * 停车场名
     */
    private String parkName;
    /**
     * 会员卡类型名
     */
    private String cardTypeName;
    /**
     * 会员卡类型中文解析：0无1月卡2年卡3储值卡
     */
    private String cardTypeDesc;
    /**
     * 账户类型：0额度 1小时 2金额
     */
    private String accountType;
    /**
     * 总额度
     */
    private String amount;

    /**
     * 车位数
     */
    private String pushPlaceNum;
    /**
     * yyyy-MM-dd 00:00:00
     */
    private String expiryStartDate;
    /**
     * yyyy-MM-dd 23:59:59
     */
    private String expiryEndDate;
    /**
     * 所属停车场 不为空才显示
     */
    private String carParkNames;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Balance as text, e.g. "12.50"; parse it with a decimal type before arithmetic to keep cents
     * exact.
     */
    public String getRemainMoney() {
        return remainMoney;
    }

    public void setRemainMoney(String remainMoney) {
        this.remainMoney = remainMoney;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * Returns the status code as text: compare with "0", "1" and so on, not with numbers, and
     * expect null if it was never set.
     */
    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getCardTypeDesc() {
        return cardTypeDesc;
    }

    public void setCardTypeDesc(String cardTypeDesc) {
        this.cardTypeDesc = cardTypeDesc;
    }

    /**
     * A text code. Nothing here ties it to amount or remainMoney, so readers must check it before
     * treating those as money.
     */
    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPushPlaceNum() {
        return pushPlaceNum;
    }

    public void setPushPlaceNum(String pushPlaceNum) {
        this.pushPlaceNum = pushPlaceNum;
    }

    public String getExpiryStartDate() {
        return expiryStartDate;
    }

    public void setExpiryStartDate(String expiryStartDate) {
        this.expiryStartDate = expiryStartDate;
    }

    /**
     * With the noted 00:00:00 start and 23:59:59 end, both dates are inclusive, so a one-day card
     * has the same date in both fields.
     */
    public String getExpiryEndDate() {
        return expiryEndDate;
    }

    public void setExpiryEndDate(String expiryEndDate) {
        this.expiryEndDate = expiryEndDate;
    }

    public String getCarParkNames() {
        return carParkNames;
    }

    public void setCarParkNames(String carParkNames) {
        this.carParkNames = carParkNames;
    }

    @Override
    public String toString() {
        // Each value is quoted, so a null field shows as 'null'; a new field appears here only if
        // it is added by hand.
        return "ParkCardBean{" +
                "id='" + id + '\'' +
                ", remainMoney='" + remainMoney + '\'' +
                ", carNum='" + carNum + '\'' +
                ", carStatus='" + carStatus + '\'' +
                ", parkName='" + parkName + '\'' +
                ", cardTypeName='" + cardTypeName + '\'' +
                ", cardTypeDesc='" + cardTypeDesc + '\'' +
                ", accountType='" + accountType + '\'' +
                ", amount='" + amount + '\'' +
                ", pushPlaceNum='" + pushPlaceNum + '\'' +
                ", expiryStartDate='" + expiryStartDate + '\'' +
                ", expiryEndDate='" + expiryEndDate + '\'' +
                '}';
    }
}
