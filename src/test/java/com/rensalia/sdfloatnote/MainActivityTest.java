/*
 * Checks the first screen: the four note-type cells, the empty hint and the version line. It then
 * checks that notes are listed newest first, with a thumbnail only when the note has a picture.
 * Last, with the debuggable flag cleared, starting the screen must make the app exit.
 */
package com.rensalia.sdfloatnote;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalia.sdfloatnote.Activity.MainActivity;
import com.rensalia.sdfloatnote.Base.MyApp;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBeanSqlUtil;
import com.rensalia.sdfloatnote.Note.NoteEnum;
import com.rensalia.sdfloatnote.Util.ImgUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the start. */
public class MainActivityTest extends BaseTest {

    @Test
    public void startShowsNoteTypesEmptyListAndVersion() {
        MainActivity main = startMain();
        assertTrue(main.getApplication() instanceof MyApp);
        GridView grid = main.findViewById(R.id.id_gridview);
        StringBuilder labels = new StringBuilder();
        // Every cell label is followed by a space, so the expected string ends in one.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            labels.append(((TextView) cell.findViewById(R.id.id_name)).getText()).append(' ');
        }
        assertEquals("速记 OCR 拍照 涂鸦 ", labels.toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
        assertEquals("当前版本：1.0", ((TextView) main.findViewById(R.id.id_version)).getText().toString());
    }

    @Test
    public void notesAreListedNewestFirstWithTitleTextAndThumbnail() {
        MainActivity main = startMain();
        // A Draw note with a 4 x 4 picture is stored first, then a text-only OCR note.
        String picture = ImgUtil.saveBitmpToAPPFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "a");
        NoteBeanSqlUtil.getInstance().addImg(main, picture, NoteEnum.Draw);
        NoteBeanSqlUtil.getInstance().addText(main, "words", null, NoteEnum.OCR);
        idle();
        ListView list = main.findViewById(R.id.id_listview);
        Adapter rows = list.getAdapter();
        assertEquals(View.GONE, main.findViewById(R.id.id_empty).getVisibility());
        // searchAllRange has the OCR note second, yet the list shows it in row 0, so the list runs
        // opposite to storage order: newest first.
        assertEquals("OCR | words | " + NoteBeanSqlUtil.getInstance().searchAllRange().get(1).getDate(),
                HomeScreen.texts(rows.getView(0, null, list)));
        // The text-only note hides its image view, while the Draw note in row 1 shows one.
        assertEquals(View.GONE, rows.getView(0, null, list).findViewById(R.id.id_img).getVisibility());
        assertEquals(View.VISIBLE, rows.getView(1, null, list).findViewById(R.id.id_img).getVisibility());
    }

    @Test
    public void releaseBuildExitsWhenTheSignatureIsRefused() {
        // Clearing FLAG_DEBUGGABLE makes the app see a release build, where the signature check
        // runs and startup is expected to end the app.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(exits(this::startMain));
    }
}
