// Stand-in for com.pdfview.PDFView, a PDF page view that no registry here serves. It hands all its
// work on to the served viewer, com.github.barteksc.pdfviewer.PDFView.
package com.pdfview;

import android.content.Context;
import android.util.AttributeSet;

public class PDFView extends com.github.barteksc.pdfviewer.PDFView {
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
