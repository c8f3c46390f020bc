/*
 * Writes a page label when run and advances a counter shared through a one-element array, so the
 * caller sees each increment; the first constructor argument is not stored.
 */
package com.talmera.drawtool;

import android.annotation.SuppressLint;
import android.widget.TextView;

public class PageCountRunnable implements Runnable {
    public final TextView pageLabel;
    public final int[] pageCounter;
    public final int totalPages;

    public PageCountRunnable(PresentationActivity.PageCounter pageCounter, TextView pageLabel, final int[] pageCounter1, int totalPages) {
        this.pageLabel = pageLabel;
        this.pageCounter = pageCounter1;
        this.totalPages = totalPages;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        // Post-increment shows the value before advancing: with counter 3 and 10 pages this prints
        // "3/10 Pages" and leaves 4.
        pageLabel.setText((pageCounter[0]++) + "/" + totalPages + " Pages");
    }
}
