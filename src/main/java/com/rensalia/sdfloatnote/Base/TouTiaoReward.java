/*
 * Activity that only fetches and plays a rewarded video from the ad SDK object created through
 * TTAdManagerHolder; it has no controls of its own. onCreate picks an ad slot id from ADSDK and
 * starts the load. The load callback stores the ad and the cached callback shows it, and the two
 * meet through mttRewardVideoAd and mIsLoaded. The outcome goes to whatever listener is set in the
 * static ADSDK.mOnADResultListener.
 */
package com.rensalia.sdfloatnote.Base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.rensalia.sdfloatnote.R;
import com.rensalia.sdfloatnote.Util.LogUtil;
import com.rensalia.sdfloatnote.Util.RandomUtil;

/**
 * Loads one rewarded video and shows it as soon as it is cached. Closing, completing, failing,
 * skipping or verifying the reward report success once through ADSDK.mOnADResultListener and finish
 * the activity; a failed load reports failure and finishes it.
 */
public class TouTiaoReward extends Activity {
    private static final String TAG = "TouTiaoRewardVideoActiv";


    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Never set true in this class, so loadAd builds the slot from the code id alone.
     */
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Set true by the cached callbacks and back to false when a new ad arrives; showAD requires
     * it.
     */
    private boolean mIsLoaded = false; //视频是否加载完成
    /**
     * Raised on the first active-download callback and lowered on idle.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_t_r);
        // The ad native object has to exist before loadAd, which the next call runs.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        initClickEvent();
    }

    private void initClickEvent() {
        loadAd(getPostID(),1);
    }


    /**
     * Builds whose version string starts with "HW" always use reward slot 5. Otherwise
     * RandomUtil.getRandomNum(1, 5) chooses the slot: 1 to 4 map to slots 1 to 4, and any other
     * value, 5 included, falls through default to slot 5.
     */
    private String getPostID() {
        String postID;
        if (ADSDK.nowCheckVersion.startsWith("HW")) {
            postID = ADSDK.getT_REWARD_VIDEO_ID5(MyApp.getContext());
            return postID;
        }

        int type = RandomUtil.getRandomNum(1, 5);
        switch (type) {
            case 1:
                postID = ADSDK.getT_REWARD_VIDEO_ID1(MyApp.getContext());
                LogUtil.d(TAG, "AD类型————————————TT激励1");
                break;
            case 2:
                postID = ADSDK.getT_REWARD_VIDEO_ID2(MyApp.getContext());
                LogUtil.d(TAG, "AD类型————————————TT激励2");
                break;
            case 3:
                postID = ADSDK.getT_REWARD_VIDEO_ID3(MyApp.getContext());
                LogUtil.d(TAG, "AD类型————————————TT激励3");
                break;
            case 4:
                postID = ADSDK.getT_REWARD_VIDEO_ID4(MyApp.getContext());
                LogUtil.d(TAG, "AD类型————————————TT激励4");
                break;
            default:
            case 5:
                postID = ADSDK.getT_REWARD_VIDEO_ID5(MyApp.getContext());
                LogUtil.d(TAG, "AD类型————————————TT激励5");
                break;
        }
        return postID;
    }


    /**
     * Plays only when both the ad object and the cached flag are present, then drops the reference
     * so a second cached callback cannot play the same ad again.
     */
    private void showAD() {
        if (mttRewardVideoAd != null && mIsLoaded) {
            //在获取到广告后展示
            mttRewardVideoAd.showRewardVideoAd(TouTiaoReward.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            mttRewardVideoAd = null;
        }
    }

    /**
     * Asks the ad SDK for a rewarded video for codeId. onRewardVideoAdLoad stores the ad and wires
     * its listeners, and either onRewardVideoCached overload marks it ready and calls showAD.
     * Since showAD needs both, nothing plays until the ad has been stored and marked cached.
     */
    private void loadAd(String codeId, int orientation) {
        //创建广告请求参数AdSlot
        AdSlot adSlot;
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }

        //请求广告，对请求回调的广告作品进行处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Reports the failure and closes, so the caller does not wait for an ad.
                Log.e(TAG, "Callback --> " + "onError: " + code + ", " + String.valueOf(message));
                if (ADSDK.mOnADResultListener != null) {
                    ADSDK.mOnADResultListener.result(false, message);
                }
                finish();

            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> onRewardVideoCached");
                mIsLoaded = true;
                showAD();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoCached");
                mIsLoaded = true;
                showAD();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> " + "onRewardVideoAdLoad");
                // Reset so a newly loaded ad waits for its own cached callback before it plays.
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Each of close, complete, error, verify and skip calls goToMainActivity;
                        // only the first one that fires reports a result.
                        goToMainActivity();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        goToMainActivity();
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> " + "rewardVideoAd error");
                        goToMainActivity();
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                        // The verification fields are only logged before closing.
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG, "Callback --> " + logString);
                        goToMainActivity();
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> " + "rewardVideoAd has onSkippedVideo");
                        goToMainActivity();
                    }
                });

                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only the first active-download callback changes the flag; later progress
                        // callbacks leave it set.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        });
    }

    /**
     * Maps a reward ad type number to a display label: 0 normal, 1 Playable, 2 pure Playable,
     * anything else unknown, each with the number appended.
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }
    private void goToMainActivity() {
        // Reports true with an empty string once, however the ad ended: a later call finds the
        // activity finishing. No activity is started; this only closes the current one.
        if (isFinishing()) {
            return;
        }
        if (ADSDK.mOnADResultListener!=null){
            ADSDK.mOnADResultListener.result(true,"");
        }
        finish();
    }
}
