package display;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Tells the height of the activity's display in pixels. */
public final class DisplayHeightProvider {
    public Activity activity;

    public int getDisplayHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
