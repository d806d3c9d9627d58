// Replacement for the maker's YYCutSDK, which no registry serves: a crop screen (CutActivity) where
// the user moves and resizes a rectangle over the picture.
package com.youyi.yycutsdklibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class YYCutSDK {

    static OnYYCutListener sListener;
    private final Context mContext;

    private YYCutSDK(Context context) {
        mContext = context;
    }

    public static YYCutSDK getInstance(Context context) {
        return new YYCutSDK(context);
    }

    public void cut(String path, boolean b, CutShape shape, OnYYCutListener listener) {
        sListener = listener;
        Intent intent = new Intent(mContext, CutActivity.class).putExtra("path", path);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public enum CutShape {
        Rect
    }

    public interface OnYYCutListener {
        void result(boolean success, String msg, Bitmap bitmap);
    }
}
