// Replacement for the maker's YYChoseSDK, which no registry serves: picks a picture from the
// device's picture folders, or takes a photo with the system camera (ChoseActivity).
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.util.ArrayList;

public class YYChoseSDK {

    static OnSelectListener sListener;
    private final Context mContext;

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean showCamera, int max, OnSelectListener listener) {
        start(false, listener);
    }

    public void camera(OnSelectListener listener) {
        start(true, listener);
    }

    private void start(boolean camera, OnSelectListener listener) {
        sListener = listener;
        Intent intent = new Intent(mContext, ChoseActivity.class).putExtra("camera", camera);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
