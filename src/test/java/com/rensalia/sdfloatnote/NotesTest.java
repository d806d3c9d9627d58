/*
 * Covers notes made and managed from the home screen: a new note saved from the first grid cell, a
 * tapped row reopened and replaced, the long-press menu's edit, share and delete, and the top
 * menu's clear-all and exit. seed stores a note the way the app does, with one text block and an
 * optional picture. The tests then read the stored rows back through notes() and the visible rows
 * through row().
 */
package com.rensalia.sdfloatnote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalia.sdfloatnote.Activity.AddActivity;
import com.rensalia.sdfloatnote.Activity.MainActivity;
import com.rensalia.sdfloatnote.Base.ADSDK;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBean;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBeanSqlUtil;
import com.rensalia.sdfloatnote.Util.ImgUtil;
import com.rensalia.sdfloatnote.Util.TimeUtils;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 6, 7, 8: notes made, opened, edited, shared and deleted from the home screen. */
public class NotesTest extends BaseTest {

    /** A stored note with text and (if img) a picture, as the app stores one. */
    private static String seed(String text, String img) {
        // One EditDataBean makes the note's single block; a null img gives a text-only note.
        List<EditDataBean> list = new ArrayList<>();
        EditDataBean bean = new EditDataBean();
        bean.setInputStr(text);
        bean.setImgPath(img);
        list.add(bean);
        // The returned id is what the app later passes as the "noteID" extra.
        String id = TimeUtils.createID();
        NoteBeanSqlUtil.getInstance().add(new NoteBean(null, id, "速记", "", "Note", "", "", "", "", 0,
                false, false, false, 0, list, "", "d", "t", "w"));
        return id;
    }

    private static List<NoteBean> notes() {
        return NoteBeanSqlUtil.getInstance().searchAllRange();
    }

    private static View row(MainActivity main, int i) {
        // Runs queued work first so the list has laid out its rows; getChildAt counts visible
        // rows, which match positions only while the list is not scrolled.
        idle();
        return ((ListView) main.findViewById(R.id.id_listview)).getChildAt(i);
    }

    @Test
    public void newNoteFromGridIsSavedAndListed() {
        MainActivity main = startMain();
        gridClick(main, 0);
        AddActivity add = next(AddActivity.class);
        block(add, 0).setText("hello");
        ADSDK.mIsGDT = true;
        save(add);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals("Note", notes().get(0).getNoteType());
        TextView text = row(main, 0).findViewById(R.id.id_text);
        // The row text ends with "\r\r" after the block's text; the shared text in the long-press
        // test carries the same ending.
        assertEquals("hello\r\r", text.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.id_empty).getVisibility());
    }

    @Test
    public void tapRestoresAndSaveReplaces() {
        MainActivity main = startMain();
        String id = seed("old", null);
        row(main, 0).performClick();
        AddActivity add = next(AddActivity.class);
        // The tapped row opens the editor with the note's own id, and the editor fills its first
        // block from it.
        assertEquals(id, add.getIntent().getStringExtra("noteID"));
        EditText block = block(add, 0);
        assertEquals("old", block.getText().toString());
        block.setText("new");
        ADSDK.mIsGDT = true;
        save(add);
        // Saving an opened note overwrites it in place: the count stays 1 and the text is the new
        // one.
        assertEquals(1, notes().size());
        assertEquals("new", notes().get(0).getMEditDataBeanList().get(0).getInputStr());
    }

    @Test
    public void longPressEditsSharesAndDeletes() throws Exception {
        MainActivity main = startMain();
        File pic = new File(ImgUtil.saveBitmpToAPPFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "p"));
        String id = seed("hello", pic.getPath());
        row(main, 0).performLongClick();
        // Long-press menu item 0 opens the editor for that note.
        pick(0);
        assertEquals(id, nextIntent(AddActivity.class).getStringExtra("noteID"));
        row(main, 0).performLongClick();
        pick(1);
        // Item 1 starts a chooser; the real send intent is wrapped in its EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello\r\r", send.getStringExtra(Intent.EXTRA_TEXT));
        row(main, 0).performLongClick();
        pick(2);
        // Item 2 only asks; the note stays until the dialog is confirmed.
        assertEquals(1, notes().size());
        confirm();
        assertTrue(notes().isEmpty());
        // Deleting a note also removes its picture file from app storage.
        assertFalse(pic.exists());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
        assertEquals(0, ((ListView) main.findViewById(R.id.id_listview)).getCount());
    }

    @Test
    public void topMenuClearsAllAndExits() {
        MainActivity main = startMain();
        // Two ids made back to back must differ, or the second seed would collide with the first.
        assertNotEquals(seed("a", null), seed("b", null));   // ids made at once never repeat
        assertNotEquals(TimeUtils.createActionID(), TimeUtils.createActionID());
        main.findViewById(R.id.top_setting).performClick();
        // Top menu item 0 clears every note after confirmation; item 1 exits the app and finishes
        // the home screen.
        pick(0);
        confirm();
        assertTrue(notes().isEmpty());
        assertEquals(0, ((ListView) main.findViewById(R.id.id_listview)).getCount());
        assertTrue(exits(() -> {
            main.findViewById(R.id.top_setting).performClick();
            pick(1);
        }));
        assertTrue(main.isFinishing());
    }
}
