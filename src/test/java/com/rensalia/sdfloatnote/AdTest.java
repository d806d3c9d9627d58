/*
 * Robolectric tests of the debug-only base settings screen and of the reward-ad activity, driving
 * real activities and swapping the ad SDK's static manager by reflection so an ad loads, shows and
 * closes synchronously, or fails to load. The ad flags on ADSDK are static and shared by every
 * test in the run, so reset here and resetAds in BaseTest put back the check version, the result
 * listener, the SDK and mIsGDT after each test.
 */
package com.rensalia.sdfloatnote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.rensalia.sdfloatnote.Activity.AddActivity;
import com.rensalia.sdfloatnote.Activity.MainActivity;
import com.rensalia.sdfloatnote.Activity.sdfloatnoteBaseSetActivity001;
import com.rensalia.sdfloatnote.Base.ADSDK;
import com.rensalia.sdfloatnote.Base.TouTiaoReward;
import com.xiaoyi.richeditlibrary.RichEdit.RichTextEditor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12, 16 (the save's end) and 18: the base settings screen and the reward ad. */
public class AdTest extends BaseTest {

    @After
    public void reset() {
        // These statics outlive the test, so later tests would otherwise see this test's values
        // and fake loader.
        ADSDK.nowCheckVersion = "V1";
        ADSDK.mOnADResultListener = null;
        TTAdSdk.init(app);
    }

    /**
     * Clicks the child at that index and drains the main looper so any posted work runs.
     */
    private static void click(ViewGroup parent, int child) {
        parent.getChildAt(child).performClick();
        idle();
    }

    @Test
    public void debugLogoOpensBaseSettingsWhoseSwitchSetsGdt() {
        MainActivity main = startMain();
        // Long-pressing the logo in this debuggable build asks for the base settings screen.
        main.findViewById(R.id.img_user_logo).performLongClick();
        sdfloatnoteBaseSetActivity001 set = next(sdfloatnoteBaseSetActivity001.class);
        // Child 1 of the id_gdt group turns mIsGDT on; child 0 of the title bar then finishes the
        // screen.
        click((ViewGroup) set.findViewById(R.id.id_gdt), 1);
        assertTrue(ADSDK.mIsGDT);
        click((ViewGroup) set.findViewById(R.id.id_title_bar), 0);
        assertTrue(set.isFinishing());
    }

    /** A new note with text, saved with the title bar's menu. */
    private AddActivity save() {
        Intent intent = new Intent(app, AddActivity.class).putExtra("noteType", "Note");
        AddActivity add = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
        ((RichTextEditor) add.findViewById(R.id.id_rich_edit)).insertTextByFocus("note");
        save(add);
        return add;
    }

    @Test
    public void saveClosesEditorAtOnceWithGdtElseSometimesAfterTheAd() {
        startMain();
        ADSDK.mIsGDT = true;
        assertTrue(save().isFinishing());
        // With mIsGDT true the save finishes the editor and starts no other activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        ADSDK.mIsGDT = false;
        Intent ad = null;
        AddActivity add = null;
        // Without mIsGDT the ad is started only on some saves, so up to 60 saves are tried; each
        // must either start an activity or finish the editor.
        for (int i = 0; i < 60 && ad == null; i++) {
            add = save();
            ad = shadowOf(app).getNextStartedActivity();
            assertTrue(ad != null || add.isFinishing());
        }
        assertEquals(TouTiaoReward.class.getName(), ad.getComponent().getClassName());
        // The editor waits for the ad: it stays open until the reward screen has been set up and
        // the looper drained.
        assertFalse(add.isFinishing());
        TouTiaoReward reward = Robolectric.buildActivity(TouTiaoReward.class, ad).setup().get();
        idle();
        assertTrue(reward.isFinishing() && add.isFinishing());
    }

    @Test
    public void rewardForHwVersionLoadsShowsReportsAndCloses() {
        startMain();
        // With check version HW1 the reward screen reports true to mOnADResultListener and
        // finishes during setup, without any fake loader.
        ADSDK.nowCheckVersion = "HW1";
        final boolean[] reported = new boolean[1];
        ADSDK.mOnADResultListener = (b, s) -> reported[0] = b;
        TouTiaoReward reward = Robolectric.buildActivity(TouTiaoReward.class).setup().get();
        assertTrue(reported[0] && reward.isFinishing());
    }

    /** Puts in an ad loader that fails, or whose ad fires verify, complete and close in turn. */
    private static void loader(boolean fails) throws Exception {
        // sManager is a private static field, so it is replaced by reflection; the anonymous
        // manager stubs only createAdNative, whose loader is the lambda below.
        Field manager = TTAdSdk.class.getDeclaredField("sManager");
        manager.setAccessible(true);
        manager.set(null, new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return (slot, listener) -> {
                    if (fails) {
                        listener.onError(-1, "no fill");
                        return;
                    }
                    TTRewardVideoAd ad = new TTRewardVideoAd() {
                        RewardAdInteractionListener mListener;

                        @Override
                        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                            mListener = listener;
                        }

                        @Override
                        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String name) {
                            // All three callbacks fire synchronously inside show, so the screen
                            // can finish within setup.
                            mListener.onRewardVerify(true, 1, "", 0, "");
                            mListener.onVideoComplete();
                            mListener.onAdClose();
                        }
                    };
                    // Load and cached are both delivered inside the load call itself, so the ad is
                    // ready before setup returns.
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached(ad);
                };
            }
        });
    }

    @Test
    public void rewardReportsOnceAndAFailedLoadReportsFailureAndCloses() throws Exception {
        startMain();
        List<Boolean> reports = new ArrayList<>();
        ADSDK.mOnADResultListener = (b, s) -> reports.add(b);
        loader(false);
        Robolectric.buildActivity(TouTiaoReward.class).setup();
        // Exactly one report, true, even though verify, complete and close all fired.
        assertEquals(Arrays.asList(true), reports);

        reports.clear();
        loader(true);
        TouTiaoReward reward = Robolectric.buildActivity(TouTiaoReward.class).setup().get();
        // A failed load reports false once and still finishes the screen.
        assertEquals(Arrays.asList(false), reports);
        assertTrue(reward.isFinishing());
    }
}
