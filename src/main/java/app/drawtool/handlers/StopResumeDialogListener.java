/*
 * Handles the two buttons of the stop/resume dialog: both first dismiss the shared dialog. Mode 0
 * then stops the activity's recording task, and any other mode resumes the paused recorder. If no
 * recording is active, nothing happens after the dialog is dismissed.
 */
package app.drawtool.handlers;

import android.app.AlertDialog;
import android.view.View;

import com.talmera.drawtool.WebActivity;

public final class StopResumeDialogListener implements View.OnClickListener {
    public final WebActivity activity;
    public  final AlertDialog dialog;
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
            WebActivity webActivity = activity;
            AlertDialog dialog = this.dialog;
            dialog.dismiss();
            if (webActivity.isRecording) {
                WebActivity.RecordingTask.stopRecording(webActivity.recordingTask);
            }

            break;
            default:
                WebActivity webActivity2 = activity;
                AlertDialog dialog2 = this.dialog;
                dialog2.dismiss();
                if (webActivity2.isRecording) {
                    WebActivity.RecordingTask recordingTask = webActivity2.recordingTask;
                    // If resuming throws, the activity reports the error and the task is cancelled
                    // with interruption allowed; setPaused is never reached, so the paused flag
                    // stays unchanged.
                    try {
                        recordingTask.recorder.resume();
                        WebActivity.setPaused(recordingTask.activity ,false);
                    } catch (Exception e) {
                        recordingTask.activity.onRecordingError();
                        e.printStackTrace();
                        recordingTask.cancel(true);
                    }
                }

                break;
        }
    }

    /**
     * mode is stored as given; only 0 means stop.
     */
    public StopResumeDialogListener(WebActivity activity , AlertDialog dialog, int mode) {
        this.mode=mode;
        this.activity=activity;
        this.dialog=dialog;
    }
}
