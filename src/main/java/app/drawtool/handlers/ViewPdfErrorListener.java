package app.drawtool.handlers;

import android.util.Log;
import android.widget.Toast;

import com.talmera.drawtool.ViewPdfActivity;

import g3.c_2;

/**
 * Logs the throwable's message, which shows as "null" when it has none, and shows the user only a
 * generic toast.
 */
public class ViewPdfErrorListener implements c_2 {
    public final ViewPdfActivity viewer;

    public ViewPdfErrorListener(ViewPdfActivity viewer) {
        this.viewer = viewer;
    }
    @Override
    public void a(Throwable t) {
        Log.w("TAG", "onError :" + t.getMessage());
        Toast.makeText(viewer, "Error", Toast.LENGTH_SHORT).show();
    }
}
