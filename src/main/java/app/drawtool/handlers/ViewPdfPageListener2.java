package app.drawtool.handlers;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.talmera.drawtool.ViewPdfActivity;

public class ViewPdfPageListener2 implements OnLoadCompleteListener {
    public final ViewPdfActivity activity;
    public ViewPdfPageListener2(ViewPdfActivity activity){
        this.activity=activity;
    }
    /**
     * Called once the document is loaded; the page count is ignored and only the system UI is re-applied.
     */
    @Override
    public void loadComplete(int i) {
        activity.updateSystemUi();

    }
}
