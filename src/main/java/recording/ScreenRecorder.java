package recording;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

import java.io.IOException;

/**
 * Records the screen, mirrored through a MediaProjection, with the sound of the audio source into
 * "output directory/file name.mp4", made as the RecordingSettings say.
 */
public class ScreenRecorder {
    public final RecordingSettings settings;
    public final String filePath;
    public final MediaRecorder mediaRecorder = new MediaRecorder();
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;

    public ScreenRecorder(RecordingSettings settings) {
        this.settings = settings;
        this.filePath = settings.getFilePath();
    }

    /** Sets the recorder up; it does file work, so it runs off the UI thread. */
    public void prepare() throws IOException {
        mediaRecorder.setAudioSource(settings.audioSource);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(filePath);
        mediaRecorder.setVideoSize(settings.videoWidth, settings.videoHeight);
        mediaRecorder.setVideoEncoder(settings.videoEncoder);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioEncodingBitRate(settings.audioBitrate);
        mediaRecorder.setVideoEncodingBitRate(settings.videoBitrate);
        mediaRecorder.setVideoFrameRate(settings.videoFrameRate);
        mediaRecorder.prepare();
    }

    /** Mirrors the screen into the recorder's surface and starts recording. */
    public void start(MediaProjection projection, int densityDpi) {
        this.projection = projection;
        virtualDisplay = projection.createVirtualDisplay("Lecture", settings.videoWidth, settings.videoHeight,
                densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
    }

    public void pause() {
        mediaRecorder.pause();
    }

    public void resume() {
        mediaRecorder.resume();
    }

    /** Ends the file and lets go of the screen. */
    public void stop() {
        try {
            mediaRecorder.stop();
        } finally {
            release();
        }
    }

    public void release() {
        mediaRecorder.release();
        if (virtualDisplay != null) virtualDisplay.release();
        if (projection != null) projection.stop();
    }
}
