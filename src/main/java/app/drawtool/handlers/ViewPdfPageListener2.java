package app.drawtool.handlers;

import com.talmera.drawtool.ViewPdfActivity;

public class ViewPdfPageListener2 implements pdfview.PageCallback {
    public final ViewPdfActivity activity;
    public ViewPdfPageListener2(ViewPdfActivity activity){
        this.activity=activity;
    }
    /**
     * Called on every page change; the page index is ignored and only the system UI is re-applied.
     */
    @Override
    public void onPageChanged(int i) {
        activity.updateSystemUi();

    }
}
