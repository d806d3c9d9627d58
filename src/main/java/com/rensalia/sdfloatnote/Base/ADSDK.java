/*
 * Holds the app's ad settings in static fields and offers one shared instance. init starts the ad
 * SDK through TTAdManagerHolder. showAD stores a wrapper of the caller's listener in the static
 * mOnADResultListener and then opens TouTiaoReward. The getT_REWARD_VIDEO_ID methods read the
 * reward video ids from string resources.
 */
package com.rensalia.sdfloatnote.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensalia.sdfloatnote.R;

/**
 * The ad settings and entry: starts the ad SDK and shows a reward video (TouTiaoReward), whose end
 * is reported through mOnADResultListener.
 */
public class ADSDK {
    public static String HOST = "file:///android_asset";
    public static boolean mIsGDT;
    public static String nowCheckVersion = "V1";
    public static OnBasicListener mOnADResultListener;

    private static final ADSDK mInstance = new ADSDK();

    public static ADSDK getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        TTAdManagerHolder.init(context);
    }

    public void showAD(Activity activity, boolean b, final OnADFinishListener listener) {
        // The field is static and replaced on every call, so when calls overlap only the newest
        // listener can hear a result; the wrapper drops the message string and passes on only the
        // success flag.
        mOnADResultListener = new OnBasicListener() {
            @Override
            public void result(boolean success, String s) {
                listener.result(success);
            }
        };
        activity.startActivity(new Intent(activity, TouTiaoReward.class));
    }

    public interface OnADFinishListener {
        void result(boolean isSuccess);
    }

    public static String getT_REWARD_VIDEO_ID1(Context context) {
        return context.getString(R.string.t_reward_video_id1);
    }

    public static String getT_REWARD_VIDEO_ID2(Context context) {
        return context.getString(R.string.t_reward_video_id2);
    }

    public static String getT_REWARD_VIDEO_ID3(Context context) {
        return context.getString(R.string.t_reward_video_id3);
    }

    public static String getT_REWARD_VIDEO_ID4(Context context) {
        return context.getString(R.string.t_reward_video_id4);
    }

    public static String getT_REWARD_VIDEO_ID5(Context context) {
        return context.getString(R.string.t_reward_video_id5);
    }
}
