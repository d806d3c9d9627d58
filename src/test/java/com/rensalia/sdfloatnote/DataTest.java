/*
 * Robolectric tests of data helpers: the range and note tables, image sharing through
 * FileProvider, reading and correcting EXIF orientation, stored language settings and the bounds
 * of the random helper. All tests except the settings one start MainActivity before touching the
 * app singletons.
 */
package com.rensalia.sdfloatnote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import com.rensalia.sdfloatnote.Activity.MainActivity;
import com.rensalia.sdfloatnote.Base.MyApp;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBean;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBeanSqlUtil;
import com.rensalia.sdfloatnote.Bean.SQL.RangeBean;
import com.rensalia.sdfloatnote.Bean.SQL.RangeBeanSqlUtil;
import com.rensalia.sdfloatnote.OCR.LangEnum;
import com.rensalia.sdfloatnote.Util.DataUtil;
import com.rensalia.sdfloatnote.Util.ImgUtil;
import com.rensalia.sdfloatnote.Util.RandomUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21, 22, 23 and the stored settings. */
public class DataTest extends BaseTest {

    /**
     * Joins range names in list order, so "abc" means the list came back as a, b, c.
     */
    private static String names(List<RangeBean> list) {
        StringBuilder b = new StringBuilder();
        for (RangeBean r : list) {
            b.append(r.getRangeName());
        }
        return b.toString();
    }

    /**
     * A note in the given range whose id is the range plus "1", e.g. "work" gives "work1"; the
     * other fields are fixed filler values.
     */
    private static NoteBean note(String range) {
        return new NoteBean(null, range + "1", "n", range, "Note", "", "", "", "", 0, false, false, false, 0,
                new ArrayList<>(), "", "d", "t", "w");
    }

    @Test
    public void rangesSortedBySortNumAndNotesByRange() {
        startMain();
        RangeBeanSqlUtil ranges = RangeBeanSqlUtil.getInstance();
        // Ranges go in out of order, one alone and two as a list; searchAll must return them
        // sorted by sortNum 1, 2, 3.
        ranges.add(new RangeBean(null, "b", 2, "t"));
        ranges.addList(Arrays.asList(new RangeBean(null, "c", 3, "t"), new RangeBean(null, "a", 1, "t")));
        assertEquals("abc", names(ranges.searchAll()));
        // Adding an existing name replaces that row: b moves to sortNum 5, after c at 3, so the
        // order becomes acb.
        ranges.add(new RangeBean(null, "b", 5, "t"));
        assertEquals("acb", names(ranges.searchAll()));
        assertEquals(5, ranges.searchByID("b").getSortNum());
        ranges.delByID("a");
        assertEquals("cb", names(ranges.searchAll()));
        ranges.delAll();
        assertTrue(ranges.searchAll().isEmpty());
        // Notes are looked up by range name, so only the note in work comes back.
        NoteBeanSqlUtil.getInstance().add(note("work"));
        NoteBeanSqlUtil.getInstance().add(note("home"));
        List<NoteBean> work = NoteBeanSqlUtil.getInstance().searchAllByName("work");
        assertEquals(1, work.size());
        assertEquals("work1", work.get(0).getNoteID());
    }

    @Test
    public void shareImgSendsFileProviderUri() throws Exception {
        MainActivity main = startMain();
        String path = ImgUtil.saveBitmpToAPPFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "s");
        // shareImg starts a chooser whose wrapped intent carries the picture as a content Uri
        // under the app's fileprovider authority.
        MyApp.getInstance().shareImg(main, path);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.rensalia.sdfloatnote.fileprovider", uri.getAuthority());
        // An empty path shows a failure toast and starts no activity.
        MyApp.getInstance().shareImg(main, "");
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void exifOrientationInDegreesAndUpright() throws Exception {
        startMain();
        // A fresh JPEG has no orientation tag, which both helpers read as 0 degrees.
        String path = ImgUtil.saveBitmpToAPPFileJPG(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), "e");
        assertEquals(0, MyApp.getExifOrientation(path));
        assertEquals(0, MainActivity.getExifOrientation(path));
        int[][] cases = {{ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}};
        // Each EXIF orientation code is written into the file and must read back as its degrees
        // from both the MyApp and the MainActivity helper.
        for (int[] c : cases) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            assertEquals(c[1], MyApp.getExifOrientation(path));
            assertEquals(c[1], MainActivity.getExifOrientation(path));
        }
        // 270 turns the 40x20 picture on its side
        assertEquals(40, ImgUtil.correctBitmap(path).getHeight());
    }

    @Test
    public void settingsDefaultsAndRandomBounds() {
        // With nothing stored the languages default to zh and en; only SharedPreferences is
        // touched, so no activity is started.
        assertEquals(LangEnum.zh, DataUtil.getLangFrom(app));
        assertEquals(LangEnum.en, DataUtil.getLangTo(app));
        DataUtil.setLangTo(app, LangEnum.jp);
        assertEquals(LangEnum.jp, DataUtil.getLangTo(app));
        // Five counters so that results of 0 or 4 would show up; 300 draws from 1 to 3 must hit
        // both ends and never fall outside.
        int[] seen = new int[5];
        for (int i = 0; i < 300; i++) {
            seen[RandomUtil.getRandomNum(1, 3)]++;
        }
        assertTrue(seen[1] > 0 && seen[3] > 0 && seen[0] + seen[4] == 0);
    }
}
