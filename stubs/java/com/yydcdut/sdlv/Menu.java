/*
 * Stand-in for the SlideAndDragListView library's Menu: the buttons a row of a
 * SlideAndDragListView (the stand-in beside it) slides open. Small working replacement:
 * itemHeight is the buttons' height (and the least row height), itemBackground fills the strip
 * behind the buttons; the third argument (wannaOver) is accepted and ignored.
 */
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class Menu {

    final int itemHeight;
    final Drawable itemBackground;
    final List<MenuItem> items = new ArrayList<MenuItem>();

    public Menu(int itemHeight, Drawable itemBackground, boolean wannaOver) {
        this.itemHeight = itemHeight;
        this.itemBackground = itemBackground;
    }

    /** Adds a button; buttons of one side are numbered 0, 1, ... in the order they are added. */
    public void addItem(MenuItem item) {
        items.add(item);
    }
}
