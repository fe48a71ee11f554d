// Stand-in for EasyPay's com.xgr.unionpay.unionpay.UnionPayInfoImpli (the UnionPay order: the
// transaction number tn the server issued and the environment).
package com.xgr.unionpay.unionpay;

public class UnionPayInfoImpli {
    private String tn;
    private Mode mode;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
