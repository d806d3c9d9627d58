// Stand-in for the closed ad SDK, which no registry serves: it serves no real ad.
// The manager: its loader reports an empty ad loaded, then cached, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TTRewardVideoAd ad = new TTRewardVideoAd();
                        listener.onRewardVideoAdLoad(ad);
                        listener.onRewardVideoCached(ad);
                    }
                });
            }
        };
    }
}
