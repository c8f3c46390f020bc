/*
 * Handles the two buttons of the stop/resume dialog built by RecordingUiRunnable mode 2: each
 * click dismisses the dialog, then either stops a running recording (mode 0) or resumes it (any
 * other mode).
 */
package app.drawtool.handlers;

import android.app.AlertDialog;
import android.view.View;

import com.talmera.drawtool.RecordingActivity;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * 0 selects the stop branch; every other value, including the 1 passed for the resume button,
     * takes the resume branch.
     */
    public final int mode;
    public final AlertDialog dialog;
    public final RecordingActivity activity;

    public DialogButtonListener(RecordingActivity activity_arg, AlertDialog dialog_arg, int register) {
        mode = register;
        activity = activity_arg;
        dialog = dialog_arg;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                RecordingActivity activity = this.activity;
                AlertDialog dialog = this.dialog;
                // The dialog is dismissed before the recording check, so it closes even when
                // nothing is recording.
                dialog.dismiss();
                if (activity.isRecording) {
                    RecordingActivity.RecorderTask.stopRecording(activity.recorderTask);
                }
                break;

            default:
                activity = this.activity;
                dialog = this.dialog;
                dialog.dismiss();
                if (activity.isRecording) {
                    // Resume the paused recorder; give up on the task if that fails
                    RecordingActivity.RecorderTask task = activity.recorderTask;
                    try {
                        task.recorder.resume();
                        // The paused flag is cleared only after resume() returns, so a failed
                        // resume leaves it unchanged.
                        RecordingActivity.setPaused(activity, false);
                    } catch (Exception e) {
                        activity.onRecordingError();
                        e.printStackTrace();
                        task.cancel(true);
                    }
                }
                break;
        }
    }
}
