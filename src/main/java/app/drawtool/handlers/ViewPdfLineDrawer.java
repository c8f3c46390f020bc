/*
 * Draws a 10-pixel line along the top edge of each page the PDF viewer lays out, with its colour
 * picked from the viewer's pdfMode flag.
 */
package app.drawtool.handlers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.talmera.drawtool.ViewPdfActivity;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;

public class ViewPdfLineDrawer implements OnDrawListener {
    public final ViewPdfActivity viewer;

    public ViewPdfLineDrawer(ViewPdfActivity viewer) {
        this.viewer = viewer;
    }
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        Paint myPaint = new Paint();
        myPaint.setStrokeWidth(10);
        // pdfMode false paints light grey (#dddddd), true paints dark grey (#333333).
        if (!viewer.pdfMode) {
            myPaint.setColor(Color.parseColor("#dddddd"));
        }
        else {
            myPaint.setColor(Color.parseColor("#333333"));
        }
        // The line runs from x 0 to the page width at y 0; the width is truncated to an int before
        // drawing.
        canvas.drawLine(0, 0, (int) pageWidth, 0, myPaint);
    }
}
