package com.rensalia.sdfloatnote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 6, 7, 8: notes made, opened, edited, shared and deleted from the home screen. */
public class NotesTest extends BaseTest {

    @After
    public void reset() {
        ADSDK.mIsGDT = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stored note with text and (if img) a picture, as the app stores one. */
    private static String seed(String text, String img) {
        List<EditDataBean> list = new ArrayList<>();
        EditDataBean bean = new EditDataBean();
        bean.setInputStr(text);
        bean.setImgPath(img);
        list.add(bean);
        String id = TimeUtils.createID();
        NoteBeanSqlUtil.getInstance().add(new NoteBean(null, id, "速记", "", "Note", "", "", "", "", 0,
                false, false, false, 0, list, "", "d", "t", "w"));
        return id;
    }

    private static List<NoteBean> notes() {
        return NoteBeanSqlUtil.getInstance().searchAllRange();
    }

    private static View row(MainActivity main, int i) {
        idle();
        return ((ListView) main.findViewById(R.id.id_listview)).getChildAt(i);
    }

    private static EditText firstBlock(AddActivity add) {
        idle();
        return (EditText) ((ViewGroup) ((ViewGroup) add.findViewById(R.id.id_rich_edit)).getChildAt(0)).getChildAt(0);
    }

    private static void save(AddActivity add) {
        ADSDK.mIsGDT = true;
        ((ViewGroup) add.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        idle();
    }

    private static void pick(int item) {
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(item);
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void newNoteFromGridIsSavedAndListed() {
        MainActivity main = startMain();
        GridView grid = main.findViewById(R.id.id_gridview);
        idle();
        grid.getChildAt(0).performClick();
        AddActivity add = next(AddActivity.class);
        firstBlock(add).setText("hello");
        save(add);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals("Note", notes().get(0).getNoteType());
        TextView text = row(main, 0).findViewById(R.id.id_text);
        assertEquals("hello\r\r", text.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.id_empty).getVisibility());
    }

    @Test
    public void tapRestoresAndSaveReplaces() {
        MainActivity main = startMain();
        String id = seed("old", null);
        row(main, 0).performClick();
        AddActivity add = next(AddActivity.class);
        assertEquals(id, add.getIntent().getStringExtra("noteID"));
        EditText block = firstBlock(add);
        assertEquals("old", block.getText().toString());
        block.setText("new");
        save(add);
        assertEquals(1, notes().size());
        assertEquals("new", notes().get(0).getMEditDataBeanList().get(0).getInputStr());
    }

    @Test
    public void longPressEditsSharesAndDeletes() throws Exception {
        MainActivity main = startMain();
        File pic = new File(ImgUtil.saveBitmpToAPPFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "p"));
        String id = seed("hello", pic.getPath());
        row(main, 0).performLongClick();
        pick(0);
        assertEquals(id, nextIntent(AddActivity.class).getStringExtra("noteID"));
        row(main, 0).performLongClick();
        pick(1);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello\r\r", send.getStringExtra(Intent.EXTRA_TEXT));
        row(main, 0).performLongClick();
        pick(2);
        assertEquals(1, notes().size());
        confirm();
        assertTrue(notes().isEmpty());
        assertFalse(pic.exists());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
        // the rows under the empty view are gone, not just covered
        assertEquals(0, ((ListView) main.findViewById(R.id.id_listview)).getCount());
    }

    @Test
    public void topMenuClearsAllAndExits() {
        MainActivity main = startMain();
        seed("a", null);
        seed("b", null);
        main.findViewById(R.id.top_setting).performClick();
        pick(0);
        confirm();
        assertTrue(notes().isEmpty());
        assertEquals(0, ((ListView) main.findViewById(R.id.id_listview)).getCount());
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
            main.findViewById(R.id.top_setting).performClick();
            pick(1);
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(exited[0]);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noteListSurvivesTheDatabaseAndIdsNeverRepeat() {
        startMain();
        String id = seed("text", "/x.png");
        assertNotEquals(id, TimeUtils.createID());
        assertNotEquals(TimeUtils.createActionID(), TimeUtils.createActionID());
        // a fresh session reads the row back from the database, not from its cache
        NoteBeanSqlUtil.getInstance().initDbHelp(RuntimeEnvironment.getApplication());
        EditDataBean bean = NoteBeanSqlUtil.getInstance().searchByID(id).getMEditDataBeanList().get(0);
        assertEquals("text", bean.getInputStr());
        assertEquals("/x.png", bean.getImgPath());
    }
}
