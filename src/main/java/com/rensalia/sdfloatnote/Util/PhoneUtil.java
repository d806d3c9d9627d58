package com.rensalia.sdfloatnote.Util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PhoneUtil {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device id that apps may read: ANDROID_ID (the IMEI is not open to apps). */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
