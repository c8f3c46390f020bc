/*
 * Draw callback from the PDF viewer for each page layer. It draws a 10-pixel line across the top
 * edge of the page, light grey when ViewPdfActivity.pdfMode is false and dark grey when it is
 * true.
 */
package app.drawtool.handlers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;

import com.talmera.drawtool.ViewPdfActivity;

public class PageDecorationDrawer implements OnDrawListener {

    public final ViewPdfActivity activity;

    public PageDecorationDrawer(ViewPdfActivity viewPdfActivity) {
        activity = viewPdfActivity;
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float f, float f2, int i) {
        Paint paint = new Paint();
        paint.setStrokeWidth(10F);
        if (!activity.pdfMode)
            paint.setColor(Color.parseColor("#dddddd"));
        else
            paint.setColor(Color.parseColor("#333333"));
        // f is the page width passed by the viewer, so the line runs from the page's top-left
        // corner to its top-right corner.
        canvas.drawLine(0, 0, (int) f, 0, paint);
    }
}
