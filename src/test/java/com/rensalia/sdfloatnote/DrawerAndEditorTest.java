/*
 * Robolectric tests of the home screen's drawer buttons and permission tip bar, and of the note
 * editor's style bar, paste button, title rename, save checks and block storage. Helpers open the
 * editor through the first grid cell, answer its input dialog, and click a drawer view, optionally
 * confirming its dialog, before reading the next started activity. Saves set ADSDK.mIsGDT so the
 * editor closes at once with no reward ad.
 */
package com.rensalia.sdfloatnote;

import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.Editable;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensalia.sdfloatnote.Activity.AddActivity;
import com.rensalia.sdfloatnote.Activity.MainActivity;
import com.rensalia.sdfloatnote.Activity.WebViewActivity;
import com.rensalia.sdfloatnote.Base.ADSDK;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBeanSqlUtil;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;
import com.xiaoyi.richeditlibrary.RichEdit.RichTextEditor;
import com.xiaoyi.richeditlibrary.RichEdit.Tenum;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 (drawer), 11 (tip bar), 14 (styles), 15 (clipboard), 16 (title, empty save); editor data rules. */
public class DrawerAndEditorTest extends BaseTest {

    /**
     * The editor that open() started; click(int) acts on it.
     */
    private AddActivity add;

    private AddActivity open() {
        // Grid cell 0 asks for AddActivity, which next() then starts with that intent.
        gridClick(startMain(), 0);
        return add = next(AddActivity.class);
    }

    private void click(int id) {
        add.findViewById(id).performClick();
        idle();
    }

