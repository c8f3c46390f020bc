/*
 * Writes a page counter fixed at zero into a text view, e.g. pageCount 12 shows "0/12 Pages".
 */
package app.drawtool.handlers;

import android.widget.TextView;

public final class PageCountUpdater implements Runnable {
    public final TextView textView;
    public final int pageCount;

 @Override
 public final void run() {
        textView.setText( "0" + '/' + pageCount + " Pages");
    }

    public PageCountUpdater(TextView textView, int pageCount) {
        this.textView = textView;
        this.pageCount = pageCount;
    }}
