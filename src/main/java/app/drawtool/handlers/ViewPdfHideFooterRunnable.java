/*
 * Runnable that hides the viewer's mode button group with GONE, which also frees its layout space,
 * so the hide can be scheduled.
 */
package app.drawtool.handlers;

import android.view.View;

import com.talmera.drawtool.ViewPdfActivity;

public class ViewPdfHideFooterRunnable implements Runnable {
    public final ViewPdfActivity activity;

    public ViewPdfHideFooterRunnable(ViewPdfActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.binding.modeGroup.setVisibility(View.GONE);
    }
}
