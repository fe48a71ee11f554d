package com.ralvetra.park.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * @param time 毫秒
     * @return yyyy-MM-dd
     */
    public static String getDateText(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * @param time 毫秒
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTimeText(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
