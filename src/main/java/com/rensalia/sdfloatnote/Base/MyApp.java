/*
 * Application subclass that holds the process-wide context and screen size, sets up the app's
 * databases and SDKs on request, and drives the floating ball whose menu buttons create notes.
 * onCreate only stores the instance and context. init must be called later, before the note
 * databases, OCR or HTTP SDK are used, and it also records the screen size that the drawing item
 * passes on. Each menu action runs a chain of asynchronous SDK callbacks (permission, capture,
 * crop, OCR or screen cut) that ends by saving an image file and adding a note through
 * NoteBeanSqlUtil. It also keeps a list of open activities so exit can finish them before ending
 * the process.
 */
package com.rensalia.sdfloatnote.Base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.rensalia.sdfloatnote.Activity.AddActivity;
import com.rensalia.sdfloatnote.Bean.ChangeFloatBean;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBeanSqlUtil;
import com.rensalia.sdfloatnote.Bean.SQL.RangeBeanSqlUtil;
import com.rensalia.sdfloatnote.Note.NoteEnum;
import com.rensalia.sdfloatnote.OCR.OCRSDK;
import com.rensalia.sdfloatnote.R;
import com.rensalia.sdfloatnote.Util.ImgUtil;
import com.rensalia.sdfloatnote.Util.PhoneUtil;
import com.rensalia.sdfloatnote.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yyfloatexpandlibrary.Core.menu.MenuItem;
import com.youyi.yyfloatexpandlibrary.FloatBallManager;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;
import com.youyi.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyApp extends Application {

    private static final String TAG = MyApp.class.getSimpleName();

    private static final String mOpenCvLibrary = "opencv_java3";

    static {
        // Runs once when the class is loaded, before onCreate; if the native library cannot be
        // found, System.loadLibrary throws UnsatisfiedLinkError and the application cannot start.
        System.loadLibrary(mOpenCvLibrary);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance and context are set here and nowhere else, so getInstance and
        // getContext return null until the platform has called onCreate.
        instance = this;
        mContext = getApplicationContext();
    }


    /**
     * Activities registered through addActivity; exit finishes each entry. Nothing here removes
     * finished activities on its own, so callers pair addActivity with removeActivity.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private static MyApp instance;

    /**
     * Public flag set true by init before the database step, so it is true even when a later step
     * in init throws.
     */
    public boolean mHasInit;
    /**
     * Guards the one-time setup of YYSDK and YYPerUtils, so repeated init calls do not repeat it.
     */
    private boolean mHasSet;

    private Handler mHandler = new Handler();


    /**
     * Can be called more than once. Only the YYSDK and permission setup is guarded; the database
     * helpers, screen size, OCR and HTTP SDK are set up again on each call. Every step shares one
     * try block, so an exception stops the remaining steps and is only printed.
     */
    public void init() {
        try {
            if (!mHasSet) {
                mHasSet = true;
                YYSDK.getInstance().init(this);
                YYPerUtils.initContext(this);
            }

            mHasInit = true;
            RangeBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
            NoteBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
            reslovePorvideFile();
            setWidthAndHeight();
            reslovePorvideFile();
            OCRSDK.getInstance().init();
            // The HTTP SDK gets the application context, the ADSDK.nowCheckVersion string and the
            // device id from PhoneUtil.getIMEI.
            YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion, PhoneUtil.getIMEI(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the ad SDK with the application context; any exception is printed and swallowed.
     */
    public void initAD() {
        try {
            ADSDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Application context captured in onCreate and served statically through getContext to code
     * that has no context of its own, such as the menu callbacks.
     */
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    /**
     * Screen size in pixels from the default display, zero until init runs setWidthAndHeight; the
     * drawing menu item passes them to YYMarkViewSDK.startMarkByEmpty.
     */
    public static int mWidth, mHeight;

    private void setWidthAndHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The values reflect the display's orientation at the time init runs, so width and height
        // are swapped if it runs in landscape.
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }


    public static MyApp getInstance() {
        return instance;
    }

    // add Activity
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }


    public void removeActivity(Activity activity) {
        try {
            activityList.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes every registered activity and then ends the process with System.exit(0); the list
     * itself is not cleared.
     */
    public void exit() {
        try {
            for (Activity activity : activityList) {
                activity.finish();
            }

            for (Activity activity : activityList) {
                activity.finish();
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void reslovePorvideFile() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }


    /**
     * Sends an image file to a share chooser. An empty or null path shows an error toast and
     * returns, and any exception while building or starting the intent is printed.
     */
    public void shareImg(Context context, String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                ToastUtil.err("分享失败！");
                return;
            }

            Intent share_intent;
            share_intent = new Intent();
            //设置分享行为
            share_intent.setAction(Intent.ACTION_SEND);

            File picFile = new File(path);

            Uri shareUri = Uri.fromFile(picFile);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            }
            //添加分享内容
            share_intent.putExtra(Intent.EXTRA_STREAM, shareUri);// 设置！ 图片
            share_intent.setType("image/*");

            // Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK; an
            // Activity context does not.
            if (context instanceof MyApp) {
                //将该属性添加到Intent中，  Intent.FLAG_ACTIVITY_NEW_TASK 表示使用新栈
                share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            share_intent = Intent.createChooser(share_intent, "分享到");
            // createChooser wraps the share intent in a new Intent, and that wrapper is what gets
            // started, so the flag is set on it as well.
            if (context instanceof MyApp) {
                //将该属性添加到Intent中，  Intent.FLAG_ACTIVITY_NEW_TASK 表示使用新栈
                share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(share_intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * true shows the floating ball with six menu actions in this order: new note, camera OCR,
     * camera photo, blank drawing, full-screen capture and region capture; false hides it. Without
     * the overlay permission it warns, opens the permission screen and returns before building
     * anything or posting the event.
     */
    public void showFloat(boolean isShow) {

        if (isShow) {
            if (!YYPerUtils.hasOp()) {
                ToastUtil.warning("请先打开悬浮权限");
                YYPerUtils.openOp();
                return;
            }

            List<MenuItem> menuBeanList = new ArrayList<>();


            menuBeanList.add(new MenuItem(getDrawable(R.drawable.f_note)) {
                @Override
                public void action() {
                    // MyApp.getContext is the application context, hence the NEW_TASK flag.
                    Intent intent = new Intent(MyApp.getContext(), AddActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.getContext().startActivity(intent);
                }
            });

            menuBeanList.add(new MenuItem(getDrawable(R.drawable.f_ocr)) {
                @Override
                public void action() {
                    cameraOCR();

                }
            });


            menuBeanList.add(new MenuItem(getDrawable(R.drawable.f_camera)) {
                @Override
                public void action() {
                    // Chain: camera permission, take one photo, undo its EXIF rotation, save it,
                    // let the user crop a rectangle, save the crop and add it as a Camera image
                    // note. A denied permission, a cancelled shot or a failed crop ends the chain
                    // with nothing saved.
                    YYPerUtils.camera(getContext(), "拍照需要申请相机权限哦", new OnPerListener() {
                        @Override
                        public void result(boolean b, String s) {
                            if (b) {
                                YYChoseSDK.getInstance(getContext()).camera(new YYChoseSDK.OnSelectListener() {
                                    @Override
                                    public void onResult(ArrayList<Photo> list, boolean b) {
                                        // Only the first returned photo is used.
                                        String path = list.get(0).path;

                                        Bitmap pbit = correctBitmap(path);
                                        // The rotated copy is written to a file first because the
                                        // cut SDK takes a file path, not a bitmap.
                                        String imgPath = ImgUtil.saveBitmpToAPPFile(pbit, TimeUtils.createActionID());

                                        YYCutSDK.getInstance(getContext()).cut(imgPath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                            @Override
                                            public void result(boolean b, String s, Bitmap bitmap) {
                                                if (b) {
                                                    String goodPath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createActionID());
                                                    NoteBeanSqlUtil.getInstance().addImg(getContext(), goodPath, NoteEnum.Camera);
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                            }
                        }
                    });

                }
            });

            menuBeanList.add(new MenuItem(getDrawable(R.drawable.f_draw)) {
                @Override
                public void action() {
                    // Opens an empty mark view sized to the screen measured in init; a confirmed
                    // drawing is saved and added as a Draw note.
                    YYMarkViewSDK.getInstance().startMarkByEmpty(getContext(), mWidth, mHeight, new YYMarkViewSDK.OnMarkListener() {
                        @Override
                        public void result(boolean b, Bitmap bitmap) {
                            if (b) {
                                String imgPath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                NoteBeanSqlUtil.getInstance().addImg(getContext(), imgPath, NoteEnum.Draw);
                            }
                        }
                    });
                }
            });

            menuBeanList.add(new MenuItem(getDrawable(R.drawable.action_full)) {
                @Override
                public void action() {
                    full();
                }
            });


            menuBeanList.add(new MenuItem(getDrawable(R.drawable.action_cut)) {
                @Override
                public void action() {
                    cut();
                }
            });


            // Styles the ball with its icon, builds it as a single-page ball holding the menu
            // list, then shows it.
            FloatBallManager.style(getContext(), 50, R.drawable.floaticon);
            FloatBallManager.initSinglePageFloatball(getContext(), true, false, menuBeanList);
            FloatBallManager.show(getContext());
        } else {
            FloatBallManager.hide();
        }

        // Posted after both showing and hiding, so ChangeFloatBean subscribers on the default
        // EventBus hear that the ball changed.
        EventBus.getDefault().post(new ChangeFloatBean(true));
    }

    //校正图片
    private Bitmap correctBitmap(String imagePath) {
        // Decodes the file and, when its EXIF orientation is 90, 180 or 270, returns a new bitmap
        // rotated clockwise by that many degrees. For example, a 4000x3000 photo tagged ROTATE_90
        // comes back as 3000x4000; otherwise the decoded bitmap is returned unchanged.
        Bitmap originBitmap = BitmapFactory.decodeFile(imagePath);
        int exifOrientation = getExifOrientation(imagePath);
        //调整旋转90，180，270角度
        if (exifOrientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(exifOrientation);
            return Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        }
        return originBitmap;
    }

    /**
     * Reads the EXIF orientation tag and converts it to degrees: ROTATE_90, ROTATE_180 and
     * ROTATE_270 give 90, 180 and 270. An unreadable file (IOException), a missing tag (-1) or any
     * other value, such as a mirrored orientation, gives 0.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        //非以上常见角度返回0
                        degree = 0;
                        break;
                }
            }
        }
        return degree;
    }

    /**
     * Same capture, rotate, save and crop chain as the camera menu item, but it uses
     * ImgUtil.correctBitmap and JPG saving, and sends the cropped file to ocrImg instead of
     * storing the image directly.
     */
    private void cameraOCR() {
        YYPerUtils.camera(getContext(), "拍照需要申请相机权限哦", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    YYChoseSDK.getInstance(getContext()).camera(new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> list, boolean b) {
                            String path = list.get(0).path;

                            Bitmap pbit = ImgUtil.correctBitmap(path);
                            String imgPath = ImgUtil.saveBitmpToAPPFileJPG(pbit, TimeUtils.createID());

                            YYCutSDK.getInstance(getContext()).cut(imgPath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                @Override
                                public void result(boolean b, String s, Bitmap bitmap) {
                                    if (b) {
                                        String goodPath = ImgUtil.saveBitmpToAPPFileJPG(bitmap, TimeUtils.createID());
                                        ocrImg(getContext(),goodPath, NoteEnum.Camera);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            }
        });
    }

    /**
     * Runs OCR on the file at path. When the listener reports text, a success toast is shown and a
     * text note is added that holds the recognised string, the source image path and noteEnum.
     */
    public void ocrImg(final Context context, final String path, final NoteEnum noteEnum) {
        OCRSDK.getInstance().startOCR(context, path, new OCRSDK.OnORCResultListener() {
            @Override
            public void result(String str) {
                YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                NoteBeanSqlUtil.getInstance().addText(context, str, path, noteEnum);
            }
        });
    }

    /**
     * Saves the full-screen capture as a CutFull image note; a failed capture saves nothing.
     */
    private void full() {
        YYScreenCutSDK.getInstance().cutFull(getContext(), new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean b, Bitmap bitmap) {
                if (!b) {
                    return;
                }
                String imgPath = ImgUtil.saveBitmpToAPPFileJPG(bitmap, TimeUtils.createID());
                NoteBeanSqlUtil.getInstance().addImg(getContext(), imgPath, NoteEnum.CutFull);
            }
        });
    }


    /**
     * Saves the selected screen region as a CutRect image note; a cancelled cut saves nothing.
     */
    private void cut() {
        YYScreenCutSDK.getInstance().cutRect(getContext(), null, new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean b, Bitmap bitmap) {
                if (!b) {
                    return;
                }
                String imgPath = ImgUtil.saveBitmpToAPPFileJPG(bitmap, TimeUtils.createID());
                NoteBeanSqlUtil.getInstance().addImg(getContext(), imgPath, NoteEnum.CutRect);
            }
        });
    }


}
