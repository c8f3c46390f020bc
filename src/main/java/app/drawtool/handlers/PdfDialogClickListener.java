/*
 * Click handler for a dialog's buttons: every click dismisses the dialog, then action 0 stops an
 * active recording and any other code resumes its recorder and clears the paused flag.
 */
package app.drawtool.handlers;

import android.app.AlertDialog;
import android.view.View;

import com.talmera.drawtool.PdfActivity;

import java.util.Objects;

public final class PdfDialogClickListener implements View.OnClickListener {
    public final int action;
    public final PdfActivity pdfActivity;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Fails fast with a NullPointerException if no activity was supplied.
                Objects.requireNonNull(pdfActivity);
                dialog.dismiss();
                // dismiss dialog
                if (pdfActivity.isRecording) {
                    // Stopping only happens when isRecording is set, so tapping stop with no
                    // recording just closes the dialog.
                    PdfActivity.RecordTask.stop(pdfActivity.recordTask);
                }
                // Stop recording
                break;
            default:
                Objects.requireNonNull(pdfActivity);
                dialog.dismiss();
                // dismiss dialog
                if (pdfActivity.isRecording) {
                    PdfActivity.RecordTask task = pdfActivity.recordTask;
                    // A null task throws here before the recorder is touched.
                    Objects.requireNonNull(task);
                    try {
                        task.recorder.resume();
                        PdfActivity.setPaused(pdfActivity, false);
                        // NO PAUSE
                    } catch (Exception e) {
                        // If resume throws, the activity's recording state is reset, the error
                        // printed and the task cancelled with interruption allowed.
                        pdfActivity.resetRecording();
                        e.printStackTrace();
                        task.cancel(true);
                    }
                }
                break;
        }

    }

    public PdfDialogClickListener(PdfActivity pdfActivity, AlertDialog dialog, int action) {
        super();
        this.action = action;
        this.pdfActivity = pdfActivity;
        this.dialog = dialog;
    }
}
