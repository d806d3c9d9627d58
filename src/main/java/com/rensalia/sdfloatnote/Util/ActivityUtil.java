/*
 * Starts another activity of the given class from a running activity, with no extras.
 */
package com.rensalia.sdfloatnote.Util;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtil {

    public static void skipActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
