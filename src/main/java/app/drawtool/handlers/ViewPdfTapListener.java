package app.drawtool.handlers;

import android.util.Log;
import android.view.MotionEvent;

import com.talmera.drawtool.ViewPdfActivity;

import g3.j_2;

/**
 * Any tap shows or hides the viewer's controls.
 */
public class ViewPdfTapListener implements j_2 {
    public final ViewPdfActivity viewer;

    public ViewPdfTapListener(ViewPdfActivity viewer) {
        this.viewer = viewer;
    }
    @Override
    public boolean a(MotionEvent e) {
        Log.w("TAG", "Tap");
        ViewPdfActivity.toggleControls(viewer);
        // Always false, whatever the toggle did.
        return false;
    }
}
