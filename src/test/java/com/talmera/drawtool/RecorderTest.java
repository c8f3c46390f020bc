/*
 * Robolectric tests for drawing strokes on the whiteboard and for the settings each record button
 * builds from stored preferences. stroke and render form a draw-then-sample pair: three touch
 * events draw a horizontal line, then the view is drawn into an ARGB bitmap whose pixels are
 * checked. Preferences are written with commit before an activity starts, so they are in place
 * when a record tap reads them. prefer clears everything first, so each test sees only its own
 * choices. RecordingActivity, PdfActivity and WebActivity are each checked against the same
 * expected RecordingSettings.
 */
package com.talmera.drawtool;

import static com.talmera.drawtool.Host.app;
import static com.talmera.drawtool.Host.await;
import static com.talmera.drawtool.Host.fromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

import recording.RecordingSettings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowCapture.class, Host.ShadowProjection.class})
public class RecorderTest {

    // Draws a horizontal stroke at height y from x 50 to x 150 with down, move and up events; its
    // midpoint (100, y) is where the tests sample.
    private static void stroke(View view, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, y, 0));
    }

    // Draws the view into a fresh ARGB_8888 bitmap of the view's size, which starts fully
    // transparent, so untouched pixels read as Color.TRANSPARENT.
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void strokesKeepThePenOrHighlighterLookTheyWereDrawnWithAndClearRemovesThem() {
        RecordingActivity board = fromMenu(R.id.whiteboard, RecordingActivity.class);
        // Drawing is turned on, then spareButton2 and closeButton set the pen before the first
        // stroke at y 100. flipButton then switches to the highlighter for the second stroke at y
        // 300, so each stroke is checked for the look it had when drawn.
        board.binding.videoButton.performClick();
        Host.run(600);
        board.findViewById(R.id.spareButton2).performClick();
        board.binding.closeButton.performClick();
        stroke(board.binding.drawingView, 100);
        board.binding.flipButton.performClick();
        stroke(board.binding.drawingView, 300);

        Bitmap drawn = render(board.binding.drawingView);
        int pen = drawn.getPixel(100, 100);
        assertTrue(Host.isRed(pen));
        // The pen pixel is red with an alpha within 2 of 229. Twelve pixels below the line the
        // bitmap is transparent, so the pen line is less than about 24 pixels thick.
        assertEquals(229, Color.alpha(pen), 2);
        assertEquals(Color.TRANSPARENT, drawn.getPixel(100, 112));
        int highlighter = drawn.getPixel(100, 318);
        // Only RGB is compared, because alpha is masked off; the two RGB values are compared as
        // whole numbers within 0x030303. Alpha must be within 2 of 76. The pixel 18 below the line
        // is painted and the one 22 below is not, so the highlighter is roughly 36 to 44 pixels
        // thick.
        assertEquals(Color.parseColor("#FFEB3B") & 0xFFFFFF, highlighter & 0xFFFFFF, 0x030303);
        assertEquals(76, Color.alpha(highlighter), 2);
        assertEquals(Color.TRANSPARENT, drawn.getPixel(100, 322));

        // A single undoButton tap is expected to remove both strokes, not only the last one.
        board.binding.undoButton.performClick();
        Bitmap cleared = render(board.binding.drawingView);
        assertEquals(Color.TRANSPARENT, cleared.getPixel(100, 100));
        assertEquals(Color.TRANSPARENT, cleared.getPixel(100, 300));
    }

    @Test
    public void aRecordingIsMadeWithTheStoredSettingsIntoTheLecturesFolder() throws Exception {
        // Stored choices and the values the recorder must show for them: audio source "1" gives
        // CAMCORDER, encoder "1" HEVC, audio quality "0" 64000, fps "0" 60, resolution "4"
        // 1920x1080 and bitrate "2" 8000000.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("key_audio_source", "1")
                .putString("key_video_encoder", "1").putString("key_audio_quality", "0")
                .putString("key_video_fps", "0").putString("key_video_resolution", "4")
                .putString("key_video_bitrate", "2").commit();
        Host.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordingActivity board = fromMenu(R.id.whiteboard, RecordingActivity.class);
        board.binding.captureButton.performClick();
        Host.capture(board);
        assertTrue(board.isRecording);

        ShadowMediaRecorder recorder = shadowOf(board.recorderTask.recorder.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertEquals(MediaRecorder.VideoEncoder.HEVC, recorder.getVideoEncoder());
        assertEquals(64000, recorder.getAudioEncodingBitRate());
        assertEquals(60, recorder.getVideoFrameRate());
        assertEquals(1920, recorder.getVideoWidth());
        assertEquals(1080, recorder.getVideoHeight());
        assertEquals(8000000, recorder.getVideoEncodingBitRate());
        // The output goes into DCIM/DrawTool/Lectures, which must exist as a directory. Its name
        // is groups of 4, 2, 2, 2, 2 and 2 digits joined by dashes, followed by .mp4.
        File lectures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DrawTool/Lectures");
        assertTrue(lectures.isDirectory());
        assertTrue(recorder.getOutputPath().matches(lectures + "/\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.mp4"));
        // While recording, the button shows red_bg behind the pause icon.
        assertEquals(R.drawable.red_bg, shadowOf(board.binding.captureButton.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_baseline_pause_circle_outline_24, shadowOf(board.binding.captureButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutTheAudioOrStoragePermissionATapAsksAndRecordsNothing() {
        RecordingActivity board = fromMenu(R.id.whiteboard, RecordingActivity.class);
        // The first tap asks only for RECORD_AUDIO; once that is granted, the next tap asks for
        // WRITE_EXTERNAL_STORAGE.
        board.binding.captureButton.performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(board).getLastRequestedPermission().requestedPermissions[0]);
        Host.grant(Manifest.permission.RECORD_AUDIO);
        board.binding.captureButton.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(board).getLastRequestedPermission().requestedPermissions[0]);
        // Neither request leads to recording: no recorderTask is created and settings stays null,
        // so settings are not built while a permission is missing.
        assertNull(board.recorderTask);
        assertNull(board.settings);
    }

    // Clears every stored preference, then stores the arguments as key, value pairs. An odd count
    // makes pairs[i + 1] throw, and calling it with no arguments leaves the preferences empty.
    private static void prefer(String... pairs) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app()).edit().clear();
        for (int i = 0; i < pairs.length; i += 2) editor.putString(pairs[i], pairs[i + 1]);
        editor.commit();
    }

    // Compares each of the seven RecordingSettings fields a record tap produced with the expected
    // number.
    private static void assertSettings(RecordingSettings s, int audioSource, int encoder, int audioBitrate, int fps,
            int width, int height, int bitrate) {
        assertEquals(audioSource, s.audioSource);
        assertEquals(encoder, s.videoEncoder);
        assertEquals(audioBitrate, s.audioBitrate);
        assertEquals(fps, s.videoFrameRate);
        assertEquals(width, s.videoWidth);
        assertEquals(height, s.videoHeight);
        assertEquals(bitrate, s.videoBitrate);
    }

    // The test below expects these mappings: audio source "2" gives 1, encoder "0" gives 0, audio
    // quality "1" gives 96000, fps "5" gives 24, resolution "2" gives 854x480 and bitrate "9"
    // gives 750000.
    private static final String[] CHOICES = {"key_audio_source", "2", "key_video_encoder", "0", "key_audio_quality", "1",
            "key_video_fps", "5", "key_video_resolution", "2", "key_video_bitrate", "9"};

    @Test
    public void eachRecordListenerMapsTheStoredChoices() {
        // The same preferences must give identical settings from the captureButton of
        // RecordingActivity and of PdfActivity and from WebActivity's recordButton, so all three
        // map them the same way.
        Host.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefer(CHOICES);
        RecordingActivity board = Host.start(RecordingActivity.class);
        board.binding.captureButton.performClick();
        assertSettings(board.settings, 1, 0, 96000, 24, 854, 480, 750000);
        PdfActivity pdf = Host.start(PdfActivity.class);
        pdf.binding.captureButton.performClick();
        assertSettings(pdf.settings, 1, 0, 96000, 24, 854, 480, 750000);
        WebActivity web = Host.start(WebActivity.class);
        web.binding.recordButton.performClick();
        assertSettings(web.settings, 1, 0, 96000, 24, 854, 480, 750000);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void withoutStoredChoicesEachListenerFallsBackAndComputesTheBitRate() {
        Host.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no resolution or bitrate stored, the expected bitrate is width x height x fps / 4.
        // That gives 1920 x 1080 x 30 / 4 = 15552000, and 7776000 at 15 fps. Stored fps "3" gives
        // 30, "6" gives 15 and nothing stored gives 30; audio falls back to MIC, H264 and 128000.
        prefer("key_video_fps", "3");
        RecordingActivity board = Host.start(RecordingActivity.class);
        board.binding.captureButton.performClick();
        assertSettings(board.settings, MediaRecorder.AudioSource.MIC, MediaRecorder.VideoEncoder.H264, 128000, 30, 1920, 1080, 15552000);
        prefer("key_video_fps", "6");
        PdfActivity pdf = Host.start(PdfActivity.class);
        pdf.binding.captureButton.performClick();
        assertSettings(pdf.settings, MediaRecorder.AudioSource.MIC, MediaRecorder.VideoEncoder.H264, 128000, 15, 1920, 1080, 7776000);
        // Calling prefer with no arguments clears every key, so WebActivity sees no fps choice at
        // all.
        prefer();
        WebActivity web = Host.start(WebActivity.class);
        web.binding.recordButton.performClick();
        assertSettings(web.settings, MediaRecorder.AudioSource.MIC, MediaRecorder.VideoEncoder.H264, 128000, 30, 1920, 1080, 15552000);
    }
}
