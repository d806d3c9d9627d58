/*
 * Runs the home screen of a floating-note app. It shows a grid of four note kinds, a list of saved
 * notes read from NoteBeanSqlUtil, a drawer with feedback, update, policy and exit entries, and a
 * switch that shows or hides the floating window. onCreate looks up the views, registers with
 * EventBus and restores the floating window only while the overlay permission is held. onResume
 * and both EventBus handlers re-read the stored float flag and the note table. Grid taps open
 * AddActivity or the picker, camera, crop and drawing SDKs. Row taps and long presses reopen,
 * share or delete a note by its ID.
 */
package com.rensalia.sdfloatnote.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalia.sdfloatnote.Base.ADSDK;
import com.rensalia.sdfloatnote.Base.MyApp;
import com.rensalia.sdfloatnote.Bean.ChangDataBean;
import com.rensalia.sdfloatnote.Bean.ChangeFloatBean;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBean;
import com.rensalia.sdfloatnote.Bean.SQL.NoteBeanSqlUtil;
import com.rensalia.sdfloatnote.Note.NoteEnum;
import com.rensalia.sdfloatnote.R;
import com.rensalia.sdfloatnote.Util.ActivityUtil;
import com.rensalia.sdfloatnote.Util.DataUtil;
import com.rensalia.sdfloatnote.Util.DebugUtli;
import com.rensalia.sdfloatnote.Util.ImgUtil;
import com.rensalia.sdfloatnote.Util.LayoutDialogUtil;
import com.rensalia.sdfloatnote.Util.PhoneUtil;
import com.rensalia.sdfloatnote.Util.TimeUtils;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "MainActivity";
    private LinearLayout mIdBtQuetion;
    private TextView mIdVersion;
    private LinearLayout mIdBtUpdate;
    private LinearLayout mIdServer;
    private LinearLayout mIdPrivate;
    private TextView mIdBtExit;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private LinearLayout mIdTipLayout;
    private TextView mIdTipMsg;
    private GridView mIdGridview;
    private MyNameDetailView mIdPower;
    private RoundedImageView mImgUserLogo;
    private View mIdServerLine;
    private ListView mIdListview;
    private LinearLayout mIdEmpty;
    /**
     * Reused by the two web-page entries in onClick; each case builds a fresh Intent before
     * starting it.
     */
    private Intent mIntent;
    private ImageView mTopLeft;
    private ImageView mTopSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App-wide setup runs only when the mHasInit flag is still false. This keeps a second
        // launch of this screen from starting it again, and it happens before the ad setup and the
        // layout that may depend on it.
        if (!MyApp.getInstance().mHasInit) {
            MyApp.getInstance().init();
        }
        MyApp.getInstance().initAD();
        setContentView(R.layout.activity_record_main);
        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // is paired with the unregister in onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // initView must run first: showMenuList, the version label and the float-switch code below
        // all use the fields it fills.
        initView();
        showMenuList();
        // getVersion returns an empty string when the package lookup fails, so the label then
        // shows only the prefix text.
        mIdVersion.setText(getString(R.string.now_version)+getVersion());
        initFirstData();
        //非debug模式，检验签名
        if(!DebugUtli.isDebugVersion(MyApp.getContext())){
            if(!YYSDK.getInstance().isRightSign(SignEnum.rensalia)){
                MyApp.getInstance().exit();
            }
        }

        // The floating window is restored only when the overlay permission exists and the stored
        // flag is on. Without the permission the flag is cleared, so onResume shows the switch as
        // off instead of a state that cannot be honoured.
        if(YYPerUtils.hasOp()){
            if(DataUtil.getFloatRecord(MyApp.getContext())){
                MyApp.getInstance().showFloat(true);
            }
        }else {
            DataUtil.setFloatRecord(MyApp.getContext(),false);
        }

        // Only in debug builds does a long press on the avatar open the base settings screen.
        // Release builds never attach this listener.
        if(DebugUtli.isDebugVersion(MyApp.getContext())){
            mImgUserLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivity.this,sdfloatnoteBaseSetActivity001.class);
                    return true;
                }
            });
        }


    }

    /**
     * The order of the list decides the order of the grid cells. MenuAdapter's click switch acts
     * on the enum of each cell, not on its position.
     */
    private void showMenuList() {
        List<NoteEnum> list = new ArrayList<>();
        list.add(NoteEnum.Note);
        list.add(NoteEnum.OCR);
        list.add(NoteEnum.Camera);
        list.add(NoteEnum.Draw);
        mIdGridview.setAdapter(new MenuAdapter(list));
    }

    /**
     * Decodes the full image file and rotates it by the angle from getExifOrientation. For
     * ORIENTATION_ROTATE_90, a 4000x3000 bitmap is rebuilt through a Matrix turned 90 degrees into
     * a 3000x4000 one, filtered. When the angle is 0, the decoded bitmap is returned unchanged.
     */
    private Bitmap correctBitmap(String imgPath) {
        Bitmap bitmap =  BitmapFactory.decodeFile(imgPath);
        int orientation = getExifOrientation(imgPath);
        if (orientation != 0) {
            Matrix m = new Matrix();
            m.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    /**
     * Maps only the three rotation tags to 90, 180 or 270 degrees. A missing tag (-1), normal or
     * mirrored orientations, and a file that ExifInterface cannot open (the IOException is
     * swallowed, leaving exif null) all yield 0.
     */
    public static int getExifOrientation(String imagePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException localIOException) {
        }
        if (null != exif) {
            int i = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (i != -1) {
                if (i == ExifInterface.ORIENTATION_ROTATE_90)
                    return 90;
                if (i == ExifInterface.ORIENTATION_ROTATE_180)
                    return 180;
                if (i == ExifInterface.ORIENTATION_ROTATE_270)
                    return 270;
            }
        }
        return 0;
    }

    /**
     * On first launch, this only clears the stored first-run flag so the check is false from then
     * on.
     */
    private void initFirstData() {
        if(DataUtil.getFisrtData(MyApp.getContext())){

            DataUtil.setFisrtData(MyApp.getContext(),false);
        }
    }
    @Override
    public void onResume() {
        super.onResume();


        // Checked on every resume, so the tip banner disappears as soon as the user grants the
        // background pop-up permission in system settings and comes back.
        if(YYPerUtils.hasBgOp()){
            mIdTipLayout.setVisibility(View.GONE);
        }else {
            mIdTipLayout.setVisibility(View.VISIBLE);
        }

        // Resyncs the switch with the stored flag, which other screens or the permission path in
        // onChecked may have changed while this screen was paused.
        if(DataUtil.getFloatRecord(MyApp.getContext())){
            mIdPower.setChecked(true);
        }else {
            mIdPower.setChecked(false);
        }
        showListView();
    }

    /**
     * Any ChangDataBean post re-queries the whole note table on the main thread, whatever the
     * event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangDataBean bean){
        showListView();
    }

    /**
     * Only the switch is refreshed here, from the stored flag; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeFloatBean bean){

        if(DataUtil.getFloatRecord(MyApp.getContext())){
            mIdPower.setChecked(true);
        }else {
            mIdPower.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Unregisters so the bus no longer holds this activity after it is destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds a mailto intent whose body lists the device brand, model, Android version and IMEI.
     * If no app can take the intent, startActivity throws, and the catch shows a warning toast
     * instead of crashing.
     */
    private void sendMail() {
        try {
            Intent data=new Intent(Intent.ACTION_SENDTO);
            String text=getString(R.string.pbb)+ PhoneUtil.getBrand()+"\n"+ getString(R.string.pdn)+ PhoneUtil.getModel()+"\n【手机版本】: Android"+ PhoneUtil.getSystemVersion()+
                    "\n【用户信息】:"+ PhoneUtil.getIMEI(MyApp.getContext())+"\n"+ getString(R.string.qsn);
            data.setData(Uri.parse("mailto:feedback@support.example"));
            data.putExtra(Intent.EXTRA_SUBJECT,  getString(R.string.bmd)+getVersion());
            data.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(data);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn,getString(R.string.pnsp));
            e.printStackTrace();
        }


    }

    /**
     * Returns the package versionName, or "" if any exception is raised during the lookup.
     */
    private String getVersion() {
        String version = "";
        try {
            String pkName = getPackageName();
            version = getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private void initView() {
        mImgUserLogo = (RoundedImageView) findViewById(R.id.img_user_logo);
        mIdBtQuetion = (LinearLayout) findViewById(R.id.id_bt_quetion);
        mIdVersion = (TextView) findViewById(R.id.id_version);
        mIdBtUpdate = (LinearLayout) findViewById(R.id.id_bt_update);
        mIdServer = (LinearLayout) findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = (LinearLayout) findViewById(R.id.id_private);
        mIdBtExit = (TextView) findViewById(R.id.id_bt_exit);
        mIdLeft = (LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout = (DrawerLayout) findViewById(R.id.id_drawlayout);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        mTopLeft = (ImageView) findViewById(R.id.top_left);
        mTopSetting = (ImageView) findViewById(R.id.top_setting);
        mIdTipLayout = (LinearLayout) findViewById(R.id.id_tip_layout);
        mTopLeft.setOnClickListener(this);
        mTopSetting.setOnClickListener(this);
        mIdTipMsg = (TextView) findViewById(R.id.id_tip_msg);
        mIdTipLayout.setOnClickListener(this);

        mIdPower = (MyNameDetailView) findViewById(R.id.id_power);
        mIdPower.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                // Without the overlay permission, the permission screen is opened and the switch
                // is forced back off, leaving the stored flag untouched. With the permission, the
                // new state is stored first and then the floating window is shown or hidden to
                // match.
                if(!YYPerUtils.hasOp()){
                     YYPerUtils.openOp();
                    mIdPower.setChecked(false);
                }else {
                    //记录悬浮窗开关
                    if(isChecked){
                        DataUtil.setFloatRecord(MyApp.getContext(),true);
                    }else {
                        DataUtil.setFloatRecord(MyApp.getContext(),false);
                    }
                    MyApp.getInstance().showFloat(isChecked);
                }

            }
        });

        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdListview = (ListView) findViewById(R.id.id_listview);
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID. Each case handles one drawer entry, the tip banner
        // or one toolbar icon.
        switch (v.getId()){
            case R.id.id_bt_exit:
                // The app exits only when the confirm button reports enter as true; cancelling
                // leaves everything as is.
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示", "您是否要退出APP?",true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean enter) {
                        if (enter) {
                            MyApp.getInstance().exit();
                        }
                    }
                });

                break;
            case R.id.id_bt_quetion:

                // Sends the feedback mail only after confirmation; sendMail handles the case of no
                // mail app.
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "问题反馈", "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\nfeedback@support.example\n反馈问题或提出好的建议",true, true, "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean enter) {
                        if (enter) {
                            sendMail();
                        }
                    }
                });


                break;
            case R.id.id_bt_update:
                // Opens the store page of this app's own package; openByMarket shows a toast when
                // no store app can open it.
                openByMarket(this, getPackageName());
                break;
            case R.id.id_private:
                // The privacy and service pages load from ADSDK.HOST plus a fixed path, with a
                // title extra for WebViewActivity.
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title","《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST+"/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_server:
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title","《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST+"/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_tip_layout:
                //前往开启，向导
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "开启步骤", "1.找到【权限管理】\n2.找到【后台弹出窗口】\n3.打开【权限】，然后开启即可\n",true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean enter) {
                        YYPerUtils.gotoSettingByPackName(MainActivity.this,getPackageName());
                    }
                });



                break;

            case R.id.top_left:
                // Opens the side drawer from the start edge, which holds the feedback, update,
                // policy and exit entries.
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            case R.id.top_setting:
                // A two-entry popup chosen by index. Index 0 deletes every note after
                // confirmation; index 1 exits at once without a dialog.
                String[] names = new String[2];
                names[0] = "清空历史";
                names[1] = "退出系统";
                YYSDK.getInstance().showPopup(MainActivity.this, names, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int which, String text) {
                        switch (which){
                            case 0:
                                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示", "您确定要清空历史记录么？",true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean enter) {
                                        if (enter) {
                                          NoteBeanSqlUtil.getInstance().delAll();
                                        }
                                    }
                                });

                                break;
                            case 1:
                                MyApp.getInstance().exit();
                                break;
                        }
                    }
                });
                break;
        }
    }


    /**
     * Opens a market: URI for the given package in a new task. When no app handles that scheme,
     * startActivity throws, and the catch shows an info toast.
     */
    public void openByMarket(Context context, String packagename) {
        try {
            Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.info("已经是最新版本");
        }
    }

    /**
     * Reverses the stored order so the last stored entry is shown at the top. An empty result
     * drops the old adapter, so no stale row stays under the empty view.
     */
    private void showListView() {
        // Called from onResume, from the ChangDataBean handler and after a single delete. Each
        // call builds a new adapter from a fresh query.
        List<NoteBean> list = NoteBeanSqlUtil.getInstance().searchAllRange();
        if(list.size() > 0){
            Collections.reverse(list);
            mIdEmpty.setVisibility(View.GONE);
            mIdListview.setAdapter(new NoteAdapter(list));
        }else {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdListview.setAdapter(null);
        }
    }
    /**
     * Renders rows from the list it is given, in that order. showListView passes it already
     * reversed.
     */
    private class NoteAdapter  extends BaseAdapter{

        List<NoteBean> mList;
        public NoteAdapter(List<NoteBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so the listeners set below are tied only to
            // this position's bean.
            convertView = View.inflate(MainActivity.this, R.layout.item_note,null);
            TextView tvText = (TextView) convertView.findViewById(R.id.id_text);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvDate = (TextView) convertView.findViewById(R.id.id_date);
            RoundedImageView imgPic = (RoundedImageView)convertView.findViewById(R.id.id_img);
            ImageView imgBg = (ImageView) convertView.findViewById(R.id.id_bg);
            NoteBean bean = mList.get(position);
            String name = bean.getNoteName();
            List<EditDataBean> list = bean.getMEditDataBeanList();
            tvText.setText(getText(list));
            String noteType =  bean.getNoteType();
            // Stored types that are empty or unknown fall back to Note, so the title and tint
            // always resolve.
            NoteEnum noteEnum = getEnum(noteType);
            tvTitle.setText(noteEnum.getName());
            // The row background is tinted with the color resource of the note kind.
            imgBg.setColorFilter(getResources().getColor(noteEnum.getColor()));

            tvDate.setText(bean.getDate() );
            // Collects the image paths of all parts of the note, and the first one becomes the
            // thumbnail. For parts [text, img a, text, img b], only a is loaded; with no image the
            // thumbnail view is hidden.
            List<String > imgList = new ArrayList<>();
            for(EditDataBean editDataBean : list){
                String imgPath = editDataBean.getImgPath();
                if(!TextUtils.isEmpty(imgPath)){
                    imgList.add(imgPath);
                }
            }

            if(imgList.size() > 0){
                imgPic.setVisibility(View.VISIBLE);
                Glide.with(MainActivity.this).load(imgList.get(0)).into(imgPic);
            }else {
                imgPic.setVisibility(View.GONE);
            }


            // The ID is read once, so the click listener below opens the note this row was built
            // for.
            String noteID = bean.getNoteID();
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The popup entries and icons are matched by index, and the switch below acts
                    // on that same index.
                    String[] names = {"重新编辑", "分享笔记", "删除笔记"};
                    int[] icons = {R.drawable.n_edit, R.drawable.share, R.drawable.mm_del};
                    YYSDK.getInstance().showPopup(MainActivity.this, names, icons, v, new OnSelectListener() {
                        @Override
                        public void onSelect(int which, String text) {
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(MainActivity.this, AddActivity.class);
                                    intent.putExtra("noteID", bean.getNoteID());
                                    intent.putExtra("noteType",bean.getNoteType());
                                    startActivity(intent);
                                    break;
                                case 1:
                                    // Shares the same joined text that the row shows, built by
                                    // getText.
                                    shareText(getText(list));
                                    break;
                                case 2:
                                    LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示", "删除后将无法恢复，您确定要删除么？",true, true, "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                                        @Override
                                        public void result(boolean enter) {
                                            if (enter) {
                                                // Deletes by ID, then re-queries at once, so the row
                                                // disappears and the empty view shows if it was the
                                                // last note.
                                                NoteBeanSqlUtil.getInstance().delByID(bean.getNoteID());
                                                showListView();
                                                ToastUtil.success("删除成功！");
                                            }
                                        }
                                    });

                                    break;
                            }
                        }
                    });
                    return true;
                }
            });


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, AddActivity.class);
                    intent.putExtra("noteID", noteID);
                    intent.putExtra("noteType",bean.getNoteType());
                    startActivity(intent);
                }
            });


            return convertView;
        }
    }


    /**
     * Turns a stored type name into a NoteEnum. Null or empty input gives Note. A name that
     * matches no constant makes valueOf throw IllegalArgumentException, which is caught and also
     * gives Note. For example "Draw" maps to Draw, while "draw" falls back to Note because the
     * match is case-sensitive.
     */
    private NoteEnum getEnum(String noteType) {
        if(!TextUtils.isEmpty(noteType)){
            try {
                return NoteEnum.valueOf(noteType);
            }catch (Exception e){
                return NoteEnum.Note;
            }
        }
        return NoteEnum.Note;

    }

    /**
     * Sends the text as text/plain through the system chooser, so the user picks the target app
     * each time.
     */
    private void shareText(String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Joins the non-empty text of each part, adding two "\r" after each. For ["a", "", image-only
     * part, "b"], the result is "a\r\rb\r\r", with the trailing separators kept. A note with no
     * text gives an empty string.
     */
    private String getText(List<EditDataBean> list) {
        StringBuffer buffer = new StringBuffer();
        for(EditDataBean bean : list){
            String inputStr = bean.getInputStr();
            if(!TextUtils.isEmpty(inputStr)){
                buffer.append(inputStr);
                buffer.append("\r");
                buffer.append("\r");
            }
        }
        return buffer.toString();
    }


    /**
     * Backs the top grid built in showMenuList. Each cell takes its background, icon and label
     * from its NoteEnum.
     */
    private class MenuAdapter extends BaseAdapter{

        private List<NoteEnum> mList;

        public MenuAdapter(List<NoteEnum> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflated fresh for each position; the click listener captures this cell's enum.
            convertView = View.inflate(MainActivity.this, R.layout.item_top_menu,null);
            ImageView imgPic = (ImageView) convertView.findViewById(R.id.id_img);
            TextView tvName = (TextView) convertView.findViewById(R.id.id_name);

            NoteEnum noteEnum = mList.get(position);
            convertView.setBackgroundResource(noteEnum.getBg());
            Glide.with(MainActivity.this).load(noteEnum.getImg()).into(imgPic);
            tvName.setText(noteEnum.getName());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Note opens the editor empty, OCR picks one image, Camera takes a photo, and
                    // Draw opens a blank canvas. OCR, Camera and Draw each run only after their
                    // permission callback reports success.
                    switch (noteEnum){
                        case Note:


                            Intent intent = new Intent(MainActivity.this, AddActivity.class);
                            // The type is passed as the enum name, the same form that getEnum
                            // turns back into a constant with valueOf.
                            intent.putExtra("noteType",NoteEnum.Note.toString());
                            startActivity(intent);
                            break;
                        case OCR:
                            //选择图片
                            YYPerUtils.sdMI(MainActivity.this, "选择本地图片需要申请存储权限，是否允许？", new OnPerListener() {
                                @Override
                                public void result(boolean success, String msg) {
                                    if(success){
                                        //选择图片
                                        YYChoseSDK.getInstance(MainActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                            @Override
                                            public void onResult(ArrayList<Photo> photoList, boolean isOriginal) {
                                                //进行OCR识别
                                                String path = photoList.get(0).path;
                                                // Only one image can be chosen (limit 1), so the
                                                // first path is the whole selection. MyApp.ocrImg
                                                // handles it with the OCR note type.
                                                MyApp.getInstance().ocrImg(MainActivity.this,path, NoteEnum.OCR);

                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                }
                            });

                            break;
                        case Camera:
                            //拍照
                            YYPerUtils.camera(MainActivity.this, "拍照需要申请相机权限哦", new OnPerListener() {
                                @Override
                                public void result(boolean success, String msg) {
                                    if(success){
                                        //拍照
                                        YYChoseSDK.getInstance(MainActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                            @Override
                                            public void onResult(ArrayList<Photo> photoList, boolean isOriginal) {
                                                //纠正方向后裁剪
                                                String path = photoList.get(0).path;
                                                // The photo is turned upright before cropping so the
                                                // crop screen shows it the right way round. The
                                                // rotated copy is saved under an action ID, and the
                                                // cropped result is saved again under a new ID
                                                // before being stored as a Camera note.
                                                Bitmap bitmap = correctBitmap(path);
                                                String img = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createActionID());
                                                YYCutSDK.getInstance(MainActivity.this).cut(img, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                    @Override
                                                    public void result(boolean success, String msg, Bitmap bitmap) {
                                                        if(success){
                                                            // Only a successful crop is saved and stored; a
                                                            // failed or cancelled crop adds no note.
                                                            String img = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createActionID());
                                                            NoteBeanSqlUtil.getInstance().addImg(MainActivity.this, img, NoteEnum.Camera);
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

                            break;
                        case Draw:
                            // Opens a blank drawing canvas sized to the screen size held in MyApp.
                            // A successful drawing is saved under TimeUtils.createID and stored as
                            // a Draw note.
                            YYMarkViewSDK.getInstance().startMarkByEmpty(MainActivity.this, MyApp.mWidth, MyApp.mHeight, new YYMarkViewSDK.OnMarkListener() {
                                @Override
                                public void result(boolean success, Bitmap bitmap) {
                                    if(success){
                                        String img = ImgUtil.saveBitmpToAPPFile(bitmap,  TimeUtils.createID());
                                        NoteBeanSqlUtil.getInstance().addImg(MainActivity.this, img, NoteEnum.Draw);

                                    }
                                }
                            });

                            break;
                    }
                }
            });




            return convertView;
        }
    }


}
