/*
 * Data holder for one points entry: when it was earned and how many points, both as text.
 */
package com.ralvetra.park.bean;

/**
 * 一条积分记录
 */
public class ScoreBean {

    /**
     * 获得时间 yyyy-MM-dd HH:mm:ss
     */
    private String createTime;
    /**
     * 获得的积分，文本
     */
    private String getIntegral;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The points are kept as text; MyScoreAdapter shows them after a "+".
     */
    public String getGetIntegral() {
        return getIntegral;
    }

    public void setGetIntegral(String getIntegral) {
        this.getIntegral = getIntegral;
    }
}
