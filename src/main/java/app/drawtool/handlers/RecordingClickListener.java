/*
 * Builds a fresh RecordingSettings from the default SharedPreferences on the start path and hands
 * it to a new RecorderTask; a click while recording stops that task instead. Each preference is a
 * string index mapped through a switch to a concrete value. The order is audio source, video
 * encoder, audio bitrate, frame rate, resolution and video bitrate, and it matters because the
 * fallback bitrate is computed from the frame rate and resolution already set. Output goes to a
 * Lectures folder under an app-named directory in public DCIM, with a timestamp as the file name.
 */
package app.drawtool.handlers;

import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.talmera.drawtool.R;
import com.talmera.drawtool.RecordingActivity;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import display.DisplayHeightProvider;
import recording.RecordingSettings;

/**
 * Click handler for RecordingActivity. Mode 0 closes the activity, 1 starts or stops recording, 2
 * opens options, and any other value calls drawingView.clear().
 */
public final class RecordingClickListener implements View.OnClickListener {

    public final int mode;

    public final RecordingActivity activity;

    public RecordingClickListener(RecordingActivity activity, int mode){
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v){
        switch (mode){
            case 0:{
                RecordingActivity recordingActivity = this.activity;
                // While isRecording is true this handler shows a toast and never finishes the
                // activity.
                if (recordingActivity.isRecording){
                    Toast.makeText(recordingActivity, "Recording Service is running, Stop it first.", Toast.LENGTH_SHORT).show();
                }else {
                    recordingActivity.finish();
                }
                break;
            }

            case 1:{
                RecordingActivity recordingActivity = this.activity;
                // The && skips the storage check when the audio check fails. A true result is kept
                // in permissionsGranted, and this handler never resets it, so later clicks proceed
                // on the stored flag.
                if (recordingActivity.checkPermission("android.permission.RECORD_AUDIO", 22) && recordingActivity.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", 23)){
                    recordingActivity.permissionsGranted = true;
                }
                if (recordingActivity.permissionsGranted){
                    // captureButton is disabled before both the stop and the start path.
                    recordingActivity.binding.captureButton.setEnabled(false);
                    if (recordingActivity.isRecording){

                        // A press while isRecording is set passes the running task to
                        // RecorderTask.stop.
                        RecordingActivity.RecorderTask.stop(recordingActivity.recorderTask);
                    }else {

                        // A new RecordingSettings for each start means nothing carries over from a
                        // previous recording; fields whose preference is missing or unmatched keep
                        // the RecordingSettings defaults.
                        recordingActivity.settings = new RecordingSettings();

                        // The pattern yyyy-MM-dd-HH-mm-ss uses only digits and hyphens.
                        // java.sql.Date serves only as a java.util.Date holding the current time.
                        String format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                        String timestamp = format.replace(" ", "");

                        File file = new File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                recordingActivity.getString(R.string.app_name) + "/Lectures");

                        // mkdirs() also creates missing parents; if the folder already exists or
                        // creation fails, nothing is logged and the start continues with the same
                        // path.
                        if (!file.exists() && file.mkdirs()) {
                            Log.i("Folder ", "created");
                        }

                        // The same directory is rebuilt as a string for outputDirectory.
                        String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + recordingActivity.getString(R.string.app_name) + "/Lectures";

                        recordingActivity.settings.outputDirectory = str;
                        recordingActivity.settings.fileName = timestamp;

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(recordingActivity);

                        // Audio source "0" maps to DEFAULT, "1" to CAMCORDER and "2" to MIC; a
                        // missing key or any other value leaves the settings default.
                        String audioSource = preferences.getString("key_audio_source", null);

                        if (audioSource != null) {
                            switch (audioSource) {
                                case "0":
                                    recordingActivity.settings.audioSource = MediaRecorder.AudioSource.DEFAULT;
                                    Log.w("customSettings", "setAudioSource: DEFAULT");
                                    break;
                                case "1":
                                    recordingActivity.settings.audioSource = MediaRecorder.AudioSource.CAMCORDER;
                                    Log.w("customSettings", "setAudioSource: CAMCODER");
                                    break;
                                case "2":
                                    recordingActivity.settings.audioSource = MediaRecorder.AudioSource.MIC;
                                    Log.w("customSettings", "setAudioSource: MIC");
                                    break;
                            }
                        }

                        // Encoder "0" maps to DEFAULT, "1" to HEVC and "2" to H264, with the same
                        // fallback to the settings default.
                        String videoEncoder = preferences.getString("key_video_encoder", null);

                        if (videoEncoder != null) {
                            switch (videoEncoder) {
                                case "0":
                                    recordingActivity.settings.videoEncoder = MediaRecorder.VideoEncoder.DEFAULT;
                                    Log.w("customSettings", "setVideoEncoder: DEFAULT");
                                    break;
                                case "1":
                                    recordingActivity.settings.videoEncoder = MediaRecorder.VideoEncoder.HEVC;
                                    Log.w("customSettings", "setVideoEncoder: HEVC");
                                    break;
                                case "2":
                                    recordingActivity.settings.videoEncoder = MediaRecorder.VideoEncoder.H264;
                                    Log.w("customSettings", "setVideoEncoder: H264");
                                    break;
                            }
                        }

                        // Audio bitrate is the one setting with an explicit fallback for both a
                        // missing key and an unknown value, 128000; "0" gives 64000 and "1" gives
                        // 96000.
                        String audioQuality = preferences.getString("key_audio_quality", null);

                        Log.w("TAG", "audio quality: " + audioQuality);

                        if (audioQuality != null) {
                            switch (audioQuality) {
                                case "0":
                                    recordingActivity.settings.audioBitrate = 64000;
                                    break;
                                case "1":
                                    recordingActivity.settings.audioBitrate = 96000;
                                    break;
                                default:
                                    recordingActivity.settings.audioBitrate = 128000;
                                    break;
                            }
                        } else {
                            recordingActivity.settings.audioBitrate = 128000;
                        }

                        // Frame rate indices run from 60 at "0" down to 15 at "6"; unmatched
                        // values keep the default frame rate.
                        String videoFps = preferences.getString("key_video_fps", null);

                        if (videoFps != null) {
                            switch (videoFps) {
                                case "0":
                                    recordingActivity.settings.videoFrameRate = 60;
                                    Log.w("customSettings", "setVideoFrameRate: 60");
                                    break;
                                case "1":
                                    recordingActivity.settings.videoFrameRate = 50;
                                    Log.w("customSettings", "setVideoFrameRate: 50");
                                    break;
                                case "2":
                                    recordingActivity.settings.videoFrameRate = 48;
                                    Log.w("customSettings", "setVideoFrameRate: 48");
                                    break;
                                case "3":
                                    recordingActivity.settings.videoFrameRate = 30;
                                    Log.w("customSettings", "setVideoFrameRate: 30");
                                    break;
                                case "4":
                                    recordingActivity.settings.videoFrameRate = 25;
                                    Log.w("customSettings", "setVideoFrameRate: 25");
                                    break;
                                case "5":
                                    recordingActivity.settings.videoFrameRate = 24;
                                    Log.w("customSettings", "setVideoFrameRate: 24");
                                    break;
                                case "6":
                                    recordingActivity.settings.videoFrameRate = 15;
                                    Log.w("customSettings", "setVideoFrameRate: 15");
                                    break;
                            }
                        }

                        String videoResolution = preferences.getString("key_video_resolution", null);

                        // A missing resolution is treated as "5", which has no case, so it and any
                        // other unmatched value reach the default branch that sizes from the
                        // display.
                        if (videoResolution == null) {
                            videoResolution = "5";
                        }

                        switch (videoResolution) {
                            case "0":
                                recordingActivity.settings.videoHeight = 240;
                                recordingActivity.settings.videoWidth = 426;
                                break;
                            case "1":
                                recordingActivity.settings.videoHeight = 360;
                                recordingActivity.settings.videoWidth = 640;
                                break;
                            case "2":
                                recordingActivity.settings.videoHeight = 480;
                                recordingActivity.settings.videoWidth = 854;
                                break;
                            case "3":
                                recordingActivity.settings.videoHeight = 720;
                                recordingActivity.settings.videoWidth = 1280;
                                break;
                            case "4":
                                recordingActivity.settings.videoHeight = 1080;
                                recordingActivity.settings.videoWidth = 1920;
                                break;
                            default:
                                // A display height of 1080 or more gives 1920x1080; for example
                                // 1200 gives 1920x1080 and 900 gives 1280x720.
                                DisplayHeightProvider displayHeightProvider = new DisplayHeightProvider();
                                displayHeightProvider.activity = recordingActivity;

                                if (displayHeightProvider.getDisplayHeight() >= 1080) {
                                    recordingActivity.settings.videoHeight = 1080;
                                    recordingActivity.settings.videoWidth = 1920;
                                } else {
                                    recordingActivity.settings.videoHeight = 720;
                                    recordingActivity.settings.videoWidth = 1280;
                                }
                                break;
                        }

                        String videoBitrate = preferences.getString("key_video_bitrate", null);

                        // A missing bitrate becomes "0", which has no case and falls to the
                        // computed default; labels "1" to "10" are fixed rates from 12000000 down
                        // to 500000 bps.
                        if (videoBitrate == null) {
                            videoBitrate = "0";
                        }

                        switch (videoBitrate) {
                            case "1":
                                recordingActivity.settings.videoBitrate = 12000000;
                                Log.w("customSettings", "setVideoBitrate: 12Mbps");
                                break;
                            case "2":
                                recordingActivity.settings.videoBitrate = 8000000;
                                Log.w("customSettings", "setVideoBitrate: 8Mbps");
                                break;
                            case "3":
                                recordingActivity.settings.videoBitrate = 7500000;
                                Log.w("customSettings", "setVideoBitrate: 7.5Mbps");
                                break;
                            case "4":
                                recordingActivity.settings.videoBitrate = 5000000;
                                Log.w("customSettings", "setVideoBitrate: 5Mbps");
                                break;
                            case "5":
                                recordingActivity.settings.videoBitrate = 4000000;
                                Log.w("customSettings", "setVideoBitrate: 4Mbps");
                                break;
                            case "6":
                                recordingActivity.settings.videoBitrate = 2500000;
                                Log.w("customSettings", "setVideoBitrate: 2.5Mbps");
                                break;
                            case "7":
                                recordingActivity.settings.videoBitrate = 1500000;
                                Log.w("customSettings", "setVideoBitrate: 1.5Mbps");
                                break;
                            case "8":
                                recordingActivity.settings.videoBitrate = 1000000;
                                Log.w("customSettings", "setVideoBitrate: 1Mbps");
                                break;
                            case "9":
                                recordingActivity.settings.videoBitrate = 750000;
                                Log.w("customSettings", "setVideoBitrate: 0.5Mbps");
                                break;
                            case "10":
                                recordingActivity.settings.videoBitrate = 500000;
                                Log.w("customSettings", "setVideoBitrate: 0.5Mbps");
                                break;
                            default:
                                RecordingSettings customSettings = recordingActivity.settings;
                                // Computed bitrate is 0.25 bits per pixel per frame; for example
                                // 30 fps at 1280x720 gives 0.25*30*720*1280 = 6912000 bps. The
                                // highest listed combination, 60 fps at 1920x1080, gives 31104000,
                                // well inside int range.
                                customSettings.videoBitrate = (int) (0.25 * customSettings.videoFrameRate * customSettings.videoHeight * customSettings.videoWidth);
                                break;
                        }

                        // A new task is created for each recording and kept in recorderTask, which
                        // the stop path hands to RecorderTask.stop.
                        recordingActivity.recorderTask = recordingActivity.new RecorderTask(null);
                        recordingActivity.recorderTask.execute();
                    }
                }
                break;

            }

            case 2:
                RecordingActivity recordingActivity = this.activity;
                recordingActivity.showOptions();
                break;

            default:
                this.activity.binding.drawingView.clear();
        }
    }
}
