package com.rensalia.sdfloatnote;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.rensalia.sdfloatnote.Activity.AddActivity;
import com.rensalia.sdfloatnote.Activity.MainActivity;
import com.rensalia.sdfloatnote.Base.MyApp;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBean;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBeanSqlUtil;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;
import com.xiaoyi.richeditlibrary.RichEdit.RichTextEditor;
import com.youyi.yychosesdk.SDK.ChoseActivity;
import com.youyi.yycutsdklibrary.SDK.CutActivity;
import com.youyi.yymarkviewlibrary.SDK.MarkActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5 and 15 (pictures) and the crop screen, through the app's screens. */
public class PicturesTest extends BaseTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's content view (i < 0), or its i-th child. */
    private static View part(Activity a, int i) {
        View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return i < 0 ? root : ((ViewGroup) root).getChildAt(i);
    }

    private static void touch(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < xy.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[Math.min(i, xy.length - 2)], xy[Math.min(i, xy.length - 2) + 1], 0));
        }
    }

    /** Plays the system camera: writes photo as a JPEG with that EXIF orientation to EXTRA_OUTPUT, or cancels. */
    private static void camera(ChoseActivity chose, Bitmap photo, int orientation, boolean ok) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(chose).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        if (ok) {
            File tmp = File.createTempFile("cam", ".jpg");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            ExifInterface exif = new ExifInterface(tmp.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
            Uri uri = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = chose.getContentResolver().openOutputStream(uri)) {
                out.write(Files.readAllBytes(tmp.toPath()));
            }
        }
        shadowOf(chose).receiveResult(asked.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        idle();
    }

    private static Bitmap plain(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        return b;
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    private void gridClick(MainActivity main, int i) {
        GridView grid = main.findViewById(R.id.id_gridview);
        grid.getAdapter().getView(i, null, grid).performClick();
        idle();
    }

    private static Bitmap notePicture(AddActivity add) {
        NoteBean note = NoteBeanSqlUtil.getInstance().searchByID(add.getIntent().getStringExtra("noteID"));
        return BitmapFactory.decodeFile(note.getMEditDataBeanList().get(0).getImgPath());
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void cameraNoteIsUprightAndCropped() throws Exception {
        grant();
        MainActivity main = startMain();
        gridClick(main, 2);
        camera(next(ChoseActivity.class), plain(200, 100), ExifInterface.ORIENTATION_ROTATE_90, true);
        CutActivity cut = next(CutActivity.class);
        View crop = part(cut, 0);
        // The upright picture is 100 x 200; the rectangle starts on all of it. Drag its
        // bottom-right corner to the picture's middle.
        float s = Math.min(crop.getWidth() / 100f, crop.getHeight() / 200f);
        float left = (crop.getWidth() - 100 * s) / 2, top = (crop.getHeight() - 200 * s) / 2;
        touch(crop, left + 100 * s, top + 200 * s, left + 70 * s, top + 150 * s, left + 50 * s, top + 100 * s);
        // Then move it by dragging inside: 20 right, 40 down.
        touch(crop, left + 20 * s, top + 20 * s, left + 40 * s, top + 60 * s);
        part(cut, 1).performClick();
        AddActivity add = next(AddActivity.class);
        assertEquals("Camera", add.getIntent().getStringExtra("noteType"));
        Bitmap pic = notePicture(add);
        assertEquals(50, pic.getWidth());
        assertEquals(100, pic.getHeight());
    }

    @Test
    public void cancelsStoreNothing() throws Exception {
        grant();
        MainActivity main = startMain();
        gridClick(main, 2);
        camera(next(ChoseActivity.class), null, 0, false);
        gridClick(main, 2);
        camera(next(ChoseActivity.class), plain(60, 40), 0, true);
        CutActivity cut = next(CutActivity.class);
        cut.onBackPressed();
        assertTrue(cut.isFinishing());
        gridClick(main, 3);
        MarkActivity mark = next(MarkActivity.class);
        mark.onBackPressed();
        idle();
        assertEquals(0, NoteBeanSqlUtil.getInstance().searchAllRange().size());
    }

    @Test
    public void drawingBecomesDrawNote() {
        MainActivity main = startMain();
        gridClick(main, 3);
        MarkActivity mark = next(MarkActivity.class);
        View canvas = part(mark, 0);
        touch(canvas, 10, 10, 60, 80, 120, 90);
        part(mark, 1).performClick();
        AddActivity add = next(AddActivity.class);
        assertEquals("Draw", add.getIntent().getStringExtra("noteType"));
        Bitmap pic = notePicture(add);
        assertEquals(MyApp.mWidth, pic.getWidth());
        assertEquals(MyApp.mHeight, pic.getHeight());
        assertTrue(MyApp.mWidth > 0);
        assertTrue(count(pic, Color.WHITE) < pic.getWidth() * pic.getHeight() - 50);
    }

    @Test
    public void editorInsertsPictures() throws Exception {
        grant();
        MainActivity main = startMain();
        gridClick(main, 0);
        AddActivity add = next(AddActivity.class);
        RichTextEditor editor = add.findViewById(R.id.id_rich_edit);
        // Gallery: a picture in the device's Pictures folder.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a");
        dir.mkdirs();
        File png = new File(dir, "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            plain(30, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add.findViewById(R.id.id_bt_png).performClick();
        ListView list = (ListView) part(next(ChoseActivity.class), -1);
        shadowOf(list).performItemClick(0);
        add.findViewById(R.id.id_bt_png).performClick();
        next(ChoseActivity.class).onBackPressed();
        // Photo, then a photo cancelled.
        add.findViewById(R.id.id_bt_camera).performClick();
        camera(next(ChoseActivity.class), plain(40, 30), 0, true);
        add.findViewById(R.id.id_bt_camera).performClick();
        camera(next(ChoseActivity.class), null, 0, false);
        // Hand drawing, then one cancelled.
        add.findViewById(R.id.id_bt_hand).performClick();
        part(next(MarkActivity.class), 1).performClick();
        add.findViewById(R.id.id_bt_hand).performClick();
        next(MarkActivity.class).onBackPressed();
        // Scan: a photo of a tilted white page on a dark table; the page comes back straight and filtered.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 50, 60));
        Path page = new Path();
        page.moveTo(60, 40);
        page.lineTo(330, 60);
        page.lineTo(320, 260);
        page.lineTo(50, 250);
        page.close();
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(photo).drawPath(page, white);
        add.findViewById(R.id.id_bt_scan).performClick();
        camera(next(ChoseActivity.class), photo, 0, true);
        idle();
        List<EditDataBean> data = editor.getDataList();
        assertEquals(4, data.size());
        assertEquals(png.getPath(), data.get(0).getImgPath());
        assertEquals(40, BitmapFactory.decodeFile(data.get(1).getImgPath()).getWidth());
        assertEquals(MyApp.mWidth, BitmapFactory.decodeFile(data.get(2).getImgPath()).getWidth());
        Bitmap scan = BitmapFactory.decodeFile(data.get(3).getImgPath());
        assertTrue(scan.getWidth() > 250 && scan.getWidth() < 290);
        assertTrue(scan.getHeight() > 180 && scan.getHeight() < 230);
        assertEquals(scan.getWidth() * scan.getHeight(), count(scan, Color.WHITE) + count(scan, Color.BLACK));
    }
}
