package recording;

import android.media.MediaRecorder;

/**
 * What a screen recording is made with. The record listeners fill it from the stored
 * preferences; a value they leave alone keeps the default given here.
 */
public final class RecordingSettings {
    public int audioSource = MediaRecorder.AudioSource.MIC;
    public int videoEncoder = MediaRecorder.VideoEncoder.H264;
    public int audioBitrate = 128000;
    public int videoFrameRate = 30;
    public int videoWidth = 1280;
    public int videoHeight = 720;
    public int videoBitrate = 6912000;
    public String outputDirectory;
    public String fileName;

    /** The file the recording is written to. */
    public String getFilePath() {
        return outputDirectory + "/" + fileName + ".mp4";
    }
}
