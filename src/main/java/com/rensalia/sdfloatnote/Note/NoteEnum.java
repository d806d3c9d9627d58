/*
 * Defines the fixed set of note entry types, each bundling a display label with an icon drawable,
 * a background drawable and a color resource id from R for callers to look up through the getters.
 */
package com.rensalia.sdfloatnote.Note;

import com.rensalia.sdfloatnote.R;

public enum NoteEnum {

    Note("速记", R.drawable.n_edit, R.drawable.mbg01, R.color.mc01),
    OCR("OCR", R.drawable.n_ocr, R.drawable.mbg02, R.color.mc02),
    Camera("拍照", R.drawable.n_camera, R.drawable.mbg03, R.color.mc03),
    Draw("涂鸦", R.drawable.n_draw, R.drawable.mbg04, R.color.mc04),
    CutFull("全屏截图", R.drawable.n_full, R.drawable.mbg05, R.color.mc05),
    CutRect("区域截图", R.drawable.n_rect, R.drawable.mbg06, R.color.mc06);

    NoteEnum(String name, int img, int bg, int color){
        this.name = name;
        this.img = img;
        this.bg = bg;
        this.color = color;
    }

    private String name;
    private int img;
    private int bg;
    private int color;

    public String getName() {
        return name;
    }

    /**
     * Enum constants exist once per process, so any setter here changes the value seen by every
     * caller of that constant until the process ends.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
