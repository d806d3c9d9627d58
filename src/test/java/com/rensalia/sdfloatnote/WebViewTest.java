/*
 * Opens the privacy policy from the home screen's drawer item, then checks that WebViewActivity
 * titles it 《隐私政策》, loads private.html from ADSDK.HOST, and finishes when the title bar's first
 * child is clicked.
 */
package com.rensalia.sdfloatnote;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensalia.sdfloatnote.Activity.MainActivity;
import com.rensalia.sdfloatnote.Activity.WebViewActivity;
import com.rensalia.sdfloatnote.Base.ADSDK;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the drawer's privacy policy in WebViewActivity. */
public class WebViewTest extends BaseTest {

    @Test
    public void drawerOpensShippedPrivacyPageAndBackCloses() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.id_private).performClick();
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("《隐私政策》", ((TextView) web.findViewById(R.id.titlebar_tv_title)).getText().toString());
        assertEquals(ADSDK.HOST + "/private.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // AssetManager.open throws an IOException unless private.html is among the app's assets,
        // so the test also requires the page to ship with the app.
        web.getAssets().open("private.html").close();
        ((ViewGroup) web.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }
}
