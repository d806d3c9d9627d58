/*
 * Reads and writes app settings in one private SharedPreferences file named DataUtil: a first-run
 * flag defaulting to true, a floating-record flag defaulting to false, and source and target OCR
 * languages stored by enum name, defaulting to zh and en. Each setter uses apply(), which updates
 * the in-memory copy at once and writes to disk in the background.
 */
package com.rensalia.sdfloatnote.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensalia.sdfloatnote.OCR.LangEnum;

/**
 * Settings kept in SharedPreferences, and the last recognised text.
 */
public class DataUtil {
    /**
     * Kept only in memory for the process; it is not written to the preferences file.
     */
    public static String ocrResult;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE);
    }

    public static boolean getFisrtData(Context context) {
        return sp(context).getBoolean("fisrtData", true);
    }

    public static void setFisrtData(Context context, boolean value) {
        sp(context).edit().putBoolean("fisrtData", value).apply();
    }

    public static boolean getFloatRecord(Context context) {
        return sp(context).getBoolean("floatRecord", false);
    }

    public static void setFloatRecord(Context context, boolean value) {
        sp(context).edit().putBoolean("floatRecord", value).apply();
    }

    public static LangEnum getLangFrom(Context context) {
        // valueOf throws IllegalArgumentException if the stored name matches no LangEnum constant.
        return LangEnum.valueOf(sp(context).getString("langFrom", LangEnum.zh.name()));
    }

    public static void setLangFrom(Context context, LangEnum value) {
        sp(context).edit().putString("langFrom", value.name()).apply();
    }

    public static LangEnum getLangTo(Context context) {
        return LangEnum.valueOf(sp(context).getString("langTo", LangEnum.en.name()));
    }

    public static void setLangTo(Context context, LangEnum value) {
        sp(context).edit().putString("langTo", value.name()).apply();
    }
}
