/*
 * Runs one user-interface step on a PdfActivity, chosen by the integer code passed to the
 * constructor. run() switches on that code. Some codes switch the recording controls between the
 * recording and stopped looks, or show the stop/resume dialog. Most codes are handed to
 * ThemeButtonHandler as animation start or end actions that show or hide tool groups, the divider
 * and the camera overlay. Code 0 does its UI reset by posting code 1 to the UI thread. Code 23
 * registers code 26 on the camera provider future, and code 26 falls to the default branch that
 * binds the camera.
 */
package app.drawtool.handlers;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talmera.drawtool.PdfActivity;
import com.talmera.drawtool.R;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * Runs one of several UI steps on a {@link PdfActivity}, selected by the action code.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Chooses the branch of run(). Codes 0 to 25 have their own case, and any other value,
     * including 26, runs the default branch.
     */
    public final int action;
    /**
     * Every case in run() reads and writes views and flags through this activity, so it is the
     * shared state for all codes.
     */
    public final PdfActivity activity;

    /**
     * Cases other than 0 touch views directly, so they must run on the UI thread, either as
     * view-animation actions or through an executor such as the main executor.
     */
    @Override
    public final void run() {
        switch (action) {
            // Code 0 creates a second instance with code 1 and posts it through runOnUiThread, so
            // the button and toolbar reset runs on the UI thread even if this code runs elsewhere.
            // It then passes recorder.filePath to MediaScannerConnection.scanFile so the media
            // store indexes the saved file.
            case 0: {
                PdfActivity pdfActivity = activity;
                pdfActivity.runOnUiThread(new ActionRunnable(pdfActivity, 1));
                Toast.makeText(pdfActivity.getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                MediaScannerConnection.scanFile(pdfActivity, new String[]{pdfActivity.recorder.filePath}, null, ScanCompletedListener.INSTANCE);
                return;
            }
            // Stopped state: it clears isRecording, shows the green background and microphone
            // icon, and brings the toolbar back. Code 3 is the exact mirror of this step.
            case 1: {
                PdfActivity pdfActivity = activity;
                pdfActivity.isRecording = false;
                pdfActivity.binding.captureButton.setEnabled(true);
                pdfActivity.updateRecordingStatus("stop");
                ImageButton imageButton = pdfActivity.binding.captureButton;
                imageButton.setBackground(ContextCompat.getDrawable(pdfActivity, R.drawable.green_bg));
                pdfActivity.binding.captureButton.setImageResource(R.drawable.ic_baseline_mic_24);
                pdfActivity.binding.toolbarLayout.setVisibility(View.VISIBLE);
                return;
            }
            case 2: {
                PdfActivity pdfActivity = activity;
                Objects.requireNonNull(pdfActivity);
                AlertDialog.Builder builder = new AlertDialog.Builder(pdfActivity);
                // The dialog cannot be dismissed by Back or an outside tap, so it closes only
                // through the two buttons. Each button gets a PdfDialogClickListener that holds
                // this dialog, with code 0 for stop and 1 for resume.
                builder.setCancelable(false);
                View view = pdfActivity.getLayoutInflater().inflate(R.layout.stop_resume_dialog, null);
                Button button = (Button) view.findViewById(R.id.stop);
                Button button2 = (Button) view.findViewById(R.id.resume);
                builder.setView(view);
                AlertDialog alertDialog = builder.create();
                button.setOnClickListener(new PdfDialogClickListener(pdfActivity, alertDialog, 0));
                button2.setOnClickListener(new PdfDialogClickListener(pdfActivity, alertDialog, 1));
                alertDialog.show();
                return;
            }
            // Recording state: it sets isRecording, shows the red background and pause icon, and
            // hides the toolbar with GONE so it gives up its layout space.
            case 3: {
                PdfActivity pdfActivity = activity;
                pdfActivity.isRecording = true;
                pdfActivity.binding.captureButton.setEnabled(true);
                pdfActivity.updateRecordingStatus("start");
                ImageButton imageButton2 = pdfActivity.binding.captureButton;
                imageButton2.setBackground(ContextCompat.getDrawable(pdfActivity, R.drawable.red_bg));
                pdfActivity.binding.captureButton.setImageResource(R.drawable.ic_baseline_pause_circle_outline_24);
                pdfActivity.binding.toolbarLayout.setVisibility(View.GONE);
                return;
            }
            // Codes 4 to 19 each change the visibility of one tool group. The show codes (4, 7, 8,
            // 9, 10, 11, 16, 17) are used as start actions, so the group is visible while its
            // alpha fades in. The hide codes (5, 6, 12 to 15, 18, 19) are used as end actions, so
            // the group disappears only after its fade-out ends. INVISIBLE keeps each group's
            // layout space.
            case 4: {
                activity.binding.flashGroup.setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                activity.binding.fillGroup.setVisibility(View.INVISIBLE);
                return;
            }
            case 6: {
                activity.binding.widthGroup.setVisibility(View.INVISIBLE);
                return;
            }
            case 7: {
                activity.binding.fillGroup.setVisibility(View.VISIBLE);
                return;
            }
            case 8: {
                activity.binding.shapeGroup.setVisibility(View.VISIBLE);
                return;
            }
            case 9: {
                activity.binding.widthGroup.setVisibility(View.VISIBLE);
                return;
            }
            case 10: {
                activity.binding.modeGroup.setVisibility(View.VISIBLE);
                return;
            }
            case 11: {
                activity.binding.colorGroup.setVisibility(View.VISIBLE);
                return;
            }
            case 12: {
                activity.binding.modeGroup.setVisibility(View.INVISIBLE);
                return;
            }
            case 13: {
                activity.binding.colorGroup.setVisibility(View.INVISIBLE);
                return;
            }
            case 14: {
                activity.binding.flashGroup.setVisibility(View.INVISIBLE);
                return;
            }
            case 15: {
                activity.binding.shapeGroup.setVisibility(View.INVISIBLE);
                return;
            }
            // Codes 16 to 19 have the same effects as 10, 11, 13 and 12. ThemeButtonHandler uses
            // them from a different button branch.
            case 16: {
                activity.binding.modeGroup.setVisibility(View.VISIBLE);
                return;
            }
            case 17: {
                activity.binding.colorGroup.setVisibility(View.VISIBLE);
                return;
            }
            case 18: {
                activity.binding.colorGroup.setVisibility(View.INVISIBLE);
                return;
            }
            case 19: {
                activity.binding.modeGroup.setVisibility(View.INVISIBLE);
                return;
            }
            case 20: {
                // -1 is the ARGB int 0xFFFFFFFF, which is opaque white. It runs as the start
                // action of the divider slide-in.
                activity.binding.divider.setBackgroundColor(-1);
                return;
            }
            // End action of the divider slide-out. Once the divider is transparent, it goes back
            // to translation 0 so it sits at its layout position until the next slide-in sets it
            // to minus its width again.
            case 21: {
                PdfActivity pdfActivity2 = activity;
                pdfActivity2.binding.divider.setBackgroundColor(Color.TRANSPARENT);
                pdfActivity2.binding.divider.setTranslationX(0);
                return;
            }
            case 22: {
                // Start action of the overlay fade-in, so the overlay is visible while its alpha
                // rises.
                activity.binding.overlayLayout.setVisibility(View.VISIBLE);
                return;
            }
            case 23: {
                // End action of the overlay fade-in, so the camera is requested only after the
                // overlay is fully shown. 30 is the request code passed with the permission check.
                PdfActivity pdfActivity3 = activity;
                // When checkAndRequestPermission returns false, this case does nothing more.
                if (pdfActivity3.checkAndRequestPermission("android.permission.CAMERA", 30)) {
                    try {
                        // The camera is started only while isCameraOn is false. Code 26 is
                        // registered on the provider future with the main executor, and
                        // reaches the default case.
                        if (!pdfActivity3.isCameraOn) {
                            pdfActivity3.cameraProviderFuture.addListener(new ActionRunnable(pdfActivity3, 26), ContextCompat.getMainExecutor(pdfActivity3));
                            return;
                        }
                        return;
                    } catch (RuntimeException e) {
                        Toast.makeText(pdfActivity3, "Error Occurred", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            case 24: {
                // Start action of the overlay fade-out, so the camera stops before the overlay
                // begins to fade.
                PdfActivity pdfActivity4 = activity;
                pdfActivity4.stopCamera();
                return;
            }
            case 25: {
                // End action of the overlay fade-out. GONE removes the overlay from layout once it
                // reaches zero alpha.
                activity.binding.overlayLayout.setVisibility(View.GONE);
                return;
            }
            default: {
                // Camera provider is ready: bind it, or mark the camera as off on failure.
                PdfActivity pdfActivity5 = activity;
                Objects.requireNonNull(pdfActivity5);
                try {
                    // This runs as the future's own listener, so the future has already finished
                    // and get() returns without blocking the main thread.
                    pdfActivity5.bindCamera(pdfActivity5.cameraProviderFuture.get());
                    return;
                } catch (ExecutionException | InterruptedException e) {
                    pdfActivity5.isCameraOn = false;
                    // The "false" tag is kept in step with isCameraOn. ThemeButtonHandler code 3
                    // sets the same pair when the overlay is turned off.
                    pdfActivity5.binding.cameraPreview.setTag("false");
                    return;
                }
            }
        }
    }

    /**
     * Every branch stores the same activity, so the code only chooses the behaviour of run(). The
     * code is not checked, and unknown values end up in the default branch.
     */
    public ActionRunnable(PdfActivity pdfActivity, int i) {
        this.action = i;
        switch (i) {
            case 1:
                this.activity = pdfActivity;
                return;
            case 2:
                this.activity = pdfActivity;
                return;
            case 3:
                this.activity = pdfActivity;
                return;
            case 4:
                this.activity = pdfActivity;
                return;
            case 5:
                this.activity = pdfActivity;
                return;
            case 6:
                this.activity = pdfActivity;
                return;
            case 7:
                this.activity = pdfActivity;
                return;
            case 8:
                this.activity = pdfActivity;
                return;
            case 9:
                this.activity = pdfActivity;
                return;
            case 10:
                this.activity = pdfActivity;
                return;
            case 11:
                this.activity = pdfActivity;
                return;
            case 12:
                this.activity = pdfActivity;
                return;
            case 13:
                this.activity = pdfActivity;
                return;
            case 14:
                this.activity = pdfActivity;
                return;
            case 15:
                this.activity = pdfActivity;
                return;
            case 16:
                this.activity = pdfActivity;
                return;
            case 17:
                this.activity = pdfActivity;
                return;
            case 18:
                this.activity = pdfActivity;
                return;
            case 19:
                this.activity = pdfActivity;
                return;
            case 20:
                this.activity = pdfActivity;
                return;
            case 21:
                this.activity = pdfActivity;
                return;
            case 22:
                this.activity = pdfActivity;
                return;
            case 23:
                this.activity = pdfActivity;
                return;
            case 24:
                this.activity = pdfActivity;
                return;
            case 25:
                this.activity = pdfActivity;
                return;
            case 26:
                this.activity = pdfActivity;
                return;
            default:
                this.activity = pdfActivity;
                return;
        }
    }

}
