/*
 * Shows a debug settings screen. The title bar's back button closes it, a text view prints
 * ADSDK.nowCheckVersion and ADSDK.HOST, and a switch row shows ADSDK.mIsGDT and writes each toggle
 * straight back to that static field.
 */
package com.rensalia.sdfloatnote.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensalia.sdfloatnote.Base.ADSDK;
import com.rensalia.sdfloatnote.R;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Debug-only base settings: shows the check version and HOST, and switches ADSDK.mIsGDT.
 */
public class sdfloatnoteBaseSetActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_set);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });
        TextView text = (TextView) findViewById(R.id.id_text);
        // Both values are read once here, so a later change to these static fields does not show
        // until the screen is created again.
        text.setText("nowCheckVersion: " + ADSDK.nowCheckVersion + "\nHOST: " + ADSDK.HOST);
        MyNameDetailView gdt = (MyNameDetailView) findViewById(R.id.id_gdt);
        gdt.setChecked(ADSDK.mIsGDT);
        gdt.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                // Nothing on this screen saves the flag anywhere else, so it lives only in the
                // static field, where other code reading ADSDK.mIsGDT sees the change at once.
                ADSDK.mIsGDT = isChecked;
            }
        });
    }
}
