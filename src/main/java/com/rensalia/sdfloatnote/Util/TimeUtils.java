package com.rensalia.sdfloatnote.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static long mLastID;

    /**
     * The current time in milliseconds, moved on by one when a previous id already used it, so
     * that ids never repeat within the process.
     */
    public static synchronized String createID() {
        mLastID = Math.max(mLastID + 1, System.currentTimeMillis());
        return String.valueOf(mLastID);
    }

    public static String createActionID() {
        return "action" + createID();
    }

    public static String getDate() {
        return format("yyyy-MM-dd");
    }

    public static String getTime() {
        return format("HH:mm:ss");
    }

    /** The weekday in Chinese, e.g. 星期一. */
    public static String getWeek() {
        return format("EEEE");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