    /** Types text into the input dialog and confirms it; returns the text it was opened with. */
    private static String answer(String text) {
        idle();
        // The EditText given to setView sits as the first child of the appcompat custom container.
        ViewGroup box = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom);
        EditText e = (EditText) box.getChildAt(0);
        // The old text is returned so a test can check what the dialog was prefilled with.
        String old = e.getText().toString();
        e.setText(text);
        confirm();
        return old;
    }

    /** Clicks the view, confirms the dialog it opens if sure, and returns the activity it started. */
    private Intent click(MainActivity a, int id, boolean sure) {
        a.findViewById(id).performClick();
        idle();
        if (sure) {
            confirm();
        }
        // Null when the click started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void drawer() {
        // A known ANDROID_ID so the feedback mail text can be checked for it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        MainActivity a = startMain();
        Intent mail = click(a, R.id.id_bt_quetion, true);
        assertEquals("mailto:feedback@support.example", mail.getDataString());
        // The mail text must hold the brand, model, Android release and device id.
        for (String s : new String[]{Build.BRAND, Build.MODEL, "Android" + Build.VERSION.RELEASE, "dev42"}) {
            assertTrue(s, mail.getStringExtra(Intent.EXTRA_TEXT).contains(s));
        }
        assertEquals("market://details?id=" + app.getPackageName(), click(a, R.id.id_bt_update, false).getDataString());
        Intent web = click(a, R.id.id_server, false);   // the privacy policy: WebViewTest
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ADSDK.HOST + "/server.html", web.getStringExtra("url"));
        assertEquals("《服务协议》", web.getStringExtra("title"));
        shadowOf(app).checkActivities(true);   // no app handles mailto: or market:
        // With no activity able to handle them, the feedback and update buttons show toasts
        // instead.
        click(a, R.id.id_bt_quetion, true);
        assertEquals(app.getString(R.string.pnsp), ShadowToast.getTextOfLatestToast());
        click(a, R.id.id_bt_update, false);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        // Confirming exit calls System.exit, which exits() catches, and also finishes the
        // activity.
        assertTrue(exits(() -> click(a, R.id.id_bt_exit, true)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void tipBar() {
        // Under the default app-op modes the tip bar stays hidden.
        assertEquals(View.GONE, startMain().findViewById(R.id.id_tip_layout).getVisibility());
        // Setting app-op 10021 to ignored for this uid makes a newly started MainActivity show the
        // tip bar.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(10021, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity a = startMain();
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_tip_layout).getVisibility());
        // Tapping the tip and confirming opens this app's details page in system settings.
        Intent settings = click(a, R.id.id_tip_layout, true);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void styleBarActsOnTheSelection() {
        open();
        View bar = add.findViewById(R.id.id_text_style_layout);
        click(R.id.id_bt_text);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The text button is tinted with colorAccent while the style bar is open.
        assertEquals(new PorterDuffColorFilter(add.getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) add.findViewById(R.id.id_bt_text)).getColorFilter());
        EditText e = block(add, 0);
        e.setText("hello world");
        e.requestFocus();
        // The selection covers "hello", chars 0 to 5, which each style button acts on.
        e.setSelection(0, 5);
        // Buttons and span kinds pair by index; bold and italic both add a StyleSpan, so the count
        // after italic is 2.
        int[] ids = {R.id.id_style_b, R.id.id_style_i, R.id.id_style_s, R.id.id_style_u, R.id.id_style_h1,
                R.id.id_style_h2, R.id.id_color_red, R.id.id_color_blue};
        Class<?>[] kinds = {StyleSpan.class, StyleSpan.class, StrikethroughSpan.class, UnderlineSpan.class,
                RelativeSizeSpan.class, RelativeSizeSpan.class, ForegroundColorSpan.class, ForegroundColorSpan.class};
        int[] counts = {1, 2, 1, 1, 1, 1, 1, 1};   // a new size or colour replaces the old one
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(counts[i], e.getText().getSpans(0, 5, kinds[i]).length);
        }
        // After red then blue only one colour span remains, and it is blue.
        assertEquals(0xff0000ff, e.getText().getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());
        click(R.id.id_style_link);
        // The link dialog opens empty, and the URL typed in becomes a URLSpan over the selection.
        assertEquals("", answer("https://example.com"));
        assertEquals("https://example.com", e.getText().getSpans(0, 5, URLSpan.class)[0].getURL());
        click(R.id.id_style_clear);
        // After clear no CharacterStyle is left anywhere in the 11-char text.
        assertEquals(0, e.getText().getSpans(0, 11, CharacterStyle.class).length);
        click(R.id.id_bt_text);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void pasteInsertsTheClipboardAtTheCursor() {
        open();
        ClipboardManager cm = add.getSystemService(ClipboardManager.class);
        cm.setPrimaryClip(ClipData.newPlainText("", "XY"));
        EditText e = block(add, 0);
        e.setText("ab");
        e.requestFocus();
        // The cursor sits between a and b, so the clip is inserted at index 1.
        e.setSelection(1);
        click(R.id.id_bt_past);
        assertEquals("aXYb", e.getText().toString());
        cm.clearPrimaryClip();
        // With the clip cleared, paste shows a toast instead.
        click(R.id.id_bt_past);
        assertEquals("剪切板内容为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleIsRenamedAndAnEmptyNoteIsNotSaved() {
        open();
        add.findViewById(R.id.titlebar_tv_title).performClick();
        // The rename dialog is prefilled with the default title.
        assertEquals("新建笔记", answer("Trip"));
        save(add);
        // A note with no text is refused with a toast and nothing is stored.
        assertEquals("请先输入内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(NoteBeanSqlUtil.getInstance().searchAllRange().isEmpty());
        block(add, 0).setText("plan");
        ADSDK.mIsGDT = true;
        save(add);
        assertEquals("Trip", NoteBeanSqlUtil.getInstance().searchAllRange().get(0).getNoteName());
    }

    /** Blocks keep their order, blank ones are left out, and styles survive the database. */
    @Test
    public void blocksAndStylesSurviveASave() {
        open();
        RichTextEditor editor = add.findViewById(R.id.id_rich_edit);
        EditText e = block(add, 0);
        e.setText("bold line");
        e.requestFocus();
        e.setSelection(0, 4);
        // Bold is applied to chars 0 to 4 of the first block.
        editor.setStyle(Tenum.Style_B);
        // Each picture becomes its own block followed by a text block, so text blocks sit at
        // indexes 2 and 4.
        editor.insertImgByPath("/a.png");
        editor.insertImgByPath("/b.png");
        block(add, 2).setText("  ");
        block(add, 4).setText("end");
        // The whitespace-only block at 2 is left out of the data list; text blocks give their
        // string, picture blocks their path.
        assertEquals("bold line|/a.png|/b.png|end|", dump(editor.getDataList()));
        ADSDK.mIsGDT = true;
        save(add);
        String id = NoteBeanSqlUtil.getInstance().searchAllRange().get(0).getNoteID();
        // Reopening by noteID loads the saved note from the database into a new editor.
        add = Robolectric.buildActivity(AddActivity.class, new Intent().putExtra("noteID", id)).setup().get();
        editor = add.findViewById(R.id.id_rich_edit);
        assertEquals("bold line|/a.png|/b.png|end|", dump(editor.getDataList()));
        Editable t = block(add, 0).getText();
        // The bold span still ends at 4 after the round trip.
        assertEquals(4, t.getSpanEnd(t.getSpans(0, 9, StyleSpan.class)[0]));

        EditDataBean both = new EditDataBean();   // an OCR note: text and picture in one bean
        both.setInputStr("ocr");
        both.setImgPath("/c.png");
        // resumData turns each bean holding both text and a picture into a text block followed by
        // a picture block.
        editor.resumData(Arrays.asList(both, both));
        assertEquals("ocr|/c.png|ocr|/c.png|", dump(editor.getDataList()));
    }

    private static String dump(List<EditDataBean> list) {
        StringBuilder b = new StringBuilder();
        for (EditDataBean d : list) {
            // A bean is shown by its text when it has one, otherwise by its picture path.
            b.append(d.getInputStr() != null ? d.getInputStr() : d.getImgPath()).append('|');
        }
        return b.toString();
    }
}
