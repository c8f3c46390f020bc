/*
 * Each tap on the PDF view is logged and toggles the viewer activity's controls.
 */
package app.drawtool.handlers;

import android.util.Log;
import android.view.MotionEvent;

import com.talmera.drawtool.ViewPdfActivity;

import com.github.barteksc.pdfviewer.listener.OnTapListener;

public class ViewPdfTapListener implements OnTapListener {
    public final ViewPdfActivity viewer;

    public ViewPdfTapListener(ViewPdfActivity viewer) {
        this.viewer = viewer;
    }
    @Override
    public boolean onTap(MotionEvent e) {
        Log.w("TAG", "Tap");
        ViewPdfActivity.toggleControls(viewer);
        // Returning false reports the tap to the PDF view as not handled.
        return false;
    }
}
