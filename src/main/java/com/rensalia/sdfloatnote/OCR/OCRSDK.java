package com.rensalia.sdfloatnote.OCR;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensalia.sdfloatnote.Base.MyApp;
import com.rensalia.sdfloatnote.Base.OnBasicListener;
import com.rensalia.sdfloatnote.R;
import com.rensalia.sdfloatnote.Util.DataUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the OCR and translation service at R.string.ocr_host. POST /ocr takes the picture's
 * bytes, POST /translate?from=..&to=.. the UTF-8 text; both answer text/plain lines, or status
 * other than 200 with the error message.
 */
public class OCRSDK {

    private static final OCRSDK instance = new OCRSDK();

    public interface OnORCResultListener {
        void result(String str);
    }

    public static OCRSDK getInstance() {
        return instance;
    }

    // The service needs no key or session: the address is read at each call.
    public void init() {
    }

    /**
     * Recognises the picture; the text goes to DataUtil.ocrResult and the listener, then the result
     * screen opens. A failure or a picture without text shows an error toast only.
     */
    public void startOCR(final Context context, final String imgPath, final OnORCResultListener listener) {
        call("/ocr", imgPath, null, new OnBasicListener() {
            @Override
            public void result(boolean b, String s) {
                if (!b || s.isEmpty()) {
                    ToastUtil.err(b ? "未识别到文字" : "识别失败：" + s);
                    return;
                }
                DataUtil.ocrResult = s;
                listener.result(s);
                Intent intent = new Intent(context, OCRResultActivity.class);
                intent.putExtra("imgPath", imgPath);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Translates text from one LangEnum value to another; on success the lines come joined with "##".
     */
    public void languange(String from, String to, String text, final OnBasicListener listener) {
        call("/translate?from=" + from + "&to=" + to, null, text, new OnBasicListener() {
            @Override
            public void result(boolean b, String s) {
                listener.result(b, b ? s.replace("\n", "##") : s);
            }
        });
    }

    // Posts the file at path, or else text, on a background thread; answers on the main thread.
    private void call(String path, final String file, final String text, final OnBasicListener listener) {
        final String url = MyApp.getContext().getString(R.string.ocr_host) + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String answer;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    copy(file != null ? new FileInputStream(file) : new ByteArrayInputStream(text.getBytes("UTF-8")), out);
                    ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(ok ? connection.getInputStream() : connection.getErrorStream(), bytes);
                    answer = bytes.toString("UTF-8").trim();
                } catch (Exception e) {
                    answer = e.toString();
                }
                final boolean b = ok;
                final String s = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.result(b, s);
                    }
                });
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }
}
