package app.drawtool.handlers;

import com.talmera.drawtool.ViewPdfActivity;

import g3.d_2;

public class ViewPdfPageListener implements d_2 {
    public final ViewPdfActivity viewer;

    public ViewPdfPageListener(ViewPdfActivity viewer) {
        this.viewer = viewer;
    }
    @Override
    public void a(int page) {
        this.viewer.updateSystemUi();
    }
}
