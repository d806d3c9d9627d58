// Replacement for the maker's permission screen, which no registry serves: asks the system for one
// permission, reports the answer to YYPerUtils' listener and closes.
package com.youyi.yypermissionlibrary.SDK;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(new String[]{getIntent().getStringExtra("permission")}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        OnPerListener listener = YYPerUtils.sListener;
        YYPerUtils.sListener = null;
        if (listener != null) {
            listener.result(granted, getIntent().getStringExtra("msg"));
        }
        finish();
    }
}
