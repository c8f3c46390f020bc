/*
 * Once the PDF viewer reports the document loaded, asks the viewer activity to update its system
 * UI.
 */
package app.drawtool.handlers;

import com.talmera.drawtool.ViewPdfActivity;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

public class ViewPdfPageListener implements OnLoadCompleteListener {
    public final ViewPdfActivity viewer;

    public ViewPdfPageListener(ViewPdfActivity viewer) {
        this.viewer = viewer;
    }
    @Override
    public void loadComplete(int page) {
        this.viewer.updateSystemUi();
    }
}
