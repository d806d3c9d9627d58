// Replacement for the maker's EditDataBean, which no registry serves: one block of a note, its text
// (plain, with its styles kept apart in spans) or a picture path.
package com.xiaoyi.richeditlibrary.RichEdit;

public class EditDataBean {

    private String inputStr;
    private String imgPath;
    /** The text's styles, as RichTextEditor writes them. */
    String spans;

    public String getInputStr() {
        return inputStr;
    }

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
