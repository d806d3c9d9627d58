/*
 * Maps NoteBean objects to rows of the NOTE_BEAN table for greenDAO. Properties numbers each
 * column, and createTable lays the columns out in that same order. bindValues copies an entity
 * into an insert or update statement, and the readEntity methods build or refresh an entity from a
 * cursor row, turning the editor list to and from JSON with one shared converter. The Properties
 * ordinals, the CREATE TABLE order, the bind positions and the cursor offsets must all agree,
 * because every step finds a column by position, not by name.
 */
package com.rensalia.sdfloatnote.Bean.SQL;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensalia.sdfloatnote.Bean.SQL.NoteBean.EditDataBeanConverter;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE_BEAN".
*/
public class NoteBeanDao extends AbstractDao<NoteBean, Long> {

    /**
     * greenDAO's DaoConfig reads this constant and the nested Properties class by reflection, so
     * both names must stay as they are.
     */
    public static final String TABLENAME = "NOTE_BEAN";

    /**
     * Properties of entity NoteBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id while the Java field is id; its ordinal 0 is also the cursor
         * offset readKey uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NoteID = new Property(1, String.class, "noteID", false, "NOTE_ID");
        public final static Property NoteName = new Property(2, String.class, "noteName", false, "NOTE_NAME");
        public final static Property RangName = new Property(3, String.class, "rangName", false, "RANG_NAME");
        public final static Property NoteType = new Property(4, String.class, "noteType", false, "NOTE_TYPE");
        public final static Property NoteText = new Property(5, String.class, "noteText", false, "NOTE_TEXT");
        public final static Property NoteColor = new Property(6, String.class, "noteColor", false, "NOTE_COLOR");
        public final static Property NoteBg = new Property(7, String.class, "noteBg", false, "NOTE_BG");
        public final static Property NotePwd = new Property(8, String.class, "notePwd", false, "NOTE_PWD");
        /**
         * The int and boolean properties are the ones created as NOT NULL columns.
         */
        public final static Property NoteLevel = new Property(9, int.class, "noteLevel", false, "NOTE_LEVEL");
        public final static Property Top = new Property(10, boolean.class, "top", false, "TOP");
        public final static Property Lock = new Property(11, boolean.class, "lock", false, "LOCK");
        public final static Property Finish = new Property(12, boolean.class, "finish", false, "FINISH");
        public final static Property NoteState = new Property(13, int.class, "noteState", false, "NOTE_STATE");
        /**
         * Typed String because the column holds the converter's JSON text, so a query on this
         * property compares against that text, not against list items.
         */
        public final static Property MEditDataBeanList = new Property(14, String.class, "mEditDataBeanList", false, "M_EDIT_DATA_BEAN_LIST");
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
        public final static Property Date = new Property(16, String.class, "date", false, "DATE");
        public final static Property Time = new Property(17, String.class, "time", false, "TIME");
        public final static Property Week = new Property(18, String.class, "week", false, "WEEK");
    }

    /**
     * One converter instance serves every read and write of this DAO.
     */
    private final EditDataBeanConverter mEditDataBeanListConverter = new EditDataBeanConverter();

    public NoteBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form; the single-argument constructor works without a session.
     */
    public NoteBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already there;
        // OpenHelper passes false for a new file.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes _id the SQLite rowid and keeps SQLite
        // from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTE_ID\" TEXT ," + // 1: noteID
                "\"NOTE_NAME\" TEXT ," + // 2: noteName
                "\"RANG_NAME\" TEXT ," + // 3: rangName
                "\"NOTE_TYPE\" TEXT ," + // 4: noteType
                "\"NOTE_TEXT\" TEXT ," + // 5: noteText
                "\"NOTE_COLOR\" TEXT ," + // 6: noteColor
                "\"NOTE_BG\" TEXT ," + // 7: noteBg
                "\"NOTE_PWD\" TEXT ," + // 8: notePwd
                "\"NOTE_LEVEL\" INTEGER NOT NULL ," + // 9: noteLevel
                "\"TOP\" INTEGER NOT NULL ," + // 10: top
                "\"LOCK\" INTEGER NOT NULL ," + // 11: lock
                "\"FINISH\" INTEGER NOT NULL ," + // 12: finish
                "\"NOTE_STATE\" INTEGER NOT NULL ," + // 13: noteState
                "\"M_EDIT_DATA_BEAN_LIST\" TEXT ," + // 14: mEditDataBeanList
                "\"REMARK\" TEXT ," + // 15: remark
                "\"DATE\" TEXT ," + // 16: date
                "\"TIME\" TEXT ," + // 17: time
                "\"WEEK\" TEXT);"); // 18: week
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteBean entity) {
        // greenDAO reuses prepared statements, so old bindings are cleared first; any field
        // skipped below because it is null then goes in as NULL, not the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Bind positions are 1-based, one above the Properties ordinal: id with ordinal 0 binds at
        // 1. A null id stays unbound, so SQLite assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String noteID = entity.getNoteID();
        if (noteID != null) {
            stmt.bindString(2, noteID);
        }
 
        String noteName = entity.getNoteName();
        if (noteName != null) {
            stmt.bindString(3, noteName);
        }
 
        String rangName = entity.getRangName();
        if (rangName != null) {
            stmt.bindString(4, rangName);
        }
 
        String noteType = entity.getNoteType();
        if (noteType != null) {
            stmt.bindString(5, noteType);
        }
 
        String noteText = entity.getNoteText();
        if (noteText != null) {
            stmt.bindString(6, noteText);
        }
 
        String noteColor = entity.getNoteColor();
        if (noteColor != null) {
            stmt.bindString(7, noteColor);
        }
 
        String noteBg = entity.getNoteBg();
        if (noteBg != null) {
            stmt.bindString(8, noteBg);
        }
 
        String notePwd = entity.getNotePwd();
        if (notePwd != null) {
            stmt.bindString(9, notePwd);
        }
 
        // noteLevel has ordinal 9, so it binds at 10; primitives are bound without a null check to
        // fill their NOT NULL columns.
        stmt.bindLong(10, entity.getNoteLevel());
 
        // Booleans are written as 1 or 0, which readEntity turns back with a non-zero test.
        stmt.bindLong(11, entity.getTop() ? 1L: 0L);
 
        stmt.bindLong(12, entity.getLock() ? 1L: 0L);
 
        stmt.bindLong(13, entity.getFinish() ? 1L: 0L);
 
        stmt.bindLong(14, entity.getNoteState());
 
        List<EditDataBean> mEditDataBeanList = entity.getMEditDataBeanList();
        // The list becomes JSON here; a null list is skipped and stored as NULL, which readEntity
        // maps back to null without calling the converter.
        if (mEditDataBeanList != null) {
            stmt.bindString(15, mEditDataBeanListConverter.convertToDatabaseValue(mEditDataBeanList));
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(17, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(18, time);
        }
 
        String week = entity.getWeek();
        if (week != null) {
            stmt.bindString(19, week);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteBean entity) {
        // Wraps the Android statement so both overloads share the single binding path above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoteBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and each field sits at
        // offset plus its ordinal: with offset 4, noteText (ordinal 5) is read from column 9.
        NoteBean entity = new NoteBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // noteID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // noteName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rangName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // noteType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // noteText
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // noteColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // noteBg
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // notePwd
            cursor.getInt(offset + 9), // noteLevel
            cursor.getShort(offset + 10) != 0, // top
            cursor.getShort(offset + 11) != 0, // lock
            cursor.getShort(offset + 12) != 0, // finish
            cursor.getInt(offset + 13), // noteState
            cursor.isNull(offset + 14) ? null : mEditDataBeanListConverter.convertToEntityProperty(cursor.getString(offset + 14)), // mEditDataBeanList
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // date
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // time
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // week
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoteBean entity, int offset) {
        // Refreshes an existing object in place with the same column layout, so code holding this
        // object sees the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNoteName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRangName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNoteType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNoteText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNoteColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNoteBg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNotePwd(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNoteLevel(cursor.getInt(offset + 9));
        entity.setTop(cursor.getShort(offset + 10) != 0);
        entity.setLock(cursor.getShort(offset + 11) != 0);
        entity.setFinish(cursor.getShort(offset + 12) != 0);
        entity.setNoteState(cursor.getInt(offset + 13));
        // As in the constructor path, the JSON is parsed only when the column is not NULL;
        // otherwise the list is set to null.
        entity.setMEditDataBeanList(cursor.isNull(offset + 14) ? null : mEditDataBeanListConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWeek(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NoteBean entity, long rowId) {
        // Copies the row id SQLite returned into the entity; since _id is the INTEGER PRIMARY KEY,
        // the row id and the key are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoteBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoteBean entity) {
        // True once the entity has an id, that is after insert or load; the entity itself must not
        // be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
