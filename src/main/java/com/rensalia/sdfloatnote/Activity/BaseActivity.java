package com.rensalia.sdfloatnote.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rensalia.sdfloatnote.Base.MyApp;

/**
 * Registers every screen with MyApp, so that MyApp.exit() can finish it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }
}
