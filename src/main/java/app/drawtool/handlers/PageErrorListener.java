/*
 * Per-page error callback for ViewPdfActivity. It logs the failing throwable's message, ignores
 * the page index and shows a short "Error" toast.
 */
package app.drawtool.handlers;

import android.util.Log;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import com.talmera.drawtool.ViewPdfActivity;

public class PageErrorListener implements OnPageErrorListener {
    public final ViewPdfActivity activity;

    public PageErrorListener(ViewPdfActivity viewPdfActivity) {
        activity = viewPdfActivity;
    }

    @Override
    public void onPageError(int i, Throwable th) {
        Log.w("TAG", "OnPageErrorListener :" + th.getMessage());
        Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
    }
}
