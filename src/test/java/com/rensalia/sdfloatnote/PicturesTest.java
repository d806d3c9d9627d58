/*
 * Tests picture notes through the app's screens: a camera photo rotated upright and cropped by
 * drags, cancels at each step storing nothing, a drawing saved as a screen-sized Draw note, and
 * the editor inserting gallery, camera, hand-drawn and scanned pictures. touch turns coordinate
 * pairs into a single drag, and count counts pixels of an exact colour to check what a picture
 * holds.
 */
package com.rensalia.sdfloatnote;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5 and 15 (pictures) and the crop screen, through the app's screens. */
public class PicturesTest extends BaseTest {

    private static void touch(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        // Pairs of x, y run DOWN, MOVE... and then UP at the last pair: for three pairs that is
        // DOWN at 1, MOVE at 2, MOVE at 3, UP at 3. At least one pair is needed, and all events
        // share one timestamp.
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < xy.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[Math.min(i, xy.length - 2)], xy[Math.min(i, xy.length - 2) + 1], 0));
        }
    }

    private static Bitmap plain(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One solid colour that is neither white nor black, so count can tell any drawn or
        // filtered pixel from the background.
        b.eraseColor(Color.rgb(200, 120, 40));
        return b;
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                // Matches the exact ARGB value; a nearly white pixel does not count.
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    private static Bitmap notePicture(AddActivity add) {
        NoteBean note = NoteBeanSqlUtil.getInstance().searchByID(add.getIntent().getStringExtra("noteID"));
        // Reads the stored note back by its id and decodes the picture of its first block.
        return BitmapFactory.decodeFile(note.getMEditDataBeanList().get(0).getImgPath());
    }

    private void grant() {
        // Camera, gallery and storage reads are all granted, so no permission prompt interrupts a
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void cameraNoteIsUprightAndCropped() throws Exception {
        grant();
        MainActivity main = startMain();
        gridClick(main, 2);
        // A 200 x 100 JPEG tagged ROTATE_90 must show up as 100 x 200.
        camera(next(ChoseActivity.class), jpeg(plain(200, 100), ExifInterface.ORIENTATION_ROTATE_90));
        CutActivity cut = next(CutActivity.class);
        View crop = part(cut, 0);
        // Upright 100 x 200, the rectangle on all of it: drag its bottom-right corner to the middle,
        float s = Math.min(crop.getWidth() / 100f, crop.getHeight() / 200f);
        float left = (crop.getWidth() - 100 * s) / 2, top = (crop.getHeight() - 200 * s) / 2;
        // The corner goes from (100, 200) to (50, 100), leaving a 50 x 100 rectangle at the
        // origin.
        touch(crop, left + 100 * s, top + 200 * s, left + 70 * s, top + 150 * s, left + 50 * s, top + 100 * s);
        // then drag inside to move it 20 right, 40 down.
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
        // Passing null cancels the camera; backing out of the crop screen and the drawing screen
        // are the other two cancels.
        camera(next(ChoseActivity.class), null);
        gridClick(main, 2);
        camera(next(ChoseActivity.class), jpeg(plain(60, 40), 0));
        next(CutActivity.class).onBackPressed();
        gridClick(main, 3);
        next(MarkActivity.class).onBackPressed();
        idle();
        assertEquals(0, NoteBeanSqlUtil.getInstance().searchAllRange().size());
    }

    @Test
    public void drawingBecomesDrawNote() {
        MainActivity main = startMain();
        gridClick(main, 3);
        MarkActivity mark = next(MarkActivity.class);
        touch(part(mark, 0), 10, 10, 60, 80, 120, 90);
        part(mark, 1).performClick();
        AddActivity add = next(AddActivity.class);
        assertEquals("Draw", add.getIntent().getStringExtra("noteType"));
        Bitmap pic = notePicture(add);
        // A drawing is saved at the screen size MyApp.mWidth x MyApp.mHeight.
        assertEquals(MyApp.mWidth, pic.getWidth());
        assertEquals(MyApp.mHeight, pic.getHeight());
        // More than 50 non-white pixels shows the stroke reached the saved picture.
        assertTrue(count(pic, Color.WHITE) < pic.getWidth() * pic.getHeight() - 50);
    }

    @Test
    public void editorInsertsPictures() throws Exception {
        grant();
        MainActivity main = startMain();
        gridClick(main, 0);
        AddActivity add = next(AddActivity.class);
        RichTextEditor editor = add.findViewById(R.id.id_rich_edit);
        // Gallery (then one cancelled): a picture in the device's Pictures folder.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a");
        dir.mkdirs();
        File png = new File(dir, "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            plain(30, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add.findViewById(R.id.id_bt_png).performClick();
        ListView list = (ListView) part(next(ChoseActivity.class), -1);
        // The first gallery row is expected to be shot.png; the cancelled pick that follows adds
        // no block.
        shadowOf(list).performItemClick(0);
        add.findViewById(R.id.id_bt_png).performClick();
        next(ChoseActivity.class).onBackPressed();
        add.findViewById(R.id.id_bt_camera).performClick();
        camera(next(ChoseActivity.class), jpeg(plain(40, 30), 0));
        add.findViewById(R.id.id_bt_hand).performClick();
        part(next(MarkActivity.class), 1).performClick();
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
        camera(next(ChoseActivity.class), jpeg(photo, 0));
        List<EditDataBean> data = editor.getDataList();
        // Four blocks in order: gallery, camera, hand drawing, scan.
        assertEquals(4, data.size());
        assertEquals(png.getPath(), data.get(0).getImgPath());
        // The 40 x 30 camera photo has no rotation tag, so its width stays 40.
        assertEquals(40, BitmapFactory.decodeFile(data.get(1).getImgPath()).getWidth());
        // A hand drawing saved with no strokes still has the screen width.
        assertEquals(MyApp.mWidth, BitmapFactory.decodeFile(data.get(2).getImgPath()).getWidth());
        Bitmap scan = BitmapFactory.decodeFile(data.get(3).getImgPath());
        // The straightened page must come out close to the edge lengths above: width 250 to 290,
        // height 180 to 230.
        assertTrue(scan.getWidth() > 250 && scan.getWidth() < 290);
        assertTrue(scan.getHeight() > 180 && scan.getHeight() < 230);
        // The scan filter leaves only pure white or pure black pixels.
        assertEquals(scan.getWidth() * scan.getHeight(), count(scan, Color.WHITE) + count(scan, Color.BLACK));
    }
}
