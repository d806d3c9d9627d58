package com.rensalia.sdfloatnote.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {

    /** True for a debuggable build of the app. */
    public static boolean isDebugVersion(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
