/*
 * Stand-in for the SlideAndDragListView library's MenuItem: one button of a Menu. Small working
 * replacement: width in px, text, textSize in sp, textColor, optional icon (above the text),
 * background, and direction: -1 = on the row's right side (revealed by a leftward swipe),
 * 1 = on the left side (revealed by a rightward swipe).
 */
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {

    final int width;
    final String text;
    final int textSize;
    final int textColor;
    final Drawable icon;
    final Drawable background;
    final int direction;

    public MenuItem(int width, String text, int textSize, int textColor, Drawable icon,
            Drawable background, int direction) {
        this.width = width;
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.icon = icon;
        this.background = background;
        this.direction = direction;
    }
}
