// Stand-in for EasyPay's com.xgr.unionpay.unionpay.Mode (the UnionPay environment: "00" is the
// production one the app uses).
package com.xgr.unionpay.unionpay;

public enum Mode {
    RELEASE("00");

    private final String mode;

    Mode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
