/*
 * Runnable that makes the viewer's mode button group visible again, the counterpart of the
 * footer-hiding runnable.
 */
package app.drawtool.handlers;

import android.view.View;

import com.talmera.drawtool.ViewPdfActivity;

public class ViewPdfShowFooterRunnable implements Runnable {
    public final ViewPdfActivity activity;

    public ViewPdfShowFooterRunnable(ViewPdfActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.binding.modeGroup.setVisibility(View.VISIBLE);
    }
}
