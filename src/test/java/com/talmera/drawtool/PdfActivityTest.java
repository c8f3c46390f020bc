/*
 * Robolectric tests for PdfActivity: how it gets a document (handed on from ViewPdfActivity or
 * chosen in a content picker), its pen and highlighter tools, the camera overlay and divider, and
 * the record, pause, resume and stop cycle. Each test builds its own activity, either directly
 * with a "uri" extra or through the Host helpers. It then drives the activity with clicks and Host
 * calls and asserts on the binding views and public fields. The class-level Config installs Host's
 * ShadowCapture and ShadowProjection for every test. The last test also adds ShadowStuckRecorder,
 * with which a resume goes down the error path.
 */
package com.talmera.drawtool;

import static com.talmera.drawtool.Host.answer;
import static com.talmera.drawtool.Host.app;
import static com.talmera.drawtool.Host.await;
import static com.talmera.drawtool.Host.capture;
import static com.talmera.drawtool.Host.fromMenu;
import static com.talmera.drawtool.Host.next;
import static com.talmera.drawtool.Host.resourceOf;
import static com.talmera.drawtool.Host.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowCapture.class, Host.ShadowProjection.class})
public class PdfActivityTest {

    @Test
    public void theDocumentFromTheViewerShowsWithItsPageCount() throws Exception {
        // Host.pdf writes a three-page file into the cache directory; that count of 3 is what the
        // later await and the counter text are checked against.
        Uri uri = Uri.fromFile(Host.pdf(new File(app().getCacheDir(), "slides.pdf"), 3));
        ViewPdfActivity viewer = Robolectric.buildActivity(ViewPdfActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        // The viewer's back button hands the document on, and next picks up the PdfActivity it
        // started.
        viewer.binding.backButton.performClick();
        PdfActivity pdf = next(viewer, PdfActivity.class);
        // The test waits for the page count to reach 3 before it reads pdfUri or the counter text.
        await(() -> pdf.binding.pdfView.getPageCount() == 3);
        assertEquals(uri, pdf.pdfUri);
        // The counter starts at 0 rather than 1, so it reads "0/3 Pages" right after loading.
        assertEquals("0/3 Pages", pdf.binding.pageCounter.getText().toString());
    }

    @Test
    public void withoutADocumentThePickerOpensAndTheChosenPdfShows() throws Exception {
        // Opened from the main menu with no document, PdfActivity starts a picker for result
        // instead of loading anything.
        PdfActivity pdf = fromMenu(R.id.record_pdf, PdfActivity.class);
        ShadowActivity.IntentForResult picker = shadowOf(pdf).getNextStartedActivityForResult();
        assertEquals(PdfActivity.PICK_PDF_REQUEST_CODE, picker.requestCode);
        // The started intent carries the real request in EXTRA_INTENT, as a chooser does, and that
        // inner intent must be a GET_CONTENT for application/pdf.
        Intent content = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("application/pdf", content.getType());
        Uri uri = Uri.fromFile(Host.pdf(new File(app().getCacheDir(), "picked.pdf"), 2));
        // Answers the picker's request with RESULT_OK and the two-page file as data, as a user's
        // choice would.
        shadowOf(pdf).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        await(() -> pdf.binding.pdfView.getPageCount() == 2);
        assertEquals("0/2 Pages", pdf.binding.pageCounter.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDrawingToolsCameraAndDividerWorkAsOnTheWhiteboard() {
        // Graphics run natively here so the strokes are really rasterised; the "uri" extra names a
        // path the test never creates, and none of the checks below involve the document.
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, new Intent().putExtra("uri", "/none.pdf")).setup().get();
        // videoButton turns drawing on, and after run(600) both the drawing view and the width
        // group are expected to be visible.
        pdf.binding.videoButton.performClick();
        run(600);
        assertEquals(View.VISIBLE, pdf.binding.drawingView.getVisibility());
        assertEquals(View.VISIBLE, pdf.binding.widthGroup.getVisibility());
        // The supplier lets the helper read penColor after each colour it taps.
        Host.tapEachColour(pdf.binding.widthGroup, () -> pdf.penColor);
        // spareButton2 and exportButton are the pen choices made here, and they are expected to
        // give red #F44336 at size 10.
        pdf.findViewById(R.id.spareButton2).performClick();
        pdf.binding.exportButton.performClick();
        assertEquals("#F44336", pdf.penColor);
        assertEquals(10, pdf.penSize);
        // Switching to the highlighter selects pauseButton, and helpButton sets highlighterSize to
        // 100. Switching back must reselect exportButton and spareButton2, so each tool keeps its
        // own buttons.
        pdf.binding.flipButton.performClick();
        assertTrue(pdf.binding.pauseButton.isSelected());
        pdf.binding.helpButton.performClick();
        assertEquals(100, pdf.highlighterSize);
        pdf.binding.flipButton.performClick();
        assertTrue(pdf.binding.exportButton.isSelected());
        assertTrue(pdf.findViewById(R.id.spareButton2).isSelected());

        View drawing = pdf.binding.drawingView;
        // A horizontal stroke runs from x 40 to x 140 at y 100, so its midpoint (90, 100) should
        // be red.
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 100, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 140, 100, 0));
        Bitmap drawn = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
        drawing.draw(new Canvas(drawn));
        assertTrue(Host.isRed(drawn.getPixel(90, 100)));
        pdf.binding.undoButton.performClick();
        // The bitmap is erased before the redraw, because drawing over the old pixels would leave
        // the stroke visible even after undo.
        drawn.eraseColor(Color.TRANSPARENT);
        drawing.draw(new Canvas(drawn));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(90, 100));

