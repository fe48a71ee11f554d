// Stand-in for EasyPay's com.xgr.unionpay.unionpay.Mode (the UnionPay environment: "00" is the
// production one the app uses, "01" the test one).
package com.xgr.unionpay.unionpay;

public enum Mode {
    TEST("01"),
    RELEASE("00");

    private final String mode;

    Mode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
