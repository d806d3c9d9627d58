package com.rensalia.sdfloatnote;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.rensalia.sdfloatnote.Activity.AddActivity;
import com.rensalia.sdfloatnote.Activity.MainActivity;
import com.rensalia.sdfloatnote.Base.ADSDK;
import com.youyi.yychosesdk.SDK.ChoseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test as a debug build of the app, started the way the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void debugBuild() {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // FileProvider keeps the first test's files folder; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void resetAds() {
        ADSDK.mIsGDT = false;
    }

    /** MainActivity inside MyApp, created, started and resumed. */
    protected MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until cond holds (background work such as HTTP), at most 30 s. */
    protected void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity the app asked for, which must be cls: the intent it was started with. */
    protected Intent nextIntent(Class<?> cls) {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the next activity the app asked for, which must be cls, as the system would. */
    protected <T extends Activity> T next(Class<T> cls) {
        return Robolectric.buildActivity(cls, nextIntent(cls)).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the latest dialog. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the item of the latest pop-up list. */
    protected void pick(int item) {
        idle();
        shadowOf(app).getLatestListPopupWindow().performItemClick(item);
        idle();
    }

    /** Runs task with System.exit caught by a SecurityManager; true when it was called. */
    protected static boolean exits(Runnable task) {
        final boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException();
            }
        });
        try {
            task.run();
        } finally {
            System.setSecurityManager(null);
        }
        return exited[0];
    }

    /** The first overlay window that is a cls, or null. */
    protected <T extends View> T overlay(Class<T> cls) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (cls.isInstance(v)) {
                return cls.cast(v);
            }
        }
        return null;
    }

    /** A JPEG of photo with that EXIF orientation. */
    protected static byte[] jpeg(Bitmap photo, int orientation) throws Exception {
        File tmp = File.createTempFile("cam", ".jpg");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(tmp.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Files.readAllBytes(tmp.toPath());
    }

    /** Plays the system camera that chose asked for: writes picture to its EXTRA_OUTPUT, or cancels (null). */
    protected static void camera(ChoseActivity chose, byte[] picture) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(chose).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        if (picture != null) {
            Uri uri = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = chose.getContentResolver().openOutputStream(uri)) {
                out.write(picture);
            }
        }
        shadowOf(chose).receiveResult(asked.intent, picture != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        idle();
    }

    /** The screen's content view (i < 0), or its i-th child. */
    protected static View part(Activity a, int i) {
        View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return i < 0 ? root : ((ViewGroup) root).getChildAt(i);
    }

    /** Clicks the home screen's note type cell i. */
    protected static void gridClick(MainActivity main, int i) {
        GridView grid = main.findViewById(R.id.id_gridview);
        grid.getAdapter().getView(i, null, grid).performClick();
        idle();
    }

    /** The editor's i-th block, a text one. */
    protected static EditText block(AddActivity add, int i) {
        idle();
        ViewGroup editor = add.findViewById(R.id.id_rich_edit);
        return (EditText) ((ViewGroup) editor.getChildAt(0)).getChildAt(i);
    }

    /** Clicks the editor's title-bar save. */
    protected static void save(AddActivity add) {
        ((ViewGroup) add.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        idle();
    }
}
