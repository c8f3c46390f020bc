/*
 * Click handler for the PDF screen's buttons, the action code given at construction choosing what
 * it does: close the screen, start or pause screen recording, open a picker dialog, or clear the
 * drawing. Starting a recording builds a fresh RecordingSettings from the default shared
 * preferences, each stored index string mapped to a concrete encoder, source, rate or size, and
 * then launches the activity's RecordTask. The video bitrate default is derived from the frame
 * rate and resolution already chosen, so the preference blocks must keep their order. Recording
 * state lives on the activity (isRecording, canRecord, settings, recordTask), not in this
 * listener.
 */
package app.drawtool.handlers;

import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.talmera.drawtool.PdfActivity;
import com.talmera.drawtool.R;

import display.DisplayHeightProvider;
import recording.RecordingSettings;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class PdfActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 2 are specific buttons, and any other value clears
     * the drawing view.
     */
    public final int action;
    public final PdfActivity pdfActivity;

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Closing is refused while isRecording is set; the user is told to stop recording
                // first.
                if (!pdfActivity.isRecording) {
                    pdfActivity.finish();
                } else {
                    Toast.makeText(pdfActivity, "Recording Service is running, Stop it first.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Both calls must return true; because of &&, the storage call is only made once
                // the audio call has returned true.
                if (this.pdfActivity.checkAndRequestPermission("android.permission.RECORD_AUDIO", 22)
                        && this.pdfActivity.checkAndRequestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 23)) {
                    // This method never clears canRecord, so after one successful check it stays
                    // true for later taps.
                    this.pdfActivity.canRecord = true;
                }
                if (this.pdfActivity.canRecord) {
                    // The capture button is disabled on both the start and the pause path; nothing
                    // in this method enables it again.
                    this.pdfActivity.binding.captureButton.setEnabled(false);
                    // are we recording already?
                    if (!this.pdfActivity.isRecording) {
                        // Not recording yet: every setting is rebuilt from scratch for this
                        // recording, so preferences changed since the last one take effect.
                        PdfActivity this_2 = this.pdfActivity;
                        this_2.settings = new RecordingSettings();
                        // file name from the current time
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
                        Date resultDate = new Date(System.currentTimeMillis());
                        // The name is the current local time with hyphens between year, month,
                        // day, hour, minute and second, which sorts in time order; the pattern has
                        // no spaces, so the replace leaves it unchanged.
                        String fileName = simpleDateFormat.format(resultDate).replace(" ", "");
                        // create dir
                        File folder = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM), this_2.getString(R.string.app_name) + "/Lectures");
                        // success stays false when the folder already exists, so the log below
                        // fires only when mkdirs actually created it.
                        boolean success = false;
                        if (!folder.exists()) {
                            success = folder.mkdirs();
                        }
                        if (success) {
                            Log.i("Folder ", "created");
                        }
                        // Same location as folder, built as a string: the DCIM directory, then the
                        // app name, then Lectures.
                        String path =
                                Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM) + "/" + this_2.getString(R.string.app_name) + "/Lectures";
                        RecordingSettings settings = this_2.settings;
                        // output folder
                        settings.outputDirectory = path;
                        settings.fileName = fileName;

                        // Each preference below is stored as a string index; a value that matches
                        // no case leaves the field unchanged unless that switch has a default
                        // branch.
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this_2);
                        // Audio source: 0 default, 1 camcorder, 2 microphone; a missing key keeps
                        // the current value.
                        String audioSource = sp.getString("key_audio_source", null);
                        if (audioSource != null) {
                            switch (audioSource) {
                                case "0":
                                    this_2.settings.audioSource = MediaRecorder.AudioSource.DEFAULT;
                                    Log.w("customSettings", "setAudioSource: DEFAULT");
                                    break;
                                case "1":
                                    this_2.settings.audioSource = MediaRecorder.AudioSource.CAMCORDER;
                                    Log.w("customSettings", "setAudioSource: CAMCODER");
                                    break;
                                case "2":
                                    this_2.settings.audioSource = MediaRecorder.AudioSource.MIC;
                                    Log.w("customSettings", "setAudioSource: MIC");
                                    break;
                            }
                        }

                        // Video encoder: 0 default, 1 HEVC, 2 H.264; a missing or unknown value
                        // keeps the current encoder.
                        String videoEncoder = sp.getString("key_video_encoder", null);
                        if (videoEncoder != null) {
                            switch (videoEncoder) {
                                case "0":
                                    this_2.settings.videoEncoder = MediaRecorder.VideoEncoder.DEFAULT;
                                    Log.w("customSettings", "setVideoEncoder: DEFAULT");
                                    break;
                                case "1":
                                    this_2.settings.videoEncoder = MediaRecorder.VideoEncoder.HEVC;
                                    Log.w("customSettings", "setVideoEncoder: HEVC");
                                    break;
                                case "2":
                                    this_2.settings.videoEncoder = MediaRecorder.VideoEncoder.H264;
                                    Log.w("customSettings", "setVideoEncoder: H264");
                                    break;
                            }
                        }

                        // Audio bitrate: 0 gives 64000, 1 gives 96000, any other value 128000.
                        String audioBitrate = sp.getString("key_audio_quality", null);
                        Log.w("TAG", "audio quality: " + audioBitrate);
                        // A missing key is treated as 2, which falls to the default case, so the
                        // audio bitrate is always assigned.
                        audioBitrate = (audioBitrate == null) ? "2" : audioBitrate;
                        switch (audioBitrate) {
                            case "0":
                                this_2.settings.audioBitrate = 64000;
                                break;
                            case "1":
                                this_2.settings.audioBitrate = 96000;
                                break;
                            default:
                                this_2.settings.audioBitrate = 128000;
                                break;
                        }

                        // Frame rate: indexes 0 to 6 map to 60, 50, 48, 30, 25, 24 and 15 fps;
                        // unset or other values keep the current rate, which the bitrate default
                        // below still reads.
                        String frameRate = sp.getString("key_video_fps", null);
                        if (frameRate != null) {
                            switch (frameRate) {
                                case "0":
                                    this_2.settings.videoFrameRate = 60;
                                    Log.w("customSettings", "setVideoFrameRate: " + 60);
                                    break;
                                case "1":
                                    this_2.settings.videoFrameRate = 50;
                                    Log.w("customSettings", "setVideoFrameRate: " + 50);
                                    break;
                                case "2":
                                    this_2.settings.videoFrameRate = 48;
                                    Log.w("customSettings", "setVideoFrameRate: " + 48);
                                    break;
                                case "3":
                                    this_2.settings.videoFrameRate = 30;
                                    Log.w("customSettings", "setVideoFrameRate: " + 30);
                                    break;
                                case "4":
                                    this_2.settings.videoFrameRate = 25;
                                    Log.w("customSettings", "setVideoFrameRate: " + 25);
                                    break;
                                case "5":
                                    this_2.settings.videoFrameRate = 24;
                                    Log.w("customSettings", "setVideoFrameRate: " + 24);
                                    break;
                                case "6":
                                    this_2.settings.videoFrameRate = 15;
                                    Log.w("customSettings", "setVideoFrameRate: " + 15);
                                    break;
                            }
                        }

                        String resolution = sp.getString("key_video_resolution", null);
                        // A missing resolution counts as 5, which like any unlisted index goes to
                        // the default branch that sizes the video from the display.
                        resolution = (resolution == null) ? "5" : resolution;
                        // Indexes 0 to 4 are fixed, roughly 16:9 sizes from 426x240 up to
                        // 1920x1080.
                        switch (resolution) {
                            case "0":
                                this_2.settings.videoWidth = 426;
                                this_2.settings.videoHeight = 240;
                                break;
                            case "1":
                                this_2.settings.videoWidth = 640;
                                this_2.settings.videoHeight = 360;
                                break;
                            case "2":
                                this_2.settings.videoWidth = 854;
                                this_2.settings.videoHeight = 480;
                                break;
                            case "3":
                                this_2.settings.videoWidth = 1280;
                                this_2.settings.videoHeight = 720;
                                break;
                            case "4":
                                this_2.settings.videoWidth = 1920;
                                this_2.settings.videoHeight = 1080;
                                break;
                            default:
                                DisplayHeightProvider dspHeight = new DisplayHeightProvider();
                                dspHeight.activity = this_2;
                                // A display height of 1080 or more records at 1920x1080; anything
                                // shorter, say 800, records at 1280x720.
                                if (dspHeight.getDisplayHeight() >= 1080) {
                                    this_2.settings.videoWidth = 1920;
                                    this_2.settings.videoHeight = 1080;
                                } else {
                                    this_2.settings.videoWidth = 1280;
                                    this_2.settings.videoHeight = 720;
                                }
                                break;
                        }

                        String bitrate = sp.getString("key_video_bitrate", null);
                        // A missing video bitrate counts as 0, which has no case and takes the
                        // default calculation.
                        bitrate = (bitrate == null) ? "0" : bitrate;
                        // Indexes 1 to 10 are fixed rates from 12000000 down to 500000.
                        switch (bitrate) {
                            case "1":
                                this_2.settings.videoBitrate = 12000000;
                                Log.w("customSettings", "setVideoBitrate: 12Mbps");
                                break;
                            case "2":
                                this_2.settings.videoBitrate = 8000000;
                                Log.w("customSettings", "setVideoBitrate: 8Mbps");
                                break;
                            case "3":
                                this_2.settings.videoBitrate = 7500000;
                                Log.w("customSettings", "setVideoBitrate: 7.5Mbps");
                                break;
                            case "4":
                                this_2.settings.videoBitrate = 5000000;
                                Log.w("customSettings", "setVideoBitrate: 5Mbps");
                                break;
                            case "5":
                                this_2.settings.videoBitrate = 4000000;
                                Log.w("customSettings", "setVideoBitrate: 4Mbps");
                                break;
                            case "6":
                                this_2.settings.videoBitrate = 2500000;
                                Log.w("customSettings", "setVideoBitrate: 2.5Mbps");
                                break;
                            case "7":
                                this_2.settings.videoBitrate = 1500000;
                                Log.w("customSettings", "setVideoBitrate: 1.5Mbps");
                                break;
                            case "8":
                                this_2.settings.videoBitrate = 1000000;
                                Log.w("customSettings", "setVideoBitrate: 1Mbps");
                                break;
                            case "9":
                                this_2.settings.videoBitrate = 750000;
                                Log.w("customSettings", "setVideoBitrate: 0.5Mbps");
                                break;
                            case "10":
                                this_2.settings.videoBitrate = 500000;
                                Log.w("customSettings", "setVideoBitrate: 0.5Mbps");
                                break;
                            default:
                                // The default spends a quarter bit per pixel per frame, so it must
                                // run after frame rate and resolution are set: 30 fps at 1280x720
                                // gives 30 * 0.25 * 720 * 1280 = 6912000. The largest listed case,
                                // 60 fps at 1920x1080, gives 31104000 and fits in an int.
                                this_2.settings.videoBitrate = (int) (this_2.settings.videoFrameRate * 0.25 * this_2.settings.videoHeight * this_2.settings.videoWidth);
                                break;
                        }
                        /**
                         * start recording
                         */
                        this_2.recordTask = this_2.new RecordTask(null);
                        // RecordTask is an inner class created on the activity with a null
                        // argument, and execute with an empty parameter array launches it; the
                        // task is kept on the activity so a later tap can pause it and the dialog
                        // handler can stop it.
                        this_2.recordTask.execute(new Void[0]);
                    } else {
                        PdfActivity this_3 = this.pdfActivity;
                        // Already recording: a second tap pauses through the static pause helper
                        // on the stored task rather than starting another.
                        PdfActivity.RecordTask.pause(this_3.recordTask);
                        // pause recording
                    }
                }
                break;
            case 2:
                // Action 2 hands over to the activity's picker dialog.
                this.pdfActivity.showPickerDialog();
                break;
            default:
                this.pdfActivity.binding.drawingView.clear();
                break;
        }

    }

    /**
     * Both fields are final, so a listener's action and activity cannot change after construction.
     */
    public PdfActionClickListener(PdfActivity pdfActivity, int action) {
        super();
        this.action = action;
        this.pdfActivity = pdfActivity;
    }
}
