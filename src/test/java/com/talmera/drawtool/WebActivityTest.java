/*
 * Tests the web screen, which holds one WebView per URL passed in the "urls" extra, using small
 * HTML files written to the cache. The cases cover opening it from the main menu's URL dialog,
 * page progress, the back-or-close icon and moving between tabs with a counter. They also cover
 * the drawing and camera overlays, and a screen recording that pauses, resumes, saves to the
 * lectures folder and is passed to the media scanner. The class-level config adds the Host capture
 * and projection shadows to every test.
 */
package com.talmera.drawtool;

import static com.talmera.drawtool.Host.answer;
import static com.talmera.drawtool.Host.app;
import static com.talmera.drawtool.Host.capture;
import static com.talmera.drawtool.Host.next;
import static com.talmera.drawtool.Host.resourceOf;
import static com.talmera.drawtool.Host.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowCapture.class, Host.ShadowProjection.class})
public class WebActivityTest {

    // Each page's heading is its own file name. The returned file URI string is what the tests
    // later compare against loaded and recorded URLs.
    private static String page(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileWriter out = new FileWriter(file)) {
            out.write("<html><body><h1>" + name + "</h1></body></html>");
        }
        return Uri.fromFile(file).toString();
    }

    // Builds the activity directly with the given URLs as tabs, skipping the menu dialog.
    private static WebActivity tabs(String... urls) {
        return Robolectric.buildActivity(WebActivity.class,
                new Intent().putStringArrayListExtra("urls", new ArrayList<>(List.of(urls)))).setup().get();
    }

    @Test
    public void aPageLoadsWithItsProgressAndTheIconOffersBackOrClose() throws Exception {
        String first = page("first.html");
        MainActivity main = Host.start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.web);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(first);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebActivity web = next(main, WebActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        WebView tab = web.tabs.get(0);
        ShadowWebView shadow = shadowOf(tab);
        ProgressBar progress = ((View) tab.getParent()).findViewById(R.id.progressBar);
        assertEquals(first, shadow.getLastLoadedUrl());
        // The shadow WebView fires no client callbacks by itself, so onPageStarted and
        // onPageFinished are called by hand. The progress bar shows on start and hides on finish.
        shadow.getWebViewClient().onPageStarted(tab, first, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebViewClient().onPageFinished(tab, first);
        assertEquals(View.GONE, progress.getVisibility());
        // Finishing a page records its URL for that tab. The icon follows history: a close icon
        // while the tab cannot go back, and a back arrow once it can.
        assertEquals(first, web.urls.get(0));
        assertEquals(R.drawable.ic_baseline_close_24, resourceOf(web.binding.thumbnailView.getDrawable()));

        String second = page("second.html");
        shadow.setCanGoBack(true);
        shadow.getWebViewClient().onPageFinished(tab, second);
        assertEquals(second, web.urls.get(0));
        assertEquals(R.drawable.ic_baseline_arrow_back_24, resourceOf(web.binding.thumbnailView.getDrawable()));
        // With history, the icon calls goBack once; after history is cleared, the same icon
        // finishes the activity.
        web.binding.thumbnailView.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        web.binding.thumbnailView.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void previousAndNextMoveBetweenTabsAndTheCounterShowsTheTab() throws Exception {
        WebActivity web = tabs(page("a.html"), page("b.html"));
        // The counter is the zero-based currentTab plus one, over the tab count.
        assertEquals("1/2", web.binding.pageCounter.getText().toString());
        web.binding.moveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web.currentTab);
        assertEquals("2/2", web.binding.pageCounter.getText().toString());
        web.binding.nextPrevButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", web.binding.pageCounter.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDrawingToolsCameraAndDividerWorkAsOnTheWhiteboard() throws Exception {
        WebActivity web = tabs(page("a.html"));
        // Pressing the video and share buttons and running the clock 600 ms opens the drawing
        // overlay with all six tool groups visible.
        web.binding.videoButton.performClick();
        web.binding.shareButton.performClick();
        run(600);
        assertEquals(View.VISIBLE, web.binding.drawingView.getVisibility());
        for (View tools : new View[]{web.binding.flashGroup, web.binding.layoutGroup, web.binding.shapeGroup,
                web.binding.colorPicker, web.binding.modeGroup, web.binding.colorGroup}) {
            assertEquals(View.VISIBLE, tools.getVisibility());
        }
        // Host.tapEachColour is given a supplier that reads penColor after each tap. The redo and
        // next presses afterwards leave the pen at "#2196F3" and size 15.
        Host.tapEachColour(web.binding.colorPicker, () -> web.penColor);
        web.findViewById(R.id.redoButton).performClick();
        web.binding.nextButton.performClick();
        assertEquals("#2196F3", web.penColor);
        assertEquals(15, web.penSize);
        // Each flip press moves the selection between the pause and next buttons.
        web.binding.flipButton.performClick();
        assertTrue(web.binding.pauseButton.isSelected());
        web.binding.flipButton.performClick();
        assertTrue(web.binding.nextButton.isSelected());

        // The rotate-camera button alternates the divider between white and transparent, and
        // clears the share button's selection.
        web.binding.rotateCameraButton.performClick();
        run(600);
        assertEquals(Color.WHITE, ((ColorDrawable) web.binding.divider.getBackground()).getColor());
        assertFalse(web.binding.shareButton.isSelected());
        web.binding.rotateCameraButton.performClick();
        run(600);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) web.binding.divider.getBackground()).getColor());

        // Camera permission is granted before the action button shows the camera overlay; a second
        // press hides it again.
        Host.grant(Manifest.permission.CAMERA);
        web.binding.actionButton.performClick();
        run(600);
        assertEquals(View.VISIBLE, web.binding.overlayLayout.getVisibility());
        assertEquals("false", web.binding.cameraPreview.getTag());
        web.binding.actionButton.performClick();
        run(600);
        assertEquals(View.GONE, web.binding.overlayLayout.getVisibility());
    }

    @Test
    public void aRecordingPausesResumesAndIsSavedAndScanned() throws Exception {
        // Audio and storage permissions are granted before the record button is pressed, and
        // isRecording reads true only after Host.capture has run.
        Host.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity web = tabs(page("a.html"));
        web.binding.recordButton.performClick();
        capture(web);
        assertTrue(web.isRecording);
        assertEquals(R.drawable.red_bg, resourceOf(web.binding.recordButton.getBackground()));
        web.binding.thumbnailView.performClick();
        assertEquals("Recording Service is running, Stop it first.", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the second check prove that the back press raised its own
        // warning, not the one left from the thumbnail tap.
        ShadowToast.reset();
        Host.back(web);
        assertEquals("Recording Service is running, Stop it first.", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        // The recorder held by recordingTask is in the shadow's recording state, so both warnings
        // come while a MediaRecorder is running.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(web.recordingTask.recorder.mediaRecorder).getState());
        // The export button opens a choice answered through Host.answer, and picking resume keeps
        // the recording going.
        web.binding.exportButton.performClick();
        answer(R.id.resume);
        assertTrue(web.isRecording);

        // Pressing record while recording pauses instead of stopping, and resume from the same
        // choice clears the pause.
        web.binding.recordButton.performClick();
        assertTrue(web.paused);
        answer(R.id.resume);
        assertFalse(web.paused);
        web.binding.exportButton.performClick();
        // Stopping saves the file under DCIM/DrawTool/Lectures, hands its path to the media
        // scanner, shows the success toast and turns the button green; only then does back finish
        // the activity.
        answer(R.id.stop);
        assertFalse(web.isRecording);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        File lectures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DrawTool/Lectures");
        assertEquals(lectures.getPath(), new File(web.recordingTask.recorder.filePath).getParent());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(web.recordingTask.recorder.filePath));
        assertEquals(R.drawable.green_bg, resourceOf(web.binding.recordButton.getBackground()));
        Host.back(web);
        assertTrue(web.isFinishing());
    }
}
