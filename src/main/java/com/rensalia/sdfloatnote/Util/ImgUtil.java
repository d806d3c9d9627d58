package com.rensalia.sdfloatnote.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.rensalia.sdfloatnote.Base.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures kept in the app's own files folder.
 */
public class ImgUtil {

    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        return save(bitmap, name + ".png", Bitmap.CompressFormat.PNG);
    }

    public static String saveBitmpToAPPFileJPG(Bitmap bitmap, String name) {
        return save(bitmap, name + ".jpg", Bitmap.CompressFormat.JPEG);
    }

    /** Returns the file's absolute path, or null when it could not be written. */
    private static String save(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        File file = new File(MyApp.getContext().getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The picture at path turned upright by its EXIF orientation; null if it cannot be decoded. */
    public static Bitmap correctBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int degree = MyApp.getExifOrientation(path);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
