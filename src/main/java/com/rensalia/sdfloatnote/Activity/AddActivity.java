/*
 * Edits one rich-text note. initView finds the views and makes this activity their click listener,
 * and init wires the title bar and loads a stored note when the intent carries a noteID. Toolbar
 * clicks go through onClick. They either add content at the editor (images from the gallery,
 * camera, handwriting pad or document scanner, or clipboard text) or apply a style to the editor's
 * current text. saveData reads the editor's data list and either creates a note or updates the
 * loaded one, then closes the screen. mNoteBean is the shared state that picks the path: null
 * means a new note.
 */
package com.rensalia.sdfloatnote.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensalia.sdfloatnote.Base.ADSDK;
import com.rensalia.sdfloatnote.Base.MyApp;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBean;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBeanSqlUtil;
import com.rensalia.sdfloatnote.R;
import com.rensalia.sdfloatnote.Util.ImgUtil;
import com.rensalia.sdfloatnote.Util.LayoutDialogUtil;
import com.rensalia.sdfloatnote.Util.LogUtil;
import com.rensalia.sdfloatnote.Util.RandomUtil;
import com.rensalia.sdfloatnote.Util.TimeUtils;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;
import com.xiaoyi.richeditlibrary.RichEdit.RichTextEditor;
import com.xiaoyi.richeditlibrary.RichEdit.Tenum;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.opencv.scan.SDK.YYScanSDK;

public class AddActivity extends BaseActivity implements android.view.View.OnClickListener {

