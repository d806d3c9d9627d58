/*
 * Holds one note as a greenDAO entity for the NOTE_BEAN table. Scalar fields become columns one to
 * one, while the editor block list is stored as a JSON string through EditDataBeanConverter.
 * NoteBeanDao builds objects through the all-fields constructor and reads them through the
 * getters, so their names and argument order must match it.
 */
package com.rensalia.sdfloatnote.Bean.SQL;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;

import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

@Entity
public class NoteBean {
    /**
     * Stays null until the note is inserted; NoteBeanDao.updateKeyAfterInsert then sets it to the
     * new row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String noteID;
    private String noteName;
    private String rangName;
    private String noteType;
    private String noteText;
    private String noteColor;
    private String noteBg;
    private String notePwd;
    /**
     * The int and boolean fields map to NOT NULL INTEGER columns, so unlike the String fields they
     * always have a value in the database; the booleans are stored as 1 or 0.
     */
    private int noteLevel;
    private boolean top;
    private boolean lock;
    private boolean finish;
    private int noteState;
    /**
     * Kept in one TEXT column as the JSON that Gson makes of the list; a null list gives a NULL
     * column and an empty list the text [].
     */
    @Convert(converter = EditDataBeanConverter.class, columnType = String.class)
    private List<EditDataBean> mEditDataBeanList;
    private String remark;
    private String date;
    private String time;
    private String week;

    /**
     * NoteBeanDao.readEntity passes the columns in table order, so adding a field means changing
     * this signature, the DAO's Properties, its CREATE TABLE and both its bind and read code
     * together.
     */
    public NoteBean(Long id, String noteID, String noteName, String rangName, String noteType,
            String noteText, String noteColor, String noteBg, String notePwd, int noteLevel, boolean top,
            boolean lock, boolean finish, int noteState, List<EditDataBean> mEditDataBeanList, String remark,
            String date, String time, String week) {
        this.id = id;
        this.noteID = noteID;
        this.noteName = noteName;
        this.rangName = rangName;
        this.noteType = noteType;
        this.noteText = noteText;
        this.noteColor = noteColor;
        this.noteBg = noteBg;
        this.notePwd = notePwd;
        this.noteLevel = noteLevel;
        this.top = top;
        this.lock = lock;
        this.finish = finish;
        this.noteState = noteState;
        this.mEditDataBeanList = mEditDataBeanList;
        this.remark = remark;
        this.date = date;
        this.time = time;
        this.week = week;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNoteID() {
        return this.noteID;
    }

    public void setNoteID(String noteID) {
        this.noteID = noteID;
    }

    public String getNoteName() {
        return this.noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getRangName() {
        return this.rangName;
    }

    public void setRangName(String rangName) {
        this.rangName = rangName;
    }

    public String getNoteType() {
        return this.noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getNoteText() {
        return this.noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getNoteColor() {
        return this.noteColor;
    }

    public void setNoteColor(String noteColor) {
        this.noteColor = noteColor;
    }

    public String getNoteBg() {
        return this.noteBg;
    }

    public void setNoteBg(String noteBg) {
        this.noteBg = noteBg;
    }

    public String getNotePwd() {
        return this.notePwd;
    }

    public void setNotePwd(String notePwd) {
        this.notePwd = notePwd;
    }

    public int getNoteLevel() {
        return this.noteLevel;
    }

    public void setNoteLevel(int noteLevel) {
        this.noteLevel = noteLevel;
    }

    public boolean getTop() {
        return this.top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean getLock() {
        return this.lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean getFinish() {
        return this.finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public int getNoteState() {
        return this.noteState;
    }

    public void setNoteState(int noteState) {
        this.noteState = noteState;
    }

    /**
     * The capital M comes from greenDAO upper-casing the first letter of the field name;
     * NoteBeanDao calls these exact names.
     */
    public List<EditDataBean> getMEditDataBeanList() {
        return this.mEditDataBeanList;
    }

    public void setMEditDataBeanList(List<EditDataBean> mEditDataBeanList) {
        this.mEditDataBeanList = mEditDataBeanList;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return this.week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /** Keeps the editor's blocks as one JSON text column. */
    public static class EditDataBeanConverter implements PropertyConverter<List<EditDataBean>, String> {
        /**
         * The TypeToken keeps the element type, which a plain List.class would lose to erasure, so
         * Gson builds EditDataBean objects instead of generic maps.
         */
        @Override
        public List<EditDataBean> convertToEntityProperty(String databaseValue) {
            return new Gson().fromJson(databaseValue, new TypeToken<List<EditDataBean>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<EditDataBean> entityProperty) {
            // A new Gson is made on each call, and the whole list is serialised every time a note
            // is bound for saving.
            return new Gson().toJson(entityProperty);
        }
    }
}
