/*
 * Data holder for the logged-in user's token, phone number, user id and bound plate. It implements
 * Serializable.
 */
package com.ralvetra.park.bean;

import java.io.Serializable;

/**
 * 登录用户信息，登录或注册成功后由 MyApplication.saveLoginInfo 保存。
 */
public class UserBean implements Serializable {

    /**
     * 登录令牌，为空表示未登录
     */
    private String token;
    /**
     * 手机号
     */
    private String phone;
    /**
     * MyApplication persists only token and phone, so this value and carNum are not restored by
     * getLoginInfo.
     */
    private String appUserId;
    /**
     * 绑定的车牌号
     */
    private String carNum;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }
}
