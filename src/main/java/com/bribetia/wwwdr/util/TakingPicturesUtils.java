package com.bribetia.wwwdr.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Helpers for photos taken with the camera: random name parts, the app's photo folder and saving
 * a bitmap there.
 */
public class TakingPicturesUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /** A string of that many random lower-case letters and digits. */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** The folder on external storage where photos are kept. */
    public static String genProjectPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/wwwdr/photo";
    }

    /**
     * Saves the bitmap as path/photoName.jpg, making the folder if needed. Nothing is written when
     * there is no bitmap (the camera already wrote its picture) or no mounted storage.
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        if (photoBitmap == null
                || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, photoName + ".jpg"));
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