        // The thumbnail tap slides the divider in, and its background is expected to be white.
        pdf.binding.thumbnail.performClick();
        run(600);
        assertEquals(Color.WHITE, ((ColorDrawable) pdf.binding.divider.getBackground()).getColor());
        // rotateCameraButton shows the camera overlay here and, with CAMERA not granted, requests
        // that permission; a second tap hides the overlay again.
        pdf.binding.rotateCameraButton.performClick();
        run(600);
        assertEquals(View.VISIBLE, pdf.binding.overlayLayout.getVisibility());
        assertEquals(Manifest.permission.CAMERA, shadowOf(pdf).getLastRequestedPermission().requestedPermissions[0]);
        pdf.binding.rotateCameraButton.performClick();
        run(600);
        assertEquals(View.GONE, pdf.binding.overlayLayout.getVisibility());
    }

    @Test
    public void aRecordingPausesResumesAndIsSavedAndCloseWaitsForIt() throws Exception {
        // Audio and storage are granted first, because without them the capture tap only asks for
        // permissions, as RecorderTest shows.
        Host.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, new Intent().putExtra("uri", "/none.pdf")).setup().get();
        // The tap together with Host.capture must leave isRecording true and the capture button on
        // the red_bg background.
        pdf.binding.captureButton.performClick();
        capture(pdf);
        assertTrue(pdf.isRecording);
        assertEquals(R.drawable.red_bg, resourceOf(pdf.binding.captureButton.getBackground()));
        // Back is refused with a toast while recording: the activity keeps running and the
        // MediaRecorder stays in STATE_RECORDING.
        Host.back(pdf);
        assertEquals("Recording Service is running, Stop it first.", ShadowToast.getTextOfLatestToast());
        assertFalse(pdf.isFinishing());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(pdf.recorder.mediaRecorder).getState());

        // A tap while recording pauses, and answer picks resume from what that tap shows. A
        // further tap followed by stop ends the recording and saves the file.
        pdf.binding.captureButton.performClick();
        assertTrue(pdf.paused);
        answer(R.id.resume);
        assertFalse(pdf.paused);
        pdf.binding.captureButton.performClick();
        answer(R.id.stop);
        assertFalse(pdf.isRecording);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The saved file reaches the media scanner under recorder.filePath, and the button icon
        // returns to the microphone.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(pdf.recorder.filePath));
        assertEquals(R.drawable.ic_baseline_mic_24, resourceOf(pdf.binding.captureButton.getDrawable()));
        // With the recording over, back now finishes the activity.
        Host.back(pdf);
        assertTrue(pdf.isFinishing());
    }

    @Test
    @Config(shadows = {Host.ShadowCapture.class, Host.ShadowProjection.class, Host.ShadowStuckRecorder.class})
    public void aFailedResumeEndsTheRecordingThroughTheErrorPath() throws Exception {
        // ShadowStuckRecorder is added for this test. With it, the resume must end the recording,
        // cancel recordTask and show "Recording failed".
        Host.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, new Intent().putExtra("uri", "/none.pdf")).setup().get();
        pdf.binding.captureButton.performClick();
        capture(pdf);
        pdf.binding.captureButton.performClick();
        answer(R.id.resume);
        assertFalse(pdf.isRecording);
        assertTrue(pdf.recordTask.isCancelled());
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
    }
}
