/*
 * Error callback for loading a PDF in ViewPdfActivity: it logs the throwable's message under tag
 * "TAG" and shows a short "Error" toast on that activity.
 */
package app.drawtool.handlers;

import android.util.Log;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import com.talmera.drawtool.ViewPdfActivity;

public class LoadErrorListener implements OnErrorListener {
    public final ViewPdfActivity activity;

    public LoadErrorListener(ViewPdfActivity viewPdfActivity) {
        activity = viewPdfActivity;
    }

    @Override
    public void onError(Throwable th) {
        Log.w("TAG", "onError :" + th.getMessage());
        Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
    }
}
