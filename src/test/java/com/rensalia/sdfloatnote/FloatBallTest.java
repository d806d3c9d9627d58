package com.rensalia.sdfloatnote;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensalia.sdfloatnote.Activity.AddActivity;
import com.rensalia.sdfloatnote.Activity.MainActivity;
import com.rensalia.sdfloatnote.Base.MyApp;
import com.rensalia.sdfloatnote.Bean.ChangeFloatBean;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBeanSqlUtil;
import com.rensalia.sdfloatnote.Util.DataUtil;
import com.youyi.yychosesdk.SDK.ChoseActivity;
import com.youyi.yycutsdklibrary.SDK.CutActivity;
import com.youyi.yyfloatexpandlibrary.FloatBallManager;
import com.youyi.yymarkviewlibrary.SDK.MarkActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 13: the float switch and the floating ball's items. */
public class FloatBallTest extends BaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void hideBall() {
        FloatBallManager.hide();
    }

    private <T extends View> T overlay(Class<T> cls) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (cls.isInstance(v)) {
                return cls.cast(v);
            }
        }
        return null;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void floatSwitchNeedsOverlayPermissionThenShowsAndHidesBall() {
        MainActivity main = startMain();
        CompoundButton power = (CompoundButton) ((ViewGroup) main.findViewById(R.id.id_power)).getChildAt(1);
        power.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextIntentAction());
        assertFalse(power.isChecked());
        assertNull(overlay(ImageView.class));

        ShadowSettings.setCanDrawOverlays(true);
        power.performClick();
        idle();
        assertTrue(power.isChecked() && DataUtil.getFloatRecord(app));
        assertNotNull(overlay(ImageView.class));
        power.performClick();
        idle();
        assertFalse(DataUtil.getFloatRecord(app));
        assertNull(overlay(ImageView.class));

        DataUtil.setFloatRecord(app, true);
        EventBus.getDefault().post(new ChangeFloatBean(true));
        idle();
        assertTrue(power.isChecked());
    }

    private String nextIntentAction() {
        idle();
        return shadowOf(app).getNextStartedActivity().getAction();
    }

    /** Opens the ball's menu and taps item i; the menu closes. */
    private void tap(int i) {
        overlay(ImageView.class).performClick();
        LinearLayout menu = overlay(LinearLayout.class);
        assertEquals(6, menu.getChildCount());
        menu.getChildAt(i).performClick();
        assertNull(overlay(LinearLayout.class));
        idle();
    }

    /** The note the app stored and opened has the given type. */
    private void assertOpenedNote(String type) {
        Intent intent = nextIntent(AddActivity.class);
        assertEquals(type, intent.getStringExtra("noteType"));
        assertEquals(type, NoteBeanSqlUtil.getInstance().searchByID(intent.getStringExtra("noteID")).getNoteType());
    }

    private void clickLast(Activity a) {
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        idle();
    }

    @Test
    public void ballItemsStoreTheirNotes() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        startMain();
        MyApp.getInstance().showFloat(true);

        tap(0);
        assertNull(nextIntent(AddActivity.class).getStringExtra("noteID"));

        tap(2);
        ChoseActivity chose = next(ChoseActivity.class);
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chose).receiveResult(capture, Activity.RESULT_OK, null);
        clickLast(next(CutActivity.class));
        assertOpenedNote("Camera");

        tap(3);
        clickLast(next(MarkActivity.class));
        assertOpenedNote("Draw");

        tap(4);
        assertOpenedNote("CutFull");

        tap(5);
        clickLast(next(CutActivity.class));
        assertOpenedNote("CutRect");
    }
}
