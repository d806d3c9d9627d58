// Replacement for the maker's YYMarkViewSDK, which no registry serves: a drawing screen
// (MarkActivity) on a blank canvas of the given size.
package com.youyi.yymarkviewlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class YYMarkViewSDK {

    private static final YYMarkViewSDK sInstance = new YYMarkViewSDK();
    static OnMarkListener sListener;

    public static YYMarkViewSDK getInstance() {
        return sInstance;
    }

    public void startMarkByEmpty(Context context, int width, int height, OnMarkListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, MarkActivity.class).putExtra("width", width).putExtra("height", height);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface OnMarkListener {
        void result(boolean success, Bitmap bitmap);
    }
}
