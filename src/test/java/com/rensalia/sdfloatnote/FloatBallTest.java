/*
 * Tests the overlay switch on the home screen and the six-item menu of the floating ball, through
 * the app's own views. The switch is checked against the overlay permission and the stored float
 * record, and both directions are covered: a click changing the record, and an EventBus post
 * moving the switch. The ball test taps menu items in turn and follows each into the screen it
 * opens. For each item it confirms that the right note type was both stored and opened, or that a
 * cancel stored nothing.
 */
package com.rensalia.sdfloatnote;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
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
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 13: the float switch and the floating ball's items. */
public class FloatBallTest extends BaseTest {

    @After
    public void hideBall() {
        // The ball is held by FloatBallManager through static calls, so it is hidden after each
        // test; a ball left showing would make the next test's overlay lookups find it.
        FloatBallManager.hide();
    }

    @Test
    public void floatSwitchNeedsOverlayPermissionThenShowsAndHidesBall() {
        MainActivity main = startMain();
        // The switch is the second child of the id_power group.
        CompoundButton power = (CompoundButton) ((ViewGroup) main.findViewById(R.id.id_power)).getChildAt(1);
        power.performClick();
        idle();
        // Without overlay permission the click only sends the user to the system overlay settings,
        // and the switch, float record and ball stay off.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(power.isChecked());
        assertNull(overlay(ImageView.class));

        ShadowSettings.setCanDrawOverlays(true);
        power.performClick();
        idle();
        // With the permission granted, one click both checks the switch and stores the float
        // record as true.
        assertTrue(power.isChecked() && DataUtil.getFloatRecord(app));
        assertNotNull(overlay(ImageView.class));
        power.performClick();
        idle();
        assertFalse(DataUtil.getFloatRecord(app));
        assertNull(overlay(ImageView.class));

        // The record can also change away from this screen; setting it and posting ChangeFloatBean
        // on EventBus must move the switch to match.
        DataUtil.setFloatRecord(app, true);
        EventBus.getDefault().post(new ChangeFloatBean(true));
        idle();
        assertTrue(power.isChecked());
    }

    /** Opens the ball's menu and taps item i; the menu closes. */
    private void tap(int i) {
        // Tapping the ball's ImageView opens the menu as a LinearLayout in the overlay with
        // exactly six items.
        overlay(ImageView.class).performClick();
        LinearLayout menu = overlay(LinearLayout.class);
        assertEquals(6, menu.getChildCount());
        menu.getChildAt(i).performClick();
        // The menu closes as soon as an item is tapped, before any queued work runs.
        assertNull(overlay(LinearLayout.class));
        idle();
    }

    /** The note the app stored and opened has the given type. */
    private void assertOpenedNote(String type) {
        Intent intent = nextIntent(AddActivity.class);
        assertEquals(type, intent.getStringExtra("noteType"));
        // Checks the type in the intent and in the stored row, so an item that opened the right
        // screen but stored the wrong type still fails.
        assertEquals(type, NoteBeanSqlUtil.getInstance().searchByID(intent.getStringExtra("noteID")).getNoteType());
    }

    @Test
    public void ballItemsStoreTheirNotes() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        startMain();
        MyApp.getInstance().showFloat(true);

        tap(0);
        // Item 0 opens an empty editor with no noteID, so nothing is stored yet; that is why the
        // count later is 3, not 4.
        assertNull(nextIntent(AddActivity.class).getStringExtra("noteID"));

        tap(2);
        // Item 2 takes a 40 x 30 photo and crops it; item 1, the camera OCR, is covered in
        // OcrTest.
        camera(next(ChoseActivity.class), jpeg(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 0));
        part(next(CutActivity.class), 1).performClick();
        assertOpenedNote("Camera");

        tap(3);
        part(next(MarkActivity.class), 1).performClick();
        assertOpenedNote("Draw");

        // Item 4 stores a CutFull note with no screen in between.
        tap(4);
        assertOpenedNote("CutFull");

        tap(5);
        next(CutActivity.class).onBackPressed();
        idle();
        // Backing out of the crop screen stores nothing: only the Camera, Draw and CutFull notes
        // exist.
        assertEquals(3, NoteBeanSqlUtil.getInstance().searchAllRange().size());

        tap(5);
        part(next(CutActivity.class), 1).performClick();
        assertOpenedNote("CutRect");
    }
}
