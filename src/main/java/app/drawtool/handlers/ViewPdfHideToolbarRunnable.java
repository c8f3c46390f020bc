/*
 * Runnable that hides the viewer's zoom control group with GONE, releasing its layout space, so
 * the hide can be scheduled as a task.
 */
package app.drawtool.handlers;

import android.view.View;

import com.talmera.drawtool.ViewPdfActivity;

public class ViewPdfHideToolbarRunnable implements Runnable {
    public final ViewPdfActivity activity;

    public ViewPdfHideToolbarRunnable(ViewPdfActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.binding.zoomGroup.setVisibility(View.GONE);
    }
}
