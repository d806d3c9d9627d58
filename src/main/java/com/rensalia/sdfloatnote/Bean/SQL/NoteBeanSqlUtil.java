/*
 * Keeps notes in a greenDAO-backed SQLite database file named NoteBean-db through one shared
 * instance whose DAO is set by initDbHelp, which must run before any other method or the DAO field
 * is still null. Each add, delByID and delAll posts a ChangDataBean(true) event on the default
 * EventBus so subscribers can refresh. Deleting a note first removes the image files its edit
 * entries point to, then the row. addImg and addText build a one-entry note, store it through add,
 * and open AddActivity on the new note's ID.
 */
package com.rensalia.sdfloatnote.Bean.SQL;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensalia.sdfloatnote.Activity.AddActivity;
import com.rensalia.sdfloatnote.Base.MyApp;
import com.rensalia.sdfloatnote.Bean.ChangDataBean;
import com.rensalia.sdfloatnote.Note.NoteEnum;
import com.rensalia.sdfloatnote.Util.TimeUtils;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoteBeanSqlUtil {
    /**
     * Eagerly created singleton; the DAO it holds is shared by every caller of getInstance.
     */
    private static final NoteBeanSqlUtil ourInstance = new NoteBeanSqlUtil();
    private NoteBeanDao mNoteBeanDao;

    public static NoteBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private NoteBeanSqlUtil() {
    }

    /**
     * Opens the database file, creating it if needed, and builds a session; calling it again
     * replaces the DAO with one on a fresh helper.
     */
    public void initDbHelp(Context context) {
        DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(context, "NoteBean-db", null);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession mDaoSession = mDaoMaster.newSession();
        mNoteBeanDao = mDaoSession.getNoteBeanDao();
    }

    public void add(NoteBean bean) {
        // insertOrReplace overwrites a conflicting row instead of failing, so the same call both
        // creates and updates a note.
        mNoteBeanDao.insertOrReplace(bean);
        EventBus.getDefault().post(new ChangDataBean(true));
    }

    public void delByID(String noteID) {
        // A null ID becomes empty: searchByID then returns null so no files are touched, and the
        // query below matches only notes whose NoteID is the empty string.
        if (noteID == null) {
            noteID = "";
        }
        //首先删除本地图片
        try {
            NoteBean bean = searchByID(noteID);
            if (bean != null) {
                // If the entry list is null or a file operation throws, the exception is only
                // logged and the finally block still removes the row.
                for (EditDataBean editDataBean : bean.getMEditDataBeanList()) {
                    String delFileName = editDataBean.getImgPath();
                    if (!TextUtils.isEmpty(delFileName)) {
                        File file = new File(delFileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not image cleanup succeeded; only the first matching row is deleted.
            List<NoteBean> list = mNoteBeanDao.queryBuilder().where(NoteBeanDao.Properties.NoteID.eq(noteID)).list();
            if (list.size() > 0) {
                NoteBean bean = list.get(0);
                mNoteBeanDao.delete(bean);
            }
        }
        EventBus.getDefault().post(new ChangDataBean(true));
    }

    public void delAll() {
        try {
            // Loads every row and deletes them in one transaction; a failure is only logged, and
            // the change event is posted either way.
            List<NoteBean> list = mNoteBeanDao.queryBuilder().build().list();
            mNoteBeanDao.deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new ChangDataBean(true));
    }


    public NoteBean searchByID(String noteID) {
        // Null or empty IDs return null without querying.
        if (TextUtils.isEmpty(noteID)) {
            return null;
        }
        List<NoteBean> list = mNoteBeanDao.queryBuilder().where(NoteBeanDao.Properties.NoteID.eq(noteID)).list();
        // When several rows share the ID, the first one returned is used.
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }

    }


    public List<NoteBean> searchAllByName(String rangeName) {
        // Exact match on RangName, ordered by ascending Id.
        List<NoteBean> list = mNoteBeanDao.queryBuilder().where(NoteBeanDao.Properties.RangName.eq(rangeName)).orderAsc(NoteBeanDao.Properties.Id).build().list();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public List<NoteBean> searchAllRange() {
        // No filter is applied: every note is returned, ordered by ascending Id.
        List<NoteBean> list = mNoteBeanDao.queryBuilder().orderAsc(NoteBeanDao.Properties.Id).build().list();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void addImg(Context context, String fileName, NoteEnum noteEnum) {
        List<EditDataBean> mEditDataBeanList = new ArrayList<>();
        EditDataBean mEditDataBean = new EditDataBean();
        mEditDataBean.setImgPath(fileName);
        mEditDataBeanList.add(mEditDataBean);
        // The generated ID is both stored in the note and passed to AddActivity, so the activity
        // opens this exact note.
        String noteID = TimeUtils.createID();
        // Only the ID, the enum's name and string form, the single edit entry and the current
        // date, time and week come from input; every other field gets an empty string, 0, false or
        // 1.
        NoteBean noteBean = new NoteBean(null
                , noteID
                , noteEnum.getName()
                , ""
                , noteEnum.toString()
                , ""
                , ""
                , ""
                , ""
                , 0
                , false
                , false
                , false
                , 1
                , mEditDataBeanList
                , ""
                , TimeUtils.getDate()
                , TimeUtils.getTime()
                , TimeUtils.getWeek());
        NoteBeanSqlUtil.getInstance().add(noteBean);
        Intent saveIntent = new Intent(context, AddActivity.class);
        saveIntent.putExtra("noteID", noteID);
        saveIntent.putExtra("noteType", noteEnum.toString());
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context; here it is added only when the caller passes MyApp.
        if (context instanceof MyApp) {
            saveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(saveIntent);
    }

    public void addText(Context context, String input, String fileName, NoteEnum noteEnum) {
        List<EditDataBean> mEditDataBeanList = new ArrayList<>();
        EditDataBean mEditDataBean = new EditDataBean();
        // Same flow as addImg, except the single entry carries the input text as well as the image
        // path.
        mEditDataBean.setInputStr(input);
        mEditDataBean.setImgPath(fileName);
        mEditDataBeanList.add(mEditDataBean);
        String noteID = TimeUtils.createID();
        NoteBean noteBean = new NoteBean(null
                , noteID
                , noteEnum.getName()
                , ""
                , noteEnum.toString()
                , ""
                , ""
                , ""
                , ""
                , 0
                , false
                , false
                , false
                , 1
                , mEditDataBeanList
                , ""
                , TimeUtils.getDate()
                , TimeUtils.getTime()
                , TimeUtils.getWeek());
        NoteBeanSqlUtil.getInstance().add(noteBean);
        Intent saveIntent = new Intent(context, AddActivity.class);
        saveIntent.putExtra("noteID", noteID);
        saveIntent.putExtra("noteType", noteEnum.toString());
        if (context instanceof MyApp) {
            saveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(saveIntent);
    }
}
