/*
 * Exercises the PDF viewer with documents generated by Host.pdf. The tests cover opening from a
 * list row or an ACTION_VIEW intent, remembering the page for each document in default shared
 * preferences, and the persisted display mode. They also cover releasing the file on destroy,
 * tap-toggled controls, the picker shown when no document is given, error toasts, handing the
 * document to the recording screen and restoring it after a rotation. Loading is asynchronous, so
 * tests wait through Host.await for a page count before asserting anything about the document.
 */
package com.talmera.drawtool;

import static com.talmera.drawtool.Host.app;
import static com.talmera.drawtool.Host.await;
import static com.talmera.drawtool.Host.folder;
import static com.talmera.drawtool.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPdfActivityTest {

    /**
     * Waits for at least one page, since setup() returns before the document has finished loading.
     */
    private static ViewPdfActivity open(Uri uri) throws InterruptedException {
        ViewPdfActivity viewer = Robolectric.buildActivity(ViewPdfActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        await(() -> viewer.binding.pdfView.getPageCount() > 0);
        return viewer;
    }

    @Test
    public void opensAtTheStoredPageAndStoresEachNewPage() throws Exception {
        File file = Host.pdf(new File(folder(""), "notes.pdf"), 3);
        MainActivity main = Host.start(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // A row supplies a file path while an intent supplies a Uri, so the same file gets two
        // separate entries: "pdf_" plus the absolute path, and "pdf_" plus the Uri string.
        main.binding.listView.getChildAt(0).findViewById(R.id.rowLayout).performClick();
        ViewPdfActivity fromRow = next(main, ViewPdfActivity.class);
        await(() -> fromRow.binding.pdfView.getPageCount() == 3);
        fromRow.binding.pdfView.jumpTo(2);
        // Idling lets the page-change callback run and write the page before the preference is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app());
        assertEquals(2, preferences.getInt("pdf_" + file.getAbsolutePath(), -1));

        Uri uri = Uri.fromFile(file);
        ViewPdfActivity viewer = open(uri);
        // Opening by Uri starts at page 0 even though page 2 was stored for the path, which shows
        // the two keys do not overlap; a later open by Uri restores page 1.
        assertEquals(0, viewer.binding.pdfView.getCurrentPage());
        viewer.binding.pdfView.jumpTo(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preferences.getInt("pdf_" + uri, -1));
        assertEquals(1, open(uri).binding.pdfView.getCurrentPage());
    }

    @Test
    public void theModeButtonFlipsAndKeepsTheModeAcrossStarts() throws Exception {
        ViewPdfActivity viewer = open(Uri.fromFile(Host.pdf(new File(app().getCacheDir(), "a.pdf"), 1)));
        assertFalse(viewer.pdfMode);
        // The mode button reloads the document, so the test waits again before checking the flag,
        // the button's selected state and the stored "pdf_mode".
        viewer.binding.nextButton.performClick();
        await(() -> viewer.binding.pdfView.getPageCount() > 0);
        assertTrue(viewer.pdfMode);
        assertTrue(viewer.binding.nextButton.isSelected());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("pdf_mode", false));
        ViewPdfActivity restarted = open(Uri.fromFile(new File(app().getCacheDir(), "a.pdf")));
        assertTrue(restarted.pdfMode);
        assertTrue(restarted.binding.nextButton.isSelected());
        // A second press on the restarted viewer turns the mode back off and clears the selection.
        Host.tap(restarted.binding.nextButton);
        assertFalse(restarted.pdfMode);
        assertFalse(restarted.binding.nextButton.isSelected());
    }

    @Test
    public void closingTheViewerLetsGoOfTheDocumentsFile() throws Exception {
        Uri uri = Uri.fromFile(Host.pdf(new File(app().getCacheDir(), "a.pdf"), 2));
        ActivityController<ViewPdfActivity> viewer = Robolectric.buildActivity(ViewPdfActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup();
        await(() -> viewer.get().binding.pdfView.getPageCount() == 2);
        // Taking the activity through pause, stop and destroy with no CloseGuard errors shows that
        // the document's resources were closed explicitly rather than left for the garbage
        // collector.
        viewer.pause().stop().destroy();
        assertEquals(List.of(), ShadowCloseGuard.getErrors());
    }

    @Test
    public void aTapShowsOrHidesTheTwoControlGroups() throws Exception {
        ViewPdfActivity viewer = open(Uri.fromFile(Host.pdf(new File(app().getCacheDir(), "a.pdf"), 1)));
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        // ViewPdfTapListener hides both control groups and TapListener brings them back. Running
        // the clock 1000 ms lets any delayed or animated change finish before visibility is read.
        new app.drawtool.handlers.ViewPdfTapListener(viewer).onTap(tap);
        Host.run(1000);
        assertEquals(View.GONE, viewer.binding.modeGroup.getVisibility());
        assertEquals(View.GONE, viewer.binding.zoomGroup.getVisibility());
        new app.drawtool.handlers.TapListener(viewer).onTap(tap);
        Host.run(1000);
        assertEquals(View.VISIBLE, viewer.binding.modeGroup.getVisibility());
        assertEquals(View.VISIBLE, viewer.binding.zoomGroup.getVisibility());
    }

    @Test
    public void withNoDocumentThePickerAsksForAFileOrClosesTheViewer() throws Exception {
        // Without a document the viewer opens a picker dialog: item 0 asks for a file, and item 1
        // closes the viewer.
        ViewPdfActivity viewer = Host.fromMenu(R.id.view_pdf, ViewPdfActivity.class);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(viewer).getNextStartedActivityForResult();
        // The request goes out under code 400 as a chooser wrapping a GET_CONTENT intent for
        // application/pdf.
        assertEquals(400, asked.requestCode);
        Intent chooser = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("application/pdf", chooser.getType());

        // A result with no data is rejected with the lowercase "error" toast; only a result
        // carrying a Uri is loaded and becomes pdfUri.
        shadowOf(viewer).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        Uri uri = Uri.fromFile(Host.pdf(new File(app().getCacheDir(), "picked.pdf"), 2));
        shadowOf(viewer).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        await(() -> viewer.binding.pdfView.getPageCount() == 2);
        assertEquals(uri, viewer.pdfUri);

        ViewPdfActivity closing = Robolectric.buildActivity(ViewPdfActivity.class).setup().get();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertTrue(closing.isFinishing());
    }

    @Test
    public void aFileThatIsNoPdfShowsTheErrorToast() throws Exception {
        File file = new File(app().getCacheDir(), "fake.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a pdf".getBytes());
        }
        ViewPdfActivity viewer = Robolectric.buildActivity(ViewPdfActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        // A file that fails to parse raises a capitalised "Error" toast, distinct from the
        // lowercase "error" for a missing document, and leaves zero pages. The wait is needed
        // because the failure arrives asynchronously.
        await(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(0, viewer.binding.pdfView.getPageCount());
    }

    @Test
    public void theBackButtonHandsTheDocumentToRecording() throws Exception {
        Uri uri = Uri.fromFile(Host.pdf(new File(app().getCacheDir(), "a.pdf"), 1));
        ViewPdfActivity viewer = open(uri);
        // The back button starts PdfActivity with the current document's Uri string in the "uri"
        // extra; a viewer with no document shows the "error" toast instead.
        viewer.binding.backButton.performClick();
        Intent record = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(uri.toString(), record.getStringExtra("uri"));

        ViewPdfActivity empty = Robolectric.buildActivity(ViewPdfActivity.class).setup().get();
        empty.binding.backButton.performClick();
        assertEquals("error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOpenDocumentSurvivesARotation() throws Exception {
        Uri uri = Uri.fromFile(Host.pdf(new File(app().getCacheDir(), "a.pdf"), 2));
        ActivityController<ViewPdfActivity> controller = Robolectric.buildActivity(ViewPdfActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup();
        // The second activity receives the saved bundle but no intent, so the Uri it holds can
        // only come from saved state.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        ViewPdfActivity rotated = Robolectric.buildActivity(ViewPdfActivity.class).setup(state).get();
        assertEquals(uri, rotated.pdfUri);
        await(() -> rotated.binding.pdfView.getPageCount() == 2);
    }
}
