/*
 * Gives the app one shared access point to range records kept in their own database file,
 * RangeBean-db, separate from the notes database, and initDbHelp must run first to set the DAO.
 * Ranges are looked up and deleted by name and listed by sortNum. Unlike the note helper, none of
 * these methods posts EventBus events.
 */
package com.rensalia.sdfloatnote.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RangeBeanSqlUtil {
    private static final RangeBeanSqlUtil ourInstance = new RangeBeanSqlUtil();
    private RangeBeanDao mRangeBeanDao;

    public static RangeBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private RangeBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {
        DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(context, "RangeBean-db", null);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession mDaoSession = mDaoMaster.newSession();
        mRangeBeanDao = mDaoSession.getRangeBeanDao();
    }

    public void add(RangeBean bean) {
        // RANGE_NAME is unique, so adding a range whose name already exists replaces that row.
        mRangeBeanDao.insertOrReplace(bean);
    }

    public void addList(List<RangeBean> rangeBeanList) {
        // Same replace-on-conflict rule, applied to the whole list in one transaction.
        mRangeBeanDao.insertOrReplaceInTx(rangeBeanList);
    }

    /**
     * Deletes by range name, not by _id; null becomes the empty string, and at most one row can
     * match since names are unique.
     */
    public void delByID(String rangeName) {
        if (rangeName == null) {
            rangeName = "";
        }
        List<RangeBean> list = mRangeBeanDao.queryBuilder().where(RangeBeanDao.Properties.RangeName.eq(rangeName)).list();
        if (list.size() > 0) {
            RangeBean bean = list.get(0);
            mRangeBeanDao.delete(bean);
        }
    }

    public void delAll() {
        try {
            List<RangeBean> list = mRangeBeanDao.queryBuilder().build().list();

            mRangeBeanDao.deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public RangeBean searchByID(String range) {
        // A null or empty name returns null without querying.
        if (TextUtils.isEmpty(range)) {
            return null;
        }
        List<RangeBean> list = mRangeBeanDao.queryBuilder().where(RangeBeanDao.Properties.RangeName.eq(range)).list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }

    }

    /**
     * 按照 sortNum 来排序
     */
    public List<RangeBean> searchAll() {
        // Ascending sortNum; rows with equal sortNum have no defined order.
        List<RangeBean> list = mRangeBeanDao.queryBuilder().orderAsc(RangeBeanDao.Properties.SortNum).build().list();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }
}
