// Replacement for the maker's YYPerUtils, which no registry serves: permission checks and requests
// through Android's own permission, app-op and settings screens.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class YYPerUtils {

    /** The vendor app-op for starting screens from the background; unknown to stock Android. */
    private static final int OP_BACKGROUND_START = 10021;
    private static Context sContext;
    static OnPerListener sListener;

    public static void initContext(Application app) {
        sContext = app;
    }

    public static boolean hasOp() {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(sContext);
    }

    public static void openOp() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + sContext.getPackageName()));
        sContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Granted unless the system knows the op and does not allow it. */
    public static boolean hasBgOp() {
        try {
            AppOpsManager ops = (AppOpsManager) sContext.getSystemService(Context.APP_OPS_SERVICE);
            Object mode = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(ops, OP_BACKGROUND_START, Process.myUid(), sContext.getPackageName());
            return (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    public static void sdMI(Context context, String msg, OnPerListener listener) {
        request(context, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE, msg, listener);
    }

    public static void camera(Context context, String msg, OnPerListener listener) {
        request(context, Manifest.permission.CAMERA, msg, listener);
    }

    /** Held: answers at once; else shows msg and lets PerActivity ask the user. */
    private static void request(Context context, String permission, String msg, OnPerListener listener) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.result(true, msg);
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        sListener = listener;
        context.startActivity(new Intent(context, PerActivity.class).putExtra("permission", permission)
                .putExtra("msg", msg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void gotoSettingByPackName(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
