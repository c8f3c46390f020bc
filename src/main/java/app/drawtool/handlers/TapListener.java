/*
 * Tap callback for the PDF view in ViewPdfActivity. It logs each tap and toggles the activity's
 * controls through ViewPdfActivity.toggleControls. It returns false, so the tap is reported as not
 * consumed.
 */
package app.drawtool.handlers;

import android.util.Log;
import android.view.MotionEvent;

import com.github.barteksc.pdfviewer.listener.OnTapListener;

import com.talmera.drawtool.ViewPdfActivity;

public class TapListener implements OnTapListener {

    public final ViewPdfActivity activity;

    public TapListener(ViewPdfActivity viewPdfActivity) {
        activity = viewPdfActivity;
    }

    @Override
    public boolean onTap(MotionEvent motionEvent) {
        Log.w("TAG", "Tap");
        ViewPdfActivity.toggleControls(activity);
        return false;
    }
}
