/*
 * Stand-in for the Umeng share SDK's UMImage: the image of a share, from a Bitmap (may be null)
 * or a drawable resource. Plain stand-in: it only holds the image for the share dialog's text.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;
    private final int resId;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.bitmap = null;
        this.resId = resId;
    }

    /** How the share dialog describes this image. */
    @Override
    public String toString() {
        if (bitmap != null) {
            return "图片 " + bitmap.getWidth() + "x" + bitmap.getHeight();
        }
        return resId != 0 ? "图片 资源#" + Integer.toHexString(resId) : "无图片";
    }
}
