/*
 * Receives errors from the PDF viewer library: the throwable's message is logged as a warning and
 * the user only sees a short toast reading Error.
 */
package app.drawtool.handlers;

import android.util.Log;
import android.widget.Toast;

import com.talmera.drawtool.ViewPdfActivity;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

public class ViewPdfErrorListener implements OnErrorListener {
    public final ViewPdfActivity viewer;

    public ViewPdfErrorListener(ViewPdfActivity viewer) {
        this.viewer = viewer;
    }
    @Override
    public void onError(Throwable t) {
        Log.w("TAG", "onError :" + t.getMessage());
        Toast.makeText(viewer, "Error", Toast.LENGTH_SHORT).show();
    }
}
