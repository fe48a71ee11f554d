/*
 * Keeps the one Application instance in a static field so helpers such as ConfigHelper and AppUtil
 * can reach it. It stores the login token, phone number, free-form string properties and three map
 * layer switches in one private SharedPreferences file. onCreate must run before any other call,
 * since it sets both instance and preferences; it also initialises the image loader. Logged-in
 * state is derived, not stored: a user counts as logged in whenever the saved token is non-empty.
 * The WeChat API object and device id are created on first use and cached in fields.
 */
package com.ralvetra.park;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralvetra.park.bean.UserBean;
import com.ralvetra.park.common.ConfigHelper;
import com.ralvetra.park.common.StringUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用入口: 保存登录信息、简单配置(SharedPreferences), 初始化图片加载.
 */
public class MyApplication extends Application {

    private static final String PREFS_NAME = "park_config";

    private static final String KEY_TOKEN = "login_token";
    private static final String KEY_PHONE = "login_phone";

    private static final String KEY_MAP_CHANGKU = "map_changku_selected";  //停车场图层
    private static final String KEY_MAP_ROAD = "map_road_selected";        //路边停车图层
    private static final String KEY_MAP_CHARGE = "map_charge_selected";    //充电桩图层

    /**
     * Stays null until onCreate runs.
     */
    private static MyApplication instance;

    private SharedPreferences preferences;
    private IWXAPI wxapi;
    private String imei;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Every getter and setter below reads this field, so calling one before onCreate throws
        // NullPointerException.
        preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        initImageLoader();
    }

    // NetImageManager 通过 ImageLoader 显示图片, 使用前必须初始化
    private void initImageLoader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 微信API. 微信的appId由服务端在下单时返回, 调用方拿到后再 registerApp.
     */
    public IWXAPI getWxapi() {
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, null);
        }
        return wxapi;
    }

    /**
     * A key that was never saved yields an empty string rather than null.
     */
    public String getProperty(String key) {
        return preferences.getString(key, "");
    }

    public void saveProperty(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, "");
    }

    public boolean isLogin() {
        return !StringUtil.isEmpty(getToken());
    }

    /**
     * @return 当前登录用户, 未登录时为null
     */
    public UserBean getLoginInfo() {
        // With an empty token this returns null. Otherwise it builds a fresh bean holding only
        // token and phone; appUserId and carNum are not persisted here and come back unset.
        if (!isLogin()) {
            return null;
        }
        UserBean bean = new UserBean();
        bean.setToken(getToken());
        bean.setPhone(preferences.getString(KEY_PHONE, ""));
        return bean;
    }

    public void saveLoginInfo(UserBean bean) {
        // apply writes to disk in the background, but getToken and isLogin see the new values at
        // once.
        preferences.edit()
                .putString(KEY_TOKEN, bean.getToken())
                .putString(KEY_PHONE, bean.getPhone())
                .apply();
    }

    /**
     * Besides the login keys, this clears the saved plate through ConfigHelper, which stores an
     * empty string under its own key.
     */
    public void logout() {
        preferences.edit()
                .remove(KEY_TOKEN)
                .remove(KEY_PHONE)
                .apply();
        ConfigHelper.saveUserCarNum("");
    }

    /**
     * 设备IMEI; 没有权限或系统不提供时用ANDROID_ID代替.
     */
    public String getImei() {
        // The value is cached after the first non-empty result. The telephony id is tried first; a
        // thrown exception or an empty id falls back to ANDROID_ID. If both are empty, the next
        // call tries again.
        if (StringUtil.isEmpty(imei)) {
            try {
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {
                imei = null;
            }
            if (StringUtil.isEmpty(imei)) {
                imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return imei;
    }

    /**
     * @return 应用版本名(versionName)
     */
    public String getVersion() {
        try {
            // If the package cannot be found, the version is the empty string.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public boolean isMapChangkuSeleted() {
        // Each layer counts as shown (true) until the user turns it off.
        return preferences.getBoolean(KEY_MAP_CHANGKU, true);
    }

    public void setMapChangkuSeleted(boolean seleted) {
        preferences.edit().putBoolean(KEY_MAP_CHANGKU, seleted).apply();
    }

    public boolean isMapRoadSeleted() {
        return preferences.getBoolean(KEY_MAP_ROAD, true);
    }

    public void setMapRoadSeleted(boolean seleted) {
        preferences.edit().putBoolean(KEY_MAP_ROAD, seleted).apply();
    }

    public boolean isMapChargeSeleted() {
        return preferences.getBoolean(KEY_MAP_CHARGE, true);
    }

    public void setMapChargeSeleted(boolean seleted) {
        preferences.edit().putBoolean(KEY_MAP_CHARGE, seleted).apply();
    }
}
