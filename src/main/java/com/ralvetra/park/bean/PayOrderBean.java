/*
 * Serializable holder of a trade serial number, int payment type and amount text.
 */
package com.ralvetra.park.bean;

import java.io.Serializable;

public class PayOrderBean implements Serializable {
    public String tradeSerialNo;
    public int type;  // 0 刷卡支付 1扫码支付
    public String payAmt;
}
