/*
 * Runnable that makes the viewer's zoom control group visible again, undoing what the
 * toolbar-hiding runnable does.
 */
package app.drawtool.handlers;

import android.view.View;

import com.talmera.drawtool.ViewPdfActivity;

public class ViewPdfShowToolbarRunnable implements Runnable {
    public final ViewPdfActivity activity;

    public ViewPdfShowToolbarRunnable(ViewPdfActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.binding.zoomGroup.setVisibility(View.VISIBLE);
    }
}
