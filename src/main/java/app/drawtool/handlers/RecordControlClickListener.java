/*
 * Handles the recording toolbar buttons of the web activity, with one listener instance per action
 * code. For a new recording it builds a fresh RecordingSettings and fills in its output folder and
 * time-based file name. It then sets the audio and video options from the default shared
 * preferences and starts a new RecordingTask on the activity. Each permitted click disables the
 * record button. WebActivityTask actions 0 and 3 enable it again and also flip isRecording, so
 * clicks alternate between start and pause.
 */
package app.drawtool.handlers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.talmera.drawtool.R;
import com.talmera.drawtool.WebActivity;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import display.DisplayHeightProvider;
import recording.RecordingSettings;

/**
 * Action 0 starts or pauses a recording, action 1 opens the stop/resume dialog, and any other
 * action clears the drawing.
 */
public final class RecordControlClickListener implements View.OnClickListener {
    /**
     * Activity whose permission flag, recording state, settings, task and bindings this listener
     * reads and replaces.
     */
    public final WebActivity activity;
    /**
     * Chosen once at construction; every value other than 0 and 1 clears the drawing.
     */
    public final int action;

    @Override
    public final void onClick(View view) {
        // Click handlers run on the UI thread, so all three branches touch views and settings
        // directly.
        switch (action){
            case 0:
            WebActivity webActivity = activity;
                // && short-circuits, so storage permission (request code 23) is checked only after
                // audio (code 22) is granted; a false result leaves the flag as it was.
                if (webActivity.ensurePermission("android.permission.RECORD_AUDIO", 22) && webActivity.ensurePermission("android.permission.WRITE_EXTERNAL_STORAGE", 23)) {
                    webActivity.permissionsGranted = true;
                }

                // Checks the stored flag rather than the calls above, so a grant recorded on an
                // earlier click still lets this click through.
                if (webActivity.permissionsGranted) {
                    // Stays disabled until a WebActivityTask with action 0 or 3 enables it again,
                    // which blocks repeat clicks while a start or pause is in progress.
                    webActivity.binding.recordButton.setEnabled(false);
                    // WebActivityTask action 3 sets isRecording to true and action 0 sets it to
                    // false, so this click pauses a running recording and otherwise starts a new
                    // one.
                    if (webActivity.isRecording) {
                        WebActivity.RecordingTask.pauseRecording( webActivity.recordingTask);
                    } else {
                        // Each start gets a new settings object, so values from earlier recordings
                        // never carry over; fields not set below keep RecordingSettings' own
                        // defaults.
                        webActivity.settings = new RecordingSettings();
                        // The name is the current local time to the second, so two starts within
                        // the same second produce the same file name.
                        String format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                        // Strips any spaces from the time text so the file name contains none.
                        String str = format.replace(" ", "");
                        // mkdirs also creates missing parents; if it fails, only the log line is
                        // skipped and the start continues.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), webActivity.getString(R.string.app_name) + "/Lectures");
                        if (!file.exists()) {
                            if (file.mkdirs()) {
                                Log.i("Folder ", "created");
                            }
                        }
                        // The same DCIM/app-name/Lectures path as above, built as a string for the
                        // settings.
                        String folderName =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/"+webActivity.getString(R.string.app_name) + "/Lectures";
                        RecordingSettings settings2 = webActivity.settings;
                        settings2.outputDirectory=folderName;
                        settings2.fileName=str;

                        // Options come from the app's default shared preferences; every value is
                        // stored as a string code, not a number.
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(webActivity);


                        // Codes 0, 1 and 2 map to DEFAULT, CAMCORDER and MIC; an absent or unknown
                        // code leaves the settings default.
                        String quality2 = sp.getString("key_audio_source", null);

                        if (quality2 != null) {
                            switch(quality2) {
                                case "0":

                                    webActivity.settings.audioSource = MediaRecorder.AudioSource.DEFAULT;
                                    Log.w("customSettings", "setAudioSource: DEFAULT");
                                    break;
                                case "1":

                                    webActivity.settings.audioSource = MediaRecorder.AudioSource.CAMCORDER;
                                    Log.w("customSettings", "setAudioSource: CAMCODER");
                                    break;
                                case "2":

                                    webActivity.settings.audioSource = MediaRecorder.AudioSource.MIC;
                                    Log.w("customSettings", "setAudioSource: MIC");
                                    break;

                            }
                        }
                        // Codes 0, 1 and 2 select DEFAULT, HEVC and H264; other values keep the
                        // settings default.
                        String encoder = sp.getString("key_video_encoder", null);


                        if (encoder != null) {
                            switch(encoder) {
                                case "0":

                                    webActivity.settings.videoEncoder = MediaRecorder.VideoEncoder.DEFAULT;
                                    Log.w("customSettings", "setVideoEncoder: DEFAULT");
                                    break;
                                case "1":

                                    webActivity.settings.videoEncoder = MediaRecorder.VideoEncoder.HEVC;
                                    Log.w("customSettings", "setVideoEncoder: HEVC");
                                    break;
                                case "2":

                                    webActivity.settings.videoEncoder = MediaRecorder.VideoEncoder.H264;
                                    Log.w("customSettings", "setVideoEncoder: H264");
                                    break;
                            }
                        }

                        String quality=sp.getString("key_audio_quality",null);
                        Log.w("TAG","audio quality: "+quality);

                        // A missing audio quality counts as code 2, and the default branch below
                        // gives 128 kbps for that and for any unknown code.
                        if (quality == null) {
                            quality = "2";
                        }
                        switch(quality) {
                            case "0":

                                webActivity.settings.audioBitrate = 64_000;
                                break;
                            case "1":

                                webActivity.settings.audioBitrate = 96_000;
                                break;
                            default:
                                webActivity.settings.audioBitrate = 128_000;
                                break;
                        }
                        // Codes 0 to 6 map to 60, 50, 48, 30, 25, 24 and 15 fps; missing or
                        // unknown codes keep the frame rate already in the settings, which the
                        // bitrate formula below uses.
                        String fpsString = sp.getString("key_video_fps",null);

                        if (fpsString != null) {
                            switch(fpsString) {

                                case "0":
                                    webActivity.settings.videoFrameRate=60;
                                    Log.w("customSettings", "setVideoFrameRate: 60");
                                    break;
                                case "1":    webActivity.settings.videoFrameRate=50;
                                    Log.w("customSettings", "setVideoFrameRate: 50");
                                    break;
                                case "2":
                                    webActivity.settings.videoFrameRate=48;
                                    Log.w("customSettings", "setVideoFrameRate: 48");
                                    break;
                                case "3":
                                    webActivity.settings.videoFrameRate=30;
                                    Log.w("customSettings", "setVideoFrameRate: 30");
                                    break;
                                case "4":
                                    webActivity.settings.videoFrameRate=25;
                                    Log.w("customSettings", "setVideoFrameRate: 25");
                                    break;

                                case "5":
                                    webActivity.settings.videoFrameRate=24;
                                    Log.w("customSettings", "setVideoFrameRate: 24");
                                    break;
                                case "6":
                                    webActivity.settings.videoFrameRate=15;
                                    Log.w("customSettings", "setVideoFrameRate: 15");
                                    break;
                                default:
                                    break;
                            }
                        }
                        String resolution = sp.getString("key_video_resolution",null);
                        // A missing resolution counts as code 5, which has no case and so derives
                        // the size from the screen.
                        if (resolution == null) {
                            resolution = "5";
                        }

                        switch(resolution) {

                            case "0":
                                webActivity.settings.videoWidth = 426;
                                webActivity.settings.videoHeight = 240;
                                break;
                            case "1":
                                webActivity.settings.videoWidth = 640;
                                webActivity.settings.videoHeight = 360;
                                break;
                            case "2":
                                webActivity.settings.videoWidth = 854;
                                webActivity.settings.videoHeight = 480;
                                break;
                            case "3":
                                webActivity.settings.videoWidth = 1280;
                                webActivity.settings.videoHeight = 720;
                                break;
                            case "4":
                                webActivity.settings.videoWidth = 1920;
                                webActivity.settings.videoHeight = 1080;
                                break;
                            default:
                                // pick the resolution from the display height
                                DisplayHeightProvider displayHeightProvider = new DisplayHeightProvider();
                                // The activity is assigned to the provider's field before the
                                // provider is asked for the display height.
                                Activity activity = webActivity;

                                displayHeightProvider.activity = activity;
                                // For example, a display 720 pixels tall gives 1280x720, while
                                // 1080 pixels or more gives 1920x1080.
                                int screenHeight=displayHeightProvider.getDisplayHeight();
                                if (screenHeight<1080){

                                    webActivity.settings.videoWidth = 1280;
                                    webActivity.settings.videoHeight = 720;
                                } else {
                                    webActivity.settings.videoWidth = 1920;
                                    webActivity.settings.videoHeight = 1080;
                                }
                                break;
                        }
                        String bitRate = sp.getString("key_video_bitrate",null);
                        // A missing bitrate counts as code 0, which has no case and falls to the
                        // computed default.
                        if (bitRate == null) {
                            bitRate = "0";
                        }
                        // Codes 1 to 10 pick fixed rates in bits per second, from 12,000,000 down
                        // to 500,000.
                        switch(bitRate) {
                            case "1":
                                webActivity.settings.videoBitrate = 12_000_000;
                                Log.w("customSettings", "setVideoBitrate: 12Mbps");
                                break;
                            case "2":
                                webActivity.settings.videoBitrate = 8_000_000;
                                Log.w("customSettings", "setVideoBitrate: 8Mbps");
                                break;
                            case "3":
                                webActivity.settings.videoBitrate = 7_500_000;
                                Log.w("customSettings", "setVideoBitrate: 7.5Mbps");
                                break;
                            case "4":
                                webActivity.settings.videoBitrate = 5_000_000;
                                Log.w("customSettings", "setVideoBitrate: 5Mbps");
                                break;
                            case "5":
                                webActivity.settings.videoBitrate = 4_000_000;
                                Log.w("customSettings", "setVideoBitrate: 4Mbps");
                                break;
                            case "6":
                                webActivity.settings.videoBitrate = 2_500_000;
                                Log.w("customSettings", "setVideoBitrate: 2.5Mbps");
                                break;
                            case "7":
                                webActivity.settings.videoBitrate = 1_500_000;
                                Log.w("customSettings", "setVideoBitrate: 1.5Mbps");
                                break;
                            case "8":
                                webActivity.settings.videoBitrate = 1_000_000;
                                Log.w("customSettings", "setVideoBitrate: 1Mbps");
                                break;
                            case "9":
                                webActivity.settings.videoBitrate = 750_000;
                                Log.w("customSettings", "setVideoBitrate: 0.5Mbps");
                                break;
                            case "10":
                                webActivity.settings.videoBitrate = 500_000;
                                Log.w("customSettings", "setVideoBitrate: 0.5Mbps");
                                break;
                            default:
                                // Derives a rate from frame rate × 0.25 × height × width,
                                // truncated to int; e.g. 30 fps at 1280x720 gives 30 × 0.25 × 720
                                // × 1280 = 6,912,000 bits per second, and 60 fps at 1920x1080
                                // gives 31,104,000.
                                webActivity.settings.videoBitrate = (int)(webActivity.settings.videoFrameRate * 0.25 * webActivity.settings.videoHeight * webActivity.settings.videoWidth);
                                break;
                        }

                        // Created and started only after every settings field above is filled; the
                        // new task replaces any earlier one held by the activity.
                        webActivity.recordingTask = webActivity.new RecordingTask(null);
                        webActivity.recordingTask.execute(new Void[0]);
                    }

                }
                // Returns so that action 0 never falls through into the dialog or clear cases.
                return;
            case 1:

                webActivity = activity;
                // Action 1 only delegates to the activity; no recording state is changed here.
                webActivity.showStopResumeDialog();
                return;
            default:

                // Every action other than 0 and 1 lands here and clears the drawing view.
                activity.binding.drawingView.clear();
        }
    }

    /**
     * Stores both values unchanged; action is not checked, so any other integer means clear.
     */
    public RecordControlClickListener(WebActivity activity,int action) {
        this.action=action;
        this.activity=activity;
    }
}
