/*
 * Shows OCR output as editable text alongside the image it came from, with actions to copy, share,
 * read aloud and open the translation screen. Text and image are reloaded in onResume from
 * DataUtil.ocrResult and the imgPath extra, so returning from another screen refreshes both. A
 * TextToSpeech engine is created in onCreate, used by the title-bar menu button and shut down in
 * onDestroy. The check button toggles the image, and it is itself hidden when the showJiao extra
 * is false.
 */
package com.rensalia.sdfloatnote.OCR;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.rensalia.sdfloatnote.Activity.BaseActivity;
import com.rensalia.sdfloatnote.R;
import com.rensalia.sdfloatnote.Util.DataUtil;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.UUID;

public class OCRResultActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ChoseImgActivity";
    private EditText mIdResult;
    private ScrollView mIdResultLayout;
    private View mIdLine;
    private PhotoView mIdImg;
    private TextView mIdCopy,mIdCheck;
    View mIdCheckLine;
    private TextView mIdShare;
    private LinearLayout mIdLayout02;
    private String mImgPath;
    private TitleBarView mIdTitleBar;
    private TextToSpeech mTextToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_result);
        // Created with a null init listener; its lifetime runs from here to the shutdown call in
        // onDestroy.
        mTextToSpeech = new TextToSpeech(this, null);
        initView();
        setTitle();
        mImgPath = getIntent().getStringExtra("imgPath");
        // Defaults to true, so callers that omit the extra get the check button and its divider.
        boolean showJiao = getIntent().getBooleanExtra("showJiao", true);
        if (showJiao){
            mIdCheck.setVisibility(View.VISIBLE);
            mIdCheckLine.setVisibility(View.VISIBLE);
        }else {
            mIdCheck.setVisibility(View.GONE);
            mIdCheckLine.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // Reads the box as it is now, including user edits. QUEUE_FLUSH drops any speech
                // still playing or queued, so each tap restarts the reading.
                String s = mIdResult.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.err("朗读内容为空");
                } else {
                    mTextToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null, null);
                }
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    private void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new random UUID signature on every resume makes Glide treat each load as a cache miss,
        // so an image rewritten at the same path is shown fresh.
        Glide.with(this)
                .load(mImgPath)
                .apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString())))
                .into(mIdImg);
        // This overwrites the box with the stored result on each resume, so edits made here are
        // lost after returning from another screen.
        mIdResult.setText(DataUtil.ocrResult);
    }

    private void initView() {
        mIdResult = (EditText) findViewById(R.id.id_result);
        mIdResultLayout = (ScrollView) findViewById(R.id.id_result_layout);
        mIdLine = findViewById(R.id.id_line);
        mIdImg = (PhotoView) findViewById(R.id.id_img);
        mIdCopy = (TextView) findViewById(R.id.id_copy);
        mIdCheck = (TextView) findViewById(R.id.id_check);
        mIdCheckLine = findViewById(R.id.id_check_line);
        mIdShare = (TextView) findViewById(R.id.id_share);
        mIdLayout02 = (LinearLayout) findViewById(R.id.id_layout02);
        mIdCopy.setOnClickListener(this);
        mIdCheck.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
        mIdLayout02.setOnClickListener(this);
        // The title bar is looked up last, but still before setTitle uses it, because onCreate
        // calls setTitle after initView.
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_copy:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(mIdResult.getText().toString().trim());
                YYSDK.toast(YYSDK.YToastEnum.success, "已复制到剪切板！");
                break;
            case R.id.id_check:
                // The image and its divider line toggle together; GONE removes them from layout
                // entirely rather than leaving blank space.
                if (mIdImg.getVisibility() == View.VISIBLE) {
                    mIdImg.setVisibility(View.GONE);
                    mIdLine.setVisibility(View.GONE);
                } else {
                    mIdImg.setVisibility(View.VISIBLE);
                    mIdLine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_share:
                shareText(mIdResult.getText().toString().trim());
                break;
            case R.id.id_layout02:
                // Only the image path is passed, and the translation screen loads its text from
                // DataUtil.ocrResult, so edits made in this box are not carried over.
                startActivity(new Intent(this, LanguageActivity.class).putExtra("imgPath", mImgPath));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The engine held since onCreate is released before the superclass teardown.
        mTextToSpeech.shutdown();
        super.onDestroy();
    }

}
