/*
 * Plain holder for one top-up row: payment channel, time and amount. All three are Strings kept as
 * set, and the class is not Serializable.
 */
package com.ralvetra.park.bean;

/**
 * 普通车的充值记录
 */
public class ReChargeHistory {

    /**
     * 支付渠道
     */
    private String payChanel;

    public String getPayChanel() {
        return payChanel;
    }

    public void setPayChanel(String payChanel) {
        this.payChanel = payChanel;
    }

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
     * 充值金额
     */
    private String txMoney;

    /**
     * Amount as text with no sign rule of its own; parse it before totalling.
     */
    public String getTxMoney() {
        return txMoney;
    }

    public void setTxMoney(String txMoney) {
        this.txMoney = txMoney;
    }

    @Override
    public String toString() {
        // Lists all three fields quoted; a null shows as 'null'.
        return "ReChargeHistory{" +
                "payChanel='" + payChanel + '\'' +
                ", txTime='" + txTime + '\'' +
                ", txMoney='" + txMoney + '\'' +
                '}';
    }
}
