/*
 * Plain holder for one card transaction row: time, amount, park name and card type. All four are
 * Strings kept with no parsing or checks, and the class is not Serializable.
 */
package com.ralvetra.park.bean;

/**
 * 储值卡的充值记录
 */
public class CardReChargeHistory {

    /**
     * 时间
     */
    private String txTime;

    public String getTxTime() {
        return txTime;
    }

    public void setTxTime(String txTime) {
        this.txTime = txTime;
    }

    /**
     * 充值金额，其中负的代表支付前扣款
     */
    private String txMoney;

    /**
     * Returns the text unparsed. Callers that total amounts must parse it and keep the sign, since
     * negative values are deductions.
     */
    public String getTxMoney() {
        return txMoney;
    }

    public void setTxMoney(String txMoney) {
        this.txMoney = txMoney;
    }

    /**
     * 停车场名
     */
    private String carParkName;

    public String getCarParkName() {
        return carParkName;
    }

    public void setCarParkName(String carParkName) {
        this.carParkName = carParkName;
    }

    /**
     * 卡类型
     */
    private String cardType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public String toString() {
        // Lists all four fields; a null field prints as null.
        return "CardReChargeHistory{" +
                "txTime='" + txTime + '\'' +
                ", txMoney='" + txMoney + '\'' +
                ", carParkName='" + carParkName + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
