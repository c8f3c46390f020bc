/*
 * Robolectric tests for RecordingActivity, the whiteboard opened from the main menu. They cover
 * the drawing toggle and its tool groups, the pen and highlighter buttons, the camera overlay and
 * how it handles failure, the divider, and recording. Each test drives the activity through its
 * binding views and the Host helpers, then reads its public fields and MediaRecorder shadow;
 * checks after a toggle come after run(600). The class Config installs ShadowCapture and
 * ShadowProjection. The last test also adds ShadowStuckRecorder, under which resuming goes down
 * the error path.
 */
package com.talmera.drawtool;

import static com.talmera.drawtool.Host.answer;
import static com.talmera.drawtool.Host.capture;
import static com.talmera.drawtool.Host.fromMenu;
import static com.talmera.drawtool.Host.resourceOf;
import static com.talmera.drawtool.Host.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.ResolvableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowCapture.class, Host.ShadowProjection.class})
public class RecordingActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDrawingToggleFadesTheDrawingViewAndToolsInAndOut() {
        RecordingActivity board = fromMenu(R.id.whiteboard, RecordingActivity.class);
        // videoButton and shareButton together are expected to show the drawing view and six tool
        // groups, each fully opaque.
        board.binding.videoButton.performClick();
        board.binding.shareButton.performClick();
        run(600);
        assertEquals(View.VISIBLE, board.binding.drawingView.getVisibility());
        for (View tools : new View[]{board.binding.flashGroup, board.binding.fillGroup, board.binding.shapeGroup,
                board.binding.colorPicker, board.binding.modeGroup, board.binding.colorGroup}) {
            assertEquals(View.VISIBLE, tools.getVisibility());
            assertEquals(1f, tools.getAlpha(), 0f);
        }
        // The supplier lets the helper read penColor after each tap it makes on colorPicker.
        Host.tapEachColour(board.binding.colorPicker, () -> board.penColor);
        // A second videoButton tap hides drawing again. The drawing view goes GONE, shareButton is
        // deselected and the tool groups become INVISIBLE, so they keep their space in the layout.
        board.binding.videoButton.performClick();
        run(600);
        assertEquals(View.GONE, board.binding.drawingView.getVisibility());
        assertFalse(board.binding.shareButton.isSelected());
        for (View tools : new View[]{board.binding.flashGroup, board.binding.fillGroup, board.binding.shapeGroup,
                board.binding.colorPicker, board.binding.modeGroup, board.binding.colorGroup}) {
            assertEquals(View.INVISIBLE, tools.getVisibility());
        }
    }

    @Test
    public void colourAndSizeButtonsSetTheToolAndSwitchingToolsRestoresItsButtons() {
        RecordingActivity board = fromMenu(R.id.whiteboard, RecordingActivity.class);
        // spareButton2 and nextButton are expected to give the pen red #F44336 at size 15.
        board.findViewById(R.id.spareButton2).performClick();
        board.binding.nextButton.performClick();
        assertEquals("#F44336", board.penColor);
        assertEquals(15, board.penSize);

        // After flipButton, the highlighter's own buttons (nextPrevButton and openButton) show as
        // selected. spareButton3 and closeButton then give the highlighter blue #2196F3 at 100 and
        // leave penColor untouched.
        board.binding.flipButton.performClick();
        assertTrue(board.findViewById(R.id.nextPrevButton).isSelected());
        assertTrue(board.binding.openButton.isSelected());
        board.findViewById(R.id.spareButton3).performClick();
        board.binding.closeButton.performClick();
        assertEquals("#2196F3", board.highlighterColor);
        assertEquals(100, board.highlighterSize);
        assertEquals("#F44336", board.penColor);

        // Flipping back reselects the pen's spareButton2 and nextButton and clears closeButton, so
        // the selection follows the active tool.
        board.binding.flipButton.performClick();
        assertTrue(board.findViewById(R.id.spareButton2).isSelected());
        assertTrue(board.binding.nextButton.isSelected());
        assertFalse(board.binding.closeButton.isSelected());
    }

    @Test
    public void theCameraToggleShowsTheOverlayAndStartsTheCameraAsFarAsTheHostAllows() {
        RecordingActivity board = fromMenu(R.id.whiteboard, RecordingActivity.class);
        // actionButton shows the overlay and, with CAMERA not held, requests it.
        board.binding.actionButton.performClick();
        run(600);
        assertEquals(View.VISIBLE, board.binding.overlayLayout.getVisibility());
        assertEquals(Manifest.permission.CAMERA, shadowOf(board).getLastRequestedPermission().requestedPermissions[0]);

        Host.grant(Manifest.permission.CAMERA);
        // The grant is delivered directly, with request code 30 and result 0 (PERMISSION_GRANTED).
        // The camera is still expected not to start, and the preview tag stays "false".
        board.onRequestPermissionsResult(30, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        run(600);
        assertFalse(board.isCameraStarted);
        assertEquals("false", board.binding.cameraPreview.getTag());
        board.binding.actionButton.performClick();
        run(600);
        assertEquals(View.GONE, board.binding.overlayLayout.getVisibility());

        // A future already failed with IllegalStateException replaces cameraProviderFuture, and
        // the tag is set to "true" beforehand, so a later "false" shows that the failure path
        // reset it.
        ResolvableFuture<ProcessCameraProvider> failed = ResolvableFuture.create();
        failed.setException(new IllegalStateException("no provider"));
        board.cameraProviderFuture = failed;
        board.binding.cameraPreview.setTag("true");
        board.binding.actionButton.performClick();
        run(600);
        assertFalse(board.isCameraStarted);
        assertEquals("false", board.binding.cameraPreview.getTag());
    }

    @Test
    public void theDividerSlidesInWhiteAndOutClear() {
        RecordingActivity board = fromMenu(R.id.whiteboard, RecordingActivity.class);
        // rotateCameraButton slides the divider in with a white background, and a second tap takes
        // it out with a transparent one. After each tap and run(600), translationX is 0.
        board.binding.rotateCameraButton.performClick();
        run(600);
        assertEquals(Color.WHITE, ((ColorDrawable) board.binding.divider.getBackground()).getColor());
        assertEquals(0f, board.binding.divider.getTranslationX(), 0f);
        board.binding.rotateCameraButton.performClick();
        run(600);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) board.binding.divider.getBackground()).getColor());
        assertEquals(0f, board.binding.divider.getTranslationX(), 0f);
    }

    @Test
    public void aRecordingPausesResumesAndIsSavedAndCloseWaitsForIt() throws Exception {
        Host.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordingActivity board = fromMenu(R.id.whiteboard, RecordingActivity.class);
        board.binding.captureButton.performClick();
        // A tap together with Host.capture starts the recording. Back is then refused with a toast
        // while the MediaRecorder keeps recording.
        capture(board);
        assertTrue(board.isRecording);
        Host.back(board);
        assertEquals("Recording Service is running, Stop it first.", ShadowToast.getTextOfLatestToast());
        assertFalse(board.isFinishing());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(board.recordingOutput.mediaRecorder).getState());

        // A tap pauses and answer(R.id.resume) resumes, with isRecording still true afterwards.
        board.binding.captureButton.performClick();
        assertTrue(board.paused);
        answer(R.id.resume);
        assertFalse(board.paused);
        assertTrue(board.isRecording);

        // A tap followed by answer(R.id.stop) ends the recording. The recorder is released, the
        // file at recordingOutput.filePath reaches the media scanner, and the button returns to
        // green_bg with the mic icon.
        board.binding.captureButton.performClick();
        answer(R.id.stop);
        assertFalse(board.isRecording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(board.recordingOutput.mediaRecorder).getState());
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(board.recordingOutput.filePath));
        assertEquals(R.drawable.green_bg, resourceOf(board.binding.captureButton.getBackground()));
        assertEquals(R.drawable.ic_baseline_mic_24, resourceOf(board.binding.captureButton.getDrawable()));
        // Back now finishes the activity, which it did not do while recording.
        Host.back(board);
        assertTrue(board.isFinishing());
    }

    @Test
    @Config(shadows = {Host.ShadowCapture.class, Host.ShadowProjection.class, Host.ShadowStuckRecorder.class})
    public void aFailedResumeEndsTheRecordingThroughTheErrorPath() throws Exception {
        // With ShadowStuckRecorder in place, the resume must clear isRecording, cancel
        // recorderTask, show "Recording failed" and restore green_bg.
        Host.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordingActivity board = fromMenu(R.id.whiteboard, RecordingActivity.class);
        board.binding.captureButton.performClick();
        capture(board);
        board.binding.captureButton.performClick();
        answer(R.id.resume);
        assertFalse(board.isRecording);
        assertTrue(board.recorderTask.isCancelled());
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.green_bg, resourceOf(board.binding.captureButton.getBackground()));
    }
}
