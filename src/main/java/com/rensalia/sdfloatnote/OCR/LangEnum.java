/*
 * Lists the languages offered for translation, each pairing a display label with the code string
 * that LanguageActivity sends to OCRSDK as the source or target.
 */
package com.rensalia.sdfloatnote.OCR;

public enum LangEnum {

    zh("简体中文", "zh"),
    en("英文", "en"),
    kor("韩语", "kor"),
    jp("日语", "jp"),
    fra("法语","fra"),
    ru("俄语","ru"),
    de("德语","de"),
    th("泰语","th"),
    cht("繁体中文","cht");

    LangEnum(String name, String value){
        this.name = name;
        this.value = value;
    }

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
