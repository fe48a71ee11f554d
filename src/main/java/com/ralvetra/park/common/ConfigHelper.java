/*
 * Stores and reads the user's bound plate through MyApplication's shared string properties.
 */
package com.ralvetra.park.common;

import com.ralvetra.park.MyApplication;

/**
 * 用户相关的本地配置
 */
public class ConfigHelper {

    private static final String KEY_USER_CAR_NUM = "user_car_num";

    /**
     * 当前用户的车牌号, 空串表示未绑定
     */
    public static void saveUserCarNum(String carNum) {
        // The plate is stored under its own key, apart from the login keys. logout saves an empty
        // string here.
        MyApplication.getInstance().saveProperty(KEY_USER_CAR_NUM, StringUtil.getText(carNum));
    }

    public static String readUserCarNum() {
        // Returns an empty string when nothing has been saved.
        return MyApplication.getInstance().getProperty(KEY_USER_CAR_NUM);
    }
}
