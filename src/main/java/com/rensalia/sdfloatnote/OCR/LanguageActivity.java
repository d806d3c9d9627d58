/*
 * Shows recognised text next to an editable translation result and lets the user pick source and
 * target languages before translating. The source text comes from the shared static
 * DataUtil.ocrResult. Both language choices are read from DataUtil in onCreate and written back
 * through DataUtil on every picker choice or swap. Tapping start hands the source text and both
 * language codes to OCRSDK, whose callback either fills the result box or shows the error. The
 * text in either box can be copied to the clipboard.
 */
package com.rensalia.sdfloatnote.OCR;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalia.sdfloatnote.Activity.BaseActivity;
import com.rensalia.sdfloatnote.Base.MyApp;
import com.rensalia.sdfloatnote.Base.OnBasicListener;
import com.rensalia.sdfloatnote.R;
import com.rensalia.sdfloatnote.Util.DataUtil;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    TextView mIdFromLan;
    ImageView mIdChange;
    TextView mIdToLan;
    ImageView mCopyRes;
    EditText mTvRes;
    ImageView mCopyResult;
    EditText mTvResult;
    TextView mIdStart;
    private static final String TAG = "ChoseImgActivity";
    /**
     * Current source and target languages, initialised from DataUtil in onCreate and updated
     * alongside each write to DataUtil.
     */
    private LangEnum mFromLan;
    private LangEnum mToLan;
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setTitle and the text setters below, since they use the views
        // it looks up.
        setContentView(R.layout.activity_language);
        initView();
        setTitle();
        mImgPath = getIntent().getStringExtra("imgPath");
        // The source text is taken from the static field only at creation; the box is editable, so
        // the user may correct the text before translating.
        mTvRes.setText(DataUtil.ocrResult);

        mFromLan = DataUtil.getLangFrom(MyApp.getContext());
        mToLan = DataUtil.getLangTo(MyApp.getContext());
        mIdFromLan.setText(mFromLan.getName());
        mIdToLan.setText(mToLan.getName());
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdFromLan = (TextView) findViewById(R.id.id_from_lan);
        mIdChange = (ImageView) findViewById(R.id.id_change);
        mIdToLan = (TextView) findViewById(R.id.id_to_lan);
        mCopyRes = (ImageView) findViewById(R.id.copy_res);
        mTvRes = (EditText) findViewById(R.id.tv_res);
        mCopyResult = (ImageView) findViewById(R.id.copy_result);
        mTvResult = (EditText) findViewById(R.id.tv_result);
        mIdStart = (TextView) findViewById(R.id.id_start);
        mIdFromLan.setOnClickListener(this);
        mIdChange.setOnClickListener(this);
        mIdToLan.setOnClickListener(this);
        mCopyRes.setOnClickListener(this);
        mCopyResult.setOnClickListener(this);
        mIdStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_from_lan:
                // The popup lists names in LangEnum.values() order, so the selected position
                // indexes values directly. Names and values must come from the same array.
                LangEnum[] values = LangEnum.values();
                List<String> nameList = new ArrayList<>();
                for (int i = 0; i < values.length; i++) {
                    nameList.add(values[i].getName());
                }
                String[] names = nameList.toArray(new String[nameList.size()]);
                YYSDK.getInstance().showPopup(LanguageActivity.this, names, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // The choice is stored through DataUtil at once, not only when a
                        // translation starts.
                        mFromLan = values[position];
                        DataUtil.setLangFrom(LanguageActivity.this,mFromLan);
                        mIdFromLan.setText(mFromLan.getName());
                    }
                });
                break;
            case R.id.id_change:
                // Both writes use the old field values, so no temporary is needed; with from=en
                // and to=zh, storage ends with from=zh and to=en. The fields are then re-read from
                // storage so they and the labels match what was saved.
                DataUtil.setLangTo(LanguageActivity.this,mFromLan);
                DataUtil.setLangFrom(LanguageActivity.this,mToLan);
                mFromLan = DataUtil.getLangFrom(MyApp.getContext());
                mToLan = DataUtil.getLangTo(MyApp.getContext());
                mIdFromLan.setText(mFromLan.getName());
                mIdToLan.setText(mToLan.getName());
                break;
            case R.id.id_to_lan:
                // As for the source picker, position indexes valuesTo in LangEnum.values() order.
                LangEnum[] valuesTo = LangEnum.values();
                List<String> nameListTo = new ArrayList<>();
                for (int i = 0; i < valuesTo.length; i++) {
                    nameListTo.add(valuesTo[i].getName());
                }
                String[] namesTo = nameListTo.toArray(new String[nameListTo.size()]);
                YYSDK.getInstance().showPopup(LanguageActivity.this, namesTo, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        mToLan = valuesTo[position];
                        DataUtil.setLangTo(LanguageActivity.this,mToLan);
                        mIdToLan.setText(mToLan.getName());
                    }
                });
                break;
            case R.id.copy_res:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The trimmed text goes to the clipboard; an empty box still copies an empty
                // string and still shows the success toast.
                cm.setText(mTvRes.getText().toString().trim());
                YYSDK.toast(YYSDK.YToastEnum.success, "已复制到剪切板！");
                break;
            case R.id.copy_result:
                ClipboardManager cmResult = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmResult.setText(mTvResult.getText().toString().trim());
                YYSDK.toast(YYSDK.YToastEnum.success, "已复制到剪切板！");
                break;
            case R.id.id_start:
                String s = mTvRes.getText().toString();
                // Only a box with no characters at all is rejected; the text is not trimmed here,
                // so a box holding only spaces is still sent for translation.
                if (TextUtils.isEmpty(s)){
                    YYSDK.toast(YYSDK.YToastEnum.warn, "翻译内容不能为空！");
                    return;
                }
                // The call passes the code strings from getValue, not the display names shown in
                // the pickers.
                OCRSDK.getInstance().languange(mFromLan.getValue(), mToLan.getValue(), s, new OnBasicListener() {
                    @Override
                    public void result(boolean success, String msg) {
                        if (success) {
                            // The result is treated as using "##" as a line break, so "a##b"
                            // becomes two lines. On failure, msg itself is shown as the error
                            // toast.
                            String replace = msg.replaceAll("##", "\n");
                            mTvResult.setText(replace);
                            YYSDK.toast(YYSDK.YToastEnum.success, "翻译成功！");
                        } else {
                            YYSDK.toast(YYSDK.YToastEnum.err, msg);
                        }
                    }
                });
                break;
        }
    }
}
