/*
 * Holds one named range as a greenDAO entity with an auto-increment id that is set on insert, a
 * name, an int sort number and a time string, each kept in a column of its table.
 */
package com.rensalia.sdfloatnote.Bean.SQL;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class RangeBean {
    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String rangeName;
    private int sortNum;
    private String time;

    public RangeBean(Long id, String rangeName, int sortNum, String time) {
        this.id = id;
        this.rangeName = rangeName;
        this.sortNum = sortNum;
        this.time = time;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRangeName() {
        return this.rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public int getSortNum() {
        return this.sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
