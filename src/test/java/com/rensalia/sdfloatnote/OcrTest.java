/*
 * Runs OCR and translation end to end against the OCR service: it draws text into PNG or JPEG
 * pictures, feeds them through the gallery, the ball's camera item, or OCRSDK directly, and checks
 * the stored note and the result screen. DataUtil.ocrResult is the static hand-off between the OCR
 * call and the result and language screens. Tests therefore wait until it is set, or set it
 * themselves before building a screen, and reset clears it afterwards. Work finishes on other
 * threads, so waitFor and waitToast poll until the expected state appears.
 */
package com.rensalia.sdfloatnote;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalia.sdfloatnote.Activity.AddActivity;
import com.rensalia.sdfloatnote.Base.MyApp;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBean;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBeanSqlUtil;
import com.rensalia.sdfloatnote.OCR.LanguageActivity;
import com.rensalia.sdfloatnote.OCR.OCRResultActivity;
import com.rensalia.sdfloatnote.OCR.OCRSDK;
import com.rensalia.sdfloatnote.Util.DataUtil;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;
import com.youyi.yychosesdk.SDK.ChoseActivity;
import com.youyi.yycutsdklibrary.SDK.CutActivity;
import com.youyi.yyfloatexpandlibrary.FloatBallManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 13 (the ball's camera OCR), 19 and 20 against the OCR service on 8765. */
public class OcrTest extends BaseTest {

    @After
    public void reset() {
        // Static state outlives a test, so the OCR result and the ball are both cleared here.
        DataUtil.ocrResult = null;
        FloatBallManager.hide();
    }

    /** White, with the lines in large black print. */
    static BufferedImage image(String... lines) {
        // Each line gets 100 pixels of height plus a 100-pixel margin: two lines give 800 x 300.
        BufferedImage img = new BufferedImage(800, 100 + 100 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 60));
        for (int i = 0; i < lines.length; i++) {
            // Baselines start at y = 120 and step by 100, so 60-point bold glyphs stay inside
            // their band and do not overlap.
            g.drawString(lines[i], 40, 120 + 100 * i);
        }
        return img;
    }

    /** A PNG of image(lines) in the Pictures folder. */
    static File picture(String name, String... lines) throws IOException {
        // The gallery chooser lists pictures from the public Pictures folder, so that is where the
        // file must be.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(image(lines), "png", file);
        return file;
    }

    /** Opens the note that the app stored and opened, then the result screen on top of it. */
    private EditDataBean openedNote(String type) {
        // OCR finishes off the main thread; until ocrResult is set no screen has been started.
        waitFor(() -> DataUtil.ocrResult != null);
        OCRResultActivity result = next(OCRResultActivity.class); // Robolectric hands out the last first
        Intent add = nextIntent(AddActivity.class);
        // The editor is built and run from the intent the app sent, which is how the stored note
        // is opened in these tests.
        Robolectric.buildActivity(AddActivity.class, add).setup();
        NoteBean note = NoteBeanSqlUtil.getInstance().searchByID(add.getStringExtra("noteID"));
        assertEquals(type, note.getNoteType());
        EditDataBean data = note.getMEditDataBeanList().get(0);
        // The first block of the stored note must carry the same text as the result screen and the
        // same picture path as its "imgPath" extra.
        assertEquals(data.getInputStr(), text(result, R.id.id_result));
        assertEquals(data.getImgPath(), result.getIntent().getStringExtra("imgPath"));
        return data;
    }

    private String clip() {
        return app.getSystemService(ClipboardManager.class).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void waitToast(String prefix) {
        // String.valueOf turns a missing toast into "null", so the check never throws before the
        // toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
    }

    @Test
    public void ocrCellMakesOcrNoteAndOpensResult() throws Exception {
        String path = picture("ocr.png", "HELLO WORLD", "FLOAT NOTE").getPath();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        gridClick(startMain(), 1);
        ((ListView) part(next(ChoseActivity.class), -1)).performItemClick(null, 0, 0);
        EditDataBean data = openedNote("OCR");
        // Recognised lines come back joined with "\n", in the order they were drawn.
        assertEquals("HELLO WORLD\nFLOAT NOTE", data.getInputStr());
        assertEquals(path, data.getImgPath());
    }

    @Test
    public void ballCameraOcrItemMakesCameraOcrNote() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        startMain();
        MyApp.getInstance().showFloat(true);
        overlay(ImageView.class).performClick();
        // Menu item 1 is the camera OCR; the photo is a JPEG of the drawn text, cropped before
        // OCR.
        overlay(LinearLayout.class).getChildAt(1).performClick();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(image("CAMERA TEXT"), "jpg", photo);
        camera(next(ChoseActivity.class), photo.toByteArray());
        part(next(CutActivity.class), 1).performClick();
        assertEquals("CAMERA TEXT", openedNote("Camera").getInputStr());
    }

    @Test
    public void resultScreenCopiesSharesTogglesReadsAndTranslates() throws Exception {
        startMain();
        // The result screen reads its text from ocrResult when it starts, so it is set before the
        // screen is built.
        DataUtil.ocrResult = "HELLO\nWORLD";
        String path = picture("r.png", "HELLO").getPath();
        OCRResultActivity a = Robolectric.buildActivity(OCRResultActivity.class,
                new Intent(app, OCRResultActivity.class).putExtra("imgPath", path)).setup().get();
        ImageView img = a.findViewById(R.id.id_img);
        // The picture loads in the background; the image view has no drawable until it is done.
        waitFor(() -> img.getDrawable() != null);
        a.findViewById(R.id.id_copy).performClick();
        assertEquals("HELLO\nWORLD", clip());
        a.findViewById(R.id.id_share).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("HELLO\nWORLD", send.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.id_check).performClick();
        // The check button hides both the picture and the divider line; a second click shows the
        // picture again.
        assertTrue(img.getVisibility() == View.GONE && a.findViewById(R.id.id_line).getVisibility() == View.GONE);
        a.findViewById(R.id.id_check).performClick();
        assertEquals(View.VISIBLE, img.getVisibility());
        // The read-aloud button is the third child of the title bar, and it speaks the edited
        // text, not the stored result.
        View read = ((ViewGroup) a.findViewById(R.id.id_title_bar)).getChildAt(2);
        read.performClick();
        ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("HELLO\nWORLD", tts.getLastSpokenText());
        ((EditText) a.findViewById(R.id.id_result)).setText(" ");
        read.performClick();
        // A result of only a space counts as empty, so the text is trimmed before it is read.
        assertEquals("朗读内容为空", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.id_layout02).performClick();
        // The translate row opens the language screen with the same picture path.
        assertEquals(path, nextIntent(LanguageActivity.class).getStringExtra("imgPath"));
    }

    private LanguageActivity language() {
        return Robolectric.buildActivity(LanguageActivity.class,
                new Intent(app, LanguageActivity.class)).setup().get();
    }

    @Test
    public void languageScreenKeepsPicksSwapsCopiesAndTranslates() {
        startMain();
        DataUtil.ocrResult = "你好\n世界";
        LanguageActivity a = language();
        a.findViewById(R.id.id_from_lan).performClick();
        // Picks 1 and 3 are made and then swapped; a fresh screen shows them in swapped order, so
        // the choice is stored rather than kept in the screen.
        pick(1);
        a.findViewById(R.id.id_to_lan).performClick();
        pick(3);
        a.findViewById(R.id.id_change).performClick();
        a.finish();
        a = language();
        assertEquals("日语", text(a, R.id.id_from_lan));
        assertEquals("英文", text(a, R.id.id_to_lan));
        // The source box starts with ocrResult, and copy_res copies it unchanged.
        a.findViewById(R.id.copy_res).performClick();
        assertEquals("你好\n世界", clip());
        a.findViewById(R.id.id_start).performClick();
        waitToast("翻译成功！");
        // Each source line comes back with its own "[en] " prefix, and line breaks are kept.
        assertEquals("[en] 你好\n[en] 世界", text(a, R.id.tv_result));
        a.findViewById(R.id.copy_result).performClick();
        assertEquals("[en] 你好\n[en] 世界", clip());
        EditText source = a.findViewById(R.id.tv_res);
        source.setText("");
        a.findViewById(R.id.id_start).performClick();
        // Empty text is refused on the screen with a toast and sends nothing.
        assertEquals("翻译内容不能为空！", ShadowToast.getTextOfLatestToast());
        source.setText(" ");
        a.findViewById(R.id.id_start).performClick();
        // A single space passes the screen's check, goes out, and comes back as an error, leaving
        // the earlier translation shown.
        waitToast("no text to translate");
        assertEquals("[en] 你好\n[en] 世界", text(a, R.id.tv_result));
    }

    @Test
    public void ocrOfAFileThatIsNoPictureOnlyShowsTheError() throws Exception {
        startMain();
        DataUtil.ocrResult = "old";
        // A one-byte file named .png is not a picture, so recognition must fail.
        Path bad = Files.write(new File(app.getFilesDir(), "bad.png").toPath(), "x".getBytes());
        // The callback fails the test if it is ever invoked, so a failure must not deliver a
        // result.
        OCRSDK.getInstance().startOCR(app, bad.toString(), s -> fail(s));
        waitToast("识别失败：tesseract");
        // On failure no result screen opens, and the earlier ocrResult is kept.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("old", DataUtil.ocrResult);
    }
}
