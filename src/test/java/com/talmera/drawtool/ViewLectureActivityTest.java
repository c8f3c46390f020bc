/*
 * Checks the lecture player against made-up media: a helper writes a 2 KB file and registers what
 * Robolectric's metadata retriever and media extractor report for it. Tests then open the file
 * from the main list or from an intent and compare the info texts, playback, the overlay
 * controller, error toasts, orientation handling and the formatting helpers. The shadows answer
 * only for the exact DataSource registered, so each test builds it the way the activity reads the
 * video: by absolute path for list rows and the "uri" extra, or by context and Uri for intent
 * data.
 */
package com.talmera.drawtool;

import static com.talmera.drawtool.Host.app;
import static com.talmera.drawtool.Host.folder;
import static com.talmera.drawtool.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ViewLectureActivityTest {

    /** A recorded lecture of 2 KB with what the host's retriever and extractor report for it. */
    private static File lecture(DataSource source, File file) throws Exception {
        // 2048 zero bytes make the size field read "2 Kb"; the content is never parsed, since all
        // metadata comes from the shadows.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "2500000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DATE, "20261216T101500");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        // The frame-rate key on this track is what the description line reports as "30 Fps"; a
        // source with no registered track gives "N/A" instead.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        ShadowMediaExtractor.addTrack(source, format, new byte[0]);
        return file;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void playsALectureFromItsRowWithItsMetadata() throws Exception {
        File file = new File(folder("Lectures"), "talk.mp4");
        lecture(DataSource.toDataSource(file.getAbsolutePath()), file);
        MainActivity main = Host.start(MainActivity.class);
        // Opening the Lectures folder and idling the looper fills the list, so child 0 is the
        // single file written above.
        main.openFile(folder("Lectures").getPath(), true);
        shadowOf(Looper.getMainLooper()).idle();
        main.binding.listView.getChildAt(0).findViewById(R.id.rowLayout).performClick();
        ViewLectureActivity lecture = next(main, ViewLectureActivity.class);

        assertEquals(file.getAbsolutePath(), shadowOf(lecture.binding.videoView).getVideoPath());
        assertEquals("Date: December 16, 2026  Type: video/mp4", text(lecture.binding.subtitleText));
        assertEquals("Resolution: 1280 W : 720 H   Size: 2 Kb", text(lecture.binding.categoryText));
        assertEquals("Average BitRate: 2.5 Mbps", text(lecture.binding.titleText));
        assertEquals("Average Frame Rate : 30 Fps (it may not be constant)", text(lecture.binding.descriptionText));

        // The shadow VideoView never prepares on its own, so the prepared callback is invoked by
        // hand; playback running afterwards shows that this callback starts the video.
        shadowOf(lecture.binding.videoView).getOnPreparedListener().onPrepared(null);
        assertTrue(lecture.binding.videoView.isPlaying());
        // Tapping the container toggles the custom controller. Its first child is the title, and
        // the second button inside its third child moves forward.
        lecture.binding.itemContainer.performClick();
        assertTrue(lecture.mediaController.showing);
        assertEquals(View.VISIBLE, lecture.mediaController.getVisibility());
        assertEquals("talk.mp4", text((TextView) lecture.mediaController.getChildAt(0)));
        Button forward = (Button) ((ViewGroup) lecture.mediaController.getChildAt(2)).getChildAt(1);
        forward.performClick();
        // Forward from position 0 lands at 10000 ms, a ten-second jump.
        assertEquals(10000, lecture.getPosition());
        lecture.binding.itemContainer.performClick();
        assertFalse(lecture.mediaController.showing);
    }

    @Test
    public void playsTheVideoThatAnotherAppSendsAsData() throws Exception {
        File file = new File(app().getCacheDir(), "sent.mp4");
        Uri uri = Uri.fromFile(file);
        lecture(DataSource.toDataSource(app(), uri), file);
        ViewLectureActivity lecture = Robolectric.buildActivity(ViewLectureActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        assertEquals(uri.toString(), shadowOf(lecture.binding.videoView).getVideoURIString());
        assertEquals("sent.mp4", lecture.videoTitle);
        assertEquals("Resolution: 1280 W : 720 H   Size: 2 Kb", text(lecture.binding.categoryText));
    }

    @Test
    public void aMissingSourceOrAFailedPlaybackIsReported() {
        // With no extras and no data there is nothing to play, and the activity reports it only by
        // a toast.
        Robolectric.buildActivity(ViewLectureActivity.class).setup();
        assertEquals("file not found", ShadowToast.getTextOfLatestToast());

        // What the platform's retriever does with a file it can't read.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(app(), Uri.parse("/nowhere/x.mp4")),
                new IllegalArgumentException());

        // setup() completing here shows the activity gets past the retriever throwing. The error
        // listener is then fired by hand, since nothing plays under the shadow.
        ViewLectureActivity lecture = Robolectric.buildActivity(ViewLectureActivity.class,
                new Intent().putExtra("uri", "/nowhere/x.mp4")).setup().get();
        shadowOf(lecture.binding.videoView).getOnErrorListener().onError(null, 1, 0);
        assertEquals("Error: Can't Play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void landscapeHidesTheBarsAndTheInfoPanelAndPortraitBringsThemBack() throws Exception {
        File file = new File(folder("Lectures"), "turn.mp4");
        lecture(DataSource.toDataSource(file.getAbsolutePath()), file);
        ActivityController<ViewLectureActivity> controller = Robolectric.buildActivity(ViewLectureActivity.class,
                new Intent().putExtra("uri", file.getAbsolutePath())).setup();
        ViewLectureActivity lecture = controller.get();
        // The same instance is checked after each change, so the activity is expected to handle
        // the orientation change itself rather than be recreated. Landscape hides the info panel
        // and sets the hide-navigation flag, and portrait clears both.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(lecture.getResources().getConfiguration()));
        assertTrue(lecture.isLandscape());
        assertEquals(View.GONE, lecture.binding.contentLayout.getVisibility());
        assertTrue((lecture.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(lecture.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, lecture.binding.contentLayout.getVisibility());
        assertEquals(0, lecture.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void metadataRulesFormatDatesBitRatesSizesAndFrameRates() {
        // An activity is needed because formatBitrate, formatSize and getFrameRate are instance
        // methods. The unreadable path has no registered track, hence "N/A" for the frame rate.
        ViewLectureActivity lecture = Robolectric.buildActivity(ViewLectureActivity.class,
                new Intent().putExtra("uri", "/nowhere/x.mp4")).setup().get();
        assertEquals("December 16, 2026", ViewLectureActivity.formatDate("20261216T101500"));
        // formatDate also accepts a year, month and day separated by spaces, and maps null to
        // "N/A".
        assertEquals("March 02, 2025", ViewLectureActivity.formatDate("2025 03 02"));
        assertEquals("N/A", ViewLectureActivity.formatDate(null));
        // Bitrates stay in Kbps up to and including 1000000, shown as "1000 Kbps", and switch to
        // Mbps above it, so 2500000 gives "2.5 Mbps".
        assertEquals("128 Kbps", lecture.formatBitrate("128000"));
        assertEquals("1000 Kbps", lecture.formatBitrate("1000000"));
        assertEquals("2.5 Mbps", lecture.formatBitrate("2500000"));
        // 5000 bytes is about 4.88 KiB yet prints "4 Kb", so the kilobyte step truncates. 5242880
        // is exactly 5 * 1024 * 1024 and prints "5 MB", while 1.5 * 1024^3 keeps its fraction as
        // "1.5 GB".
        assertEquals("4 Kb", lecture.formatSize(5000));
        assertEquals("5 MB", lecture.formatSize(5242880));
        assertEquals("1.5 GB", lecture.formatSize(1.5f * 1024 * 1024 * 1024));
        assertEquals("N/A", lecture.getFrameRate());
    }
}
