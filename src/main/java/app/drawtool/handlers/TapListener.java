package app.drawtool.handlers;

import android.util.Log;
import android.view.MotionEvent;

import com.talmera.drawtool.ViewPdfActivity;

public class TapListener implements g3.j_2 {

    public final ViewPdfActivity activity;

    public TapListener(ViewPdfActivity viewPdfActivity) {
        activity = viewPdfActivity;
    }

    /**
     * Toggles the viewer controls on every tap and always returns false.
     */
    @Override
    public boolean a(MotionEvent motionEvent) {
        Log.w("TAG", "Tap");
        ViewPdfActivity.toggleControls(activity);
        return false;
    }
}
