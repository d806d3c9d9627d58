// Stand-in for the maker's YYScreenCutSDK, which no registry serves: the screen is a device, so this
// draws the app's own top window into a bitmap; cutRect then crops it on YYCutSDK's crop screen.
// A failed capture or a cancelled crop reports failure with no bitmap.
package com.youyi.yyscreencutlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.youyi.yycutsdklibrary.SDK.YYCutSDK;

import java.io.File;
import java.io.FileOutputStream;

public class YYScreenCutSDK {

    private static final YYScreenCutSDK sInstance = new YYScreenCutSDK();

    public static YYScreenCutSDK getInstance() {
        return sInstance;
    }

    public void cutFull(Context context, OnCutListener listener) {
        Bitmap bitmap = capture();
        listener.result(bitmap != null, bitmap);
    }

    public void cutRect(Context context, Object o, final OnCutListener listener) {
        Bitmap bitmap = capture();
        if (bitmap == null) {
            return;
        }
        File file = new File(context.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return;
        }
        YYCutSDK.getInstance(context).cut(file.getPath(), true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
            @Override
            public void result(boolean success, String msg, Bitmap cut) {
                listener.result(success, cut);
            }
        });
    }

    /**
     * The last added activity or dialog window of the process (from the framework's own list of
     * windows, a hidden class that this project's Android host offers), or null when none is open.
     */
    private static Bitmap capture() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View top = null;
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name);
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW) {
                top = view;
            }
        }
        if (top == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        return bitmap;
    }

    public interface OnCutListener {
        void result(boolean success, Bitmap bitmap);
    }
}