    private static final String TAG = "AddActivity";
    private TitleBarView mIdTitleBar;
    private RichTextEditor mIdRichEdit;
    private ImageView mIdBtText;
    private ImageView mIdBtPng;
    private ImageView mIdBtCamera;
    private ImageView mIdBtHand;
    private ImageView mIdBtPast;
    private ImageView mIdStyleB;
    private ImageView mIdStyleI;
    private ImageView mIdStyleS;
    private ImageView mIdStyleU;
    private ImageView mIdStyleLink;
    private ImageView mIdStyleClear;
    private TextView mIdStyleH1;
    private TextView mIdStyleH2;
    private TextView mIdStyleH3;
    private TextView mIdStyleH4;
    private TextView mIdStyleH5;
    private TextView mIdStyleH6;
    private RadioButton mIdColorBlack;
    private RadioButton mIdColorRed;
    private RadioButton mIdColorGreen;
    private RadioButton mIdColorYellow;
    private RadioButton mIdColorBlue;
    private RadioButton mIdColorCyan;
    private LinearLayout mIdTextStyleLayout;
    private LinearLayout mIdMainLayout;
    private ImageView mIdBtScan;
    private LinearLayout mIdButtom;
    /**
     * Note type read from the "noteType" extra. It is used only when saveData builds a new note; a
     * loaded note keeps the type it already has.
     */
    private String mNoteType;
    /**
     * The note loaded in edit mode, or null for a new note. saveData checks it to choose between
     * building a fresh NoteBean and updating this one.
     */
    private NoteBean mNoteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        // initView must run before init, because init uses mIdTitleBar and mIdRichEdit, which stay
        // null until findViewById assigns them.
        initView();
        init();
    }

    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                saveData();
            }

            @Override
            public void onTitleClick(View view) {
                // The title is read from the title bar's inner TextView, so the rename dialog
                // opens with the current title filled in.
                TextView tvTitle = mIdTitleBar.findViewById(R.id.titlebar_tv_title);
                LayoutDialogUtil.getInstance().edit(AddActivity.this, 1, "重命名", "请输入笔记标题", tvTitle.getText().toString(), new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String text) {
                        // The new title lives only in the title bar. saveData later reads it back
                        // from the same TextView, so it is not stored until the note is saved.
                        mIdTitleBar.setTitle(text);
                    }
                });
            }
        });
        // A missing or empty noteID means a new note. Any other value switches to edit mode.
        String noteID = getIntent().getStringExtra("noteID");
        mNoteType = getIntent().getStringExtra("noteType");
        LogUtil.d(TAG, "mNoteType=" + mNoteType);
        if (!TextUtils.isEmpty(noteID)) {
            //编辑模式
            mNoteBean = NoteBeanSqlUtil.getInstance().searchByID(noteID);
            mIdTitleBar.setTitle(mNoteBean.getNoteName());
            // The stored body is handed to the editor through post, so it runs from the editor's
            // message queue rather than inside onCreate.
            mIdRichEdit.post(new Runnable() {
                @Override
                public void run() {
                    List<EditDataBean> mList = mNoteBean.getMEditDataBeanList();
                    mIdRichEdit.resumData(mList);
                }
            });
        }
    }

    private void saveData() {
        // The editor's data list is the whole note body. An empty list blocks saving and shows a
        // warning instead.
        List<EditDataBean> mList = mIdRichEdit.getDataList();
        if (mList.size() > 0) {
            TextView tvTitle = mIdTitleBar.findViewById(R.id.titlebar_tv_title);
            if (mNoteBean == null) {
                // A new note gets an ID from TimeUtils.createID, the title bar text, the type from
                // the intent, and the current date, time and week. The other fields get empty
                // strings, zero or false.
                NoteBean bean = new NoteBean(null, TimeUtils.createID(), tvTitle.getText().toString(), "",
                        mNoteType, "", "", "", "", 0, false, false, false, 0,
                        mList, "", TimeUtils.getDate(), TimeUtils.getTime(), TimeUtils.getWeek());
                NoteBeanSqlUtil.getInstance().add(bean);
                ToastUtil.success("添加成功！");
            } else {
                // In edit mode only the name and the body change on the loaded bean. It is then
                // passed to the same add call that stores new notes.
                mNoteBean.setNoteName(tvTitle.getText().toString());
                mNoteBean.setMEditDataBeanList(mList);
                NoteBeanSqlUtil.getInstance().add(mNoteBean);
                ToastUtil.success("保存成功！");
            }
            // When ADSDK.mIsGDT is set the screen closes at once. Otherwise ADSDK.showAD is called
            // only when RandomUtil.getRandomNum(1, 3) returns 2, and in that case finish waits for
            // its callback whatever isSuccess is.
            if (ADSDK.mIsGDT) {
                finish();
            } else {
                if (RandomUtil.getRandomNum(1, 3) == 2) {
                    ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean isSuccess) {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        } else {
            ToastUtil.warning("请先输入内容！");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void pastMethod() {
        // getPast returns null when there is no clip and "" when reading fails. TextUtils.isEmpty
        // treats both as empty, so either case shows the warning.
        String s = getPast(this);
        if (TextUtils.isEmpty(s)) {
            ToastUtil.warning("剪切板内容为空！");
        } else {
            // The text goes into the editor at its focused position.
            mIdRichEdit.insertTextByFocus(s);
        }
    }


    private void handMethod() {
        // Opens a blank drawing pad sized MyApp.mWidth by MyApp.mHeight. On success the bitmap is
        // saved to an app file named with a fresh ID and inserted as an image. When b is false
        // nothing changes.
        YYMarkViewSDK.getInstance().startMarkByEmpty(this, MyApp.mWidth, MyApp.mHeight, new YYMarkViewSDK.OnMarkListener() {
            @Override
            public void result(boolean b, Bitmap bitmap) {
                if (b) {
                    String locationImgPath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                    addImg(locationImgPath);
                }
            }
        });

    }

    /**
     * 添加图片
     *
     * @param locationImgPath
     */
    private void addImg(String locationImgPath) {
        // Every image source ends here. The editor inserts by file path, so bitmaps from drawing
        // or scanning are saved to a file first.
        mIdRichEdit.insertImgByPath(locationImgPath);
    }


    /**
     * 获取剪切版文字
     */
    public static String getPast(Context mContext) {
        // Only the first item of the primary clip is read. A null manager or clip returns null. An
        // empty clip, or an item with no text, throws inside the try, so the stack trace is
        // printed and "" is returned.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData clip = clipboardManager.getPrimaryClip();
                if (clip != null) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null) {
                        return item.getText().toString();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdRichEdit = (RichTextEditor) findViewById(R.id.id_rich_edit);
        mIdBtText = (ImageView) findViewById(R.id.id_bt_text);
        mIdBtPng = (ImageView) findViewById(R.id.id_bt_png);
        mIdBtCamera = (ImageView) findViewById(R.id.id_bt_camera);
        mIdBtHand = (ImageView) findViewById(R.id.id_bt_hand);
        mIdBtPast = (ImageView) findViewById(R.id.id_bt_past);
        mIdStyleB = (ImageView) findViewById(R.id.id_style_b);
        mIdStyleI = (ImageView) findViewById(R.id.id_style_i);
        mIdStyleS = (ImageView) findViewById(R.id.id_style_s);
        mIdStyleU = (ImageView) findViewById(R.id.id_style_u);
        mIdStyleLink = (ImageView) findViewById(R.id.id_style_link);
        mIdStyleClear = (ImageView) findViewById(R.id.id_style_clear);
        mIdStyleH1 = (TextView) findViewById(R.id.id_style_h1);
        mIdStyleH2 = (TextView) findViewById(R.id.id_style_h2);
        mIdStyleH3 = (TextView) findViewById(R.id.id_style_h3);
        mIdStyleH4 = (TextView) findViewById(R.id.id_style_h4);
        mIdStyleH5 = (TextView) findViewById(R.id.id_style_h5);
        mIdStyleH6 = (TextView) findViewById(R.id.id_style_h6);
        mIdColorBlack = (RadioButton) findViewById(R.id.id_color_black);
        mIdColorRed = (RadioButton) findViewById(R.id.id_color_red);
        mIdColorGreen = (RadioButton) findViewById(R.id.id_color_green);
        mIdColorYellow = (RadioButton) findViewById(R.id.id_color_yellow);
        mIdColorBlue = (RadioButton) findViewById(R.id.id_color_blue);
        mIdColorCyan = (RadioButton) findViewById(R.id.id_color_cyan);
        mIdTextStyleLayout = (LinearLayout) findViewById(R.id.id_text_style_layout);
        mIdMainLayout = (LinearLayout) findViewById(R.id.id_main_layout);
        mIdBtScan = (ImageView) findViewById(R.id.id_bt_scan);
        mIdButtom = (LinearLayout) findViewById(R.id.id_buttom);

        // Each clickable view below uses this activity as its listener, so every tap lands in
        // onClick and is told apart by view ID.
        mIdBtText.setOnClickListener(this);
        mIdBtPng.setOnClickListener(this);
        mIdBtCamera.setOnClickListener(this);
        mIdBtHand.setOnClickListener(this);
        mIdBtPast.setOnClickListener(this);
        mIdStyleB.setOnClickListener(this);
        mIdStyleI.setOnClickListener(this);
        mIdStyleS.setOnClickListener(this);
        mIdStyleU.setOnClickListener(this);
        mIdStyleLink.setOnClickListener(this);
        mIdStyleClear.setOnClickListener(this);
        mIdStyleH1.setOnClickListener(this);
        mIdStyleH2.setOnClickListener(this);
        mIdStyleH3.setOnClickListener(this);
        mIdStyleH4.setOnClickListener(this);
        mIdStyleH5.setOnClickListener(this);
        mIdStyleH6.setOnClickListener(this);
        mIdColorBlack.setOnClickListener(this);
        mIdColorRed.setOnClickListener(this);
        mIdColorGreen.setOnClickListener(this);
        mIdColorYellow.setOnClickListener(this);
        mIdColorBlue.setOnClickListener(this);
        mIdColorCyan.setOnClickListener(this);
        mIdBtScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_bt_scan:
                // Scan flow: it asks for camera permission first and then opens the scanner. The
                // scanner's bitmap list reaches resloveBitmapList only when both steps report
                // success.
                YYPerUtils.camera(AddActivity.this, "扫描文档需要申请相机权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {
                            YYScanSDK.getInstance().cameraScan(AddActivity.this, new YYScanSDK.OnBitmapListResultListener() {
                                @Override
                                public void result(boolean b, List<Bitmap> list) {
                                    if (b) {
                                        resloveBitmapList(list);
                                    }
                                }
                            });
                        }
                    }
                });


                break;
            case R.id.id_bt_text:
                // The text button toggles the style panel. It tints itself with colorAccent while
                // the panel is open and with detail_color while it is closed.
                if (mIdTextStyleLayout.getVisibility() == View.GONE) {
                    mIdBtText.setColorFilter(getResources().getColor(R.color.colorAccent));
                    mIdTextStyleLayout.setVisibility(View.VISIBLE);
                } else {
                    mIdBtText.setColorFilter(getResources().getColor(R.color.detail_color));
                    mIdTextStyleLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.id_bt_png:

                // Gallery flow: it asks for storage permission, then opens a picker limited to one
                // image. The first returned photo's path is inserted, and cancelling does nothing.
                YYPerUtils.sdMI(this, "选择图片需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {
                            YYChoseSDK.getInstance(AddActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> arrayList, boolean b) {
                                    String path = arrayList.get(0).path;
                                    addImg(path);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        }
                    }
                });



                break;
            case R.id.id_bt_camera:
                // Same flow as the gallery, but the single photo comes from the camera, behind a
                // camera-permission request.
                YYPerUtils.camera(AddActivity.this, "拍照需要申请相机权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {
                            YYChoseSDK.getInstance(AddActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> arrayList, boolean b) {
                                    String path = arrayList.get(0).path;
                                    addImg(path);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });


                break;
            case R.id.id_bt_hand:
                handMethod();
                break;
            case R.id.id_bt_past:
                pastMethod();
                break;
            // Each style button maps to one Tenum value passed to setStyle. The clear button
            // passes Tenum.NONE.
            case R.id.id_style_b:
                mIdRichEdit.setStyle(Tenum.Style_B);
                break;
            case R.id.id_style_i:
                mIdRichEdit.setStyle(Tenum.Style_I);
                break;
            case R.id.id_style_s:
                mIdRichEdit.setStyle(Tenum.Style_S);
                break;
            case R.id.id_style_u:
                mIdRichEdit.setStyle(Tenum.Style_U);
                break;
            case R.id.id_style_link:
                // The address typed into the dialog is passed to setStyleLink as entered.
                LayoutDialogUtil.getInstance().edit(this, 1, "超链接", "请输入完整网址", "", new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String text) {
                        mIdRichEdit.setStyleLink(text);
                    }
                });

                break;
            case R.id.id_style_clear:
                mIdRichEdit.setStyle(Tenum.NONE);
                break;
            case R.id.id_style_h1:
                mIdRichEdit.setStyle(Tenum.Size_H1);
                break;
            case R.id.id_style_h2:
                mIdRichEdit.setStyle(Tenum.Size_H2);
                break;
            case R.id.id_style_h3:
                mIdRichEdit.setStyle(Tenum.Size_H3);
                break;
            case R.id.id_style_h4:
                mIdRichEdit.setStyle(Tenum.Size_H4);
                break;
            case R.id.id_style_h5:
                mIdRichEdit.setStyle(Tenum.Size_H5);
                break;
            case R.id.id_style_h6:
                mIdRichEdit.setStyle(Tenum.Size_H6);
                break;
            case R.id.id_color_black:
                mIdRichEdit.setStyle(Tenum.Color_BLACK);
                break;
            case R.id.id_color_red:
                mIdRichEdit.setStyle(Tenum.Color_RED);
                break;
            case R.id.id_color_green:
                mIdRichEdit.setStyle(Tenum.Color_GREEN);
                break;
            case R.id.id_color_yellow:
                mIdRichEdit.setStyle(Tenum.Color_YELLO);
                break;
            case R.id.id_color_blue:
                mIdRichEdit.setStyle(Tenum.Color_BLUE);
                break;
            case R.id.id_color_cyan:
                mIdRichEdit.setStyle(Tenum.Color_CYAN);
                break;
        }
    }

    /**
     * A single scanned page is saved under the fixed name "temp" and run through filterImage. The
     * first filtered bitmap is then saved under a new ID and inserted. If filtering fails, nothing
     * is inserted.
     */
    private void resloveBitmapList(List<Bitmap> list) {

        if (list.size() == 1) {
            String path = ImgUtil.saveBitmpToAPPFile(list.get(0), "temp");
            YYScanSDK.getInstance().filterImage(MyApp.getContext(), path, new YYScanSDK.OnBitmapListResultListener() {
                @Override
                public void result(boolean b, List<Bitmap> list) {
                    if (b) {
                        String fpath = ImgUtil.saveBitmpToAPPFile(list.get(0), TimeUtils.createID());
                        addImg(fpath);
                    }
                }
            });
        } else {
            // 裁切后为多张,不filter 直接保存相片即可
            for (int i = 0; i < list.size(); i++) {
                // With several pages, each is saved unfiltered and inserted in list order. The "_"
                // + i suffix keeps the names apart even if createID returns the same value within
                // the loop.
                String fpath = ImgUtil.saveBitmpToAPPFile(list.get(i), TimeUtils.createID() + "_" + i);
                addImg(fpath);
            }
        }

    }
}
