package com.rensalia.sdfloatnote.Util;

import android.util.Log;

public class LogUtil {

    /** A null msg is logged as "null" (android.util.Log refuses null). */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
