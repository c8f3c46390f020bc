/*
 * Remembers the reading position per document: on every page change the first argument is stored
 * on the activity and persisted in default shared preferences.
 */
package app.drawtool.handlers;

import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.talmera.drawtool.ViewPdfActivity;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

public class ViewPdfPageSaver implements OnPageChangeListener {
    public final ViewPdfActivity viewer;
    public final Uri fileUri;

    public ViewPdfPageSaver(ViewPdfActivity viewer, Uri fileUri) {
        this.viewer = viewer;
        this.fileUri = fileUri;
    }
    @Override
    public void onPageChanged(int savedPage, int currentPage) {
        this.viewer.savedPage = savedPage;
        // The key is "pdf_" plus the file Uri's string form, so each document keeps its own page;
        // apply writes asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this.viewer).edit().putInt("pdf_" + this.fileUri, this.viewer.savedPage).apply();
    }
}
