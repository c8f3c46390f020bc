/*
 * Runs the UI action chosen by the int mode given at construction, so one Runnable type can serve
 * as animator start and end actions, a camera-future listener and a UI-thread post. Most modes
 * only show or hide one toolbar group; others bind or stop the camera, switch the capture button
 * between its recording and stopped looks, show the stop/resume dialog, or finish a save.
 * ToggleSelectionHandler supplies most of the mode numbers, usually pairing a show mode as a start
 * action with a hide mode as an end action.
 */
package app.drawtool.handlers;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talmera.drawtool.R;
import com.talmera.drawtool.RecordingActivity;

import java.util.concurrent.ExecutionException;

public final class RecordingUiRunnable implements Runnable {
    /**
     * Values 0 to 26 pick a case, and any other value falls to default, which hides modeGroup just
     * as modes 16 and 26 do.
     */
    public final int mode;
    public final RecordingActivity activity;

    public RecordingUiRunnable(RecordingActivity activity_arg, int register) {
        mode = register;
        activity = activity_arg;
    }

    @Override
    public void run() {
        switch (mode) {
            default:
                this.activity.binding.modeGroup.setVisibility(View.INVISIBLE);
                break;

            case 0:
                try {
                    // Mode 5 adds this run as the future's listener on the main executor; get()
                    // rethrows a failed provider lookup as ExecutionException.
                    activity.bindCameraProvider(activity.cameraProviderFuture.get());
                } catch (ExecutionException | InterruptedException execode) {
                    // Resets both camera flags the same way ToggleSelectionHandler mode 3 does, so
                    // a later mode 5 tries to bind again.
                    activity.isCameraStarted = false;
                    activity.binding.cameraPreview.setTag("false");
                }
                break;

            case 1:
                // This is the stopped look, a green background with a mic icon; mode 22 is the
                // matching recording look.
                activity.isRecording = false;
                activity.binding.captureButton.setEnabled(true);
                activity.updateRecordingState("stop");
                activity.binding.captureButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.green_bg));
                activity.binding.captureButton.setImageResource(R.drawable.ic_baseline_mic_24);
                // isRecording was just cleared, so the toolbar is always shown again here.
                if (!activity.isRecording) {
                    activity.binding.toolbarLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                AlertDialog.Builder builder_temp = new AlertDialog.Builder(activity);
                // Because the dialog is not cancelable, back or an outside tap cannot close it;
                // only the stop or resume button closes it.
                builder_temp.setCancelable(false);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.stop_resume_dialog, null);
                Button btnStop = (Button) dialogView.findViewById(R.id.stop);
                Button btnResume = (Button) dialogView.findViewById(R.id.resume);
                builder_temp.setView(dialogView);
                AlertDialog builder = builder_temp.create();
                // Both listeners hold the created dialog so they can dismiss it; listener mode 0
                // stops the recording and mode 1 resumes it.
                btnStop.setOnClickListener(new DialogButtonListener(activity, builder, 0));
                btnResume.setOnClickListener(new DialogButtonListener(activity, builder, 1));
                builder.show();
                break;

            case 3:
                // Reuses mode 1 to return the capture button to its stopped look, then confirms
                // the save and asks the media scanner to index recordingOutput.filePath.
                activity.runOnUiThread(new RecordingUiRunnable(activity, 1));
                Toast.makeText(activity.getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                MediaScannerConnection.scanFile(activity, new String[]{activity.recordingOutput.filePath}, null, ScanCompletedListener.INSTANCE);
                break;

            case 4:
                // Show modes run as animator start actions, so the view is visible for the whole
                // fade-in; hide modes run as end actions, after the fade-out ends.
                this.activity.binding.overlayLayout.setVisibility(View.VISIBLE);
                break;

            case 5:
                if (activity.checkPermission("android.permission.CAMERA", 30)) {
                    try {
                        // A camera that is already started is not bound again.
                        if (!activity.isCameraStarted) {
                            // The main executor makes mode 0 run on the UI thread.
                            activity.cameraProviderFuture.addListener(new RecordingUiRunnable(activity, 0), ContextCompat.getMainExecutor(activity));
                        }
                    } catch (RuntimeException e) {
                        Toast.makeText(activity, "Error Occurred", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                break;

            case 6:
                activity.stopCamera();
                break;

            case 7:
                this.activity.binding.overlayLayout.setVisibility(View.GONE);
                break;

            case 8:
                this.activity.binding.flashGroup.setVisibility(View.VISIBLE);
                break;

            case 9:
                this.activity.binding.fillGroup.setVisibility(View.INVISIBLE);
                break;

            case 10:
                this.activity.binding.colorPicker.setVisibility(View.INVISIBLE);
                break;

            case 11:
                this.activity.binding.fillGroup.setVisibility(View.VISIBLE);
                break;

            case 12:
                this.activity.binding.shapeGroup.setVisibility(View.VISIBLE);
                break;

            case 13:
                this.activity.binding.colorPicker.setVisibility(View.VISIBLE);
                break;

            case 14:
                this.activity.binding.modeGroup.setVisibility(View.VISIBLE);
                break;

            case 15:
                this.activity.binding.colorGroup.setVisibility(View.VISIBLE);
                break;

            case 16:
                this.activity.binding.modeGroup.setVisibility(View.INVISIBLE);
                break;

            case 17:
                this.activity.binding.colorGroup.setVisibility(View.INVISIBLE);
                break;

            case 18:
                this.activity.binding.flashGroup.setVisibility(View.INVISIBLE);
                break;

            case 19:
                this.activity.binding.shapeGroup.setVisibility(View.INVISIBLE);
                break;

            case 20:
                this.activity.binding.divider.setBackgroundColor(Color.WHITE);
                break;

            case 21:
                activity.binding.divider.setBackgroundColor(Color.TRANSPARENT);
                // Clears the offset left by the slide-out in ToggleSelectionHandler mode 5, so the
                // divider returns to its resting place but has no color.
                activity.binding.divider.setTranslationX(0);
                break;

            case 22:
                // isRecording is set first, so the check below always hides the toolbar while
                // recording.
                activity.isRecording = true;
                activity.binding.captureButton.setEnabled(true);
                activity.updateRecordingState("start");
                activity.binding.captureButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.red_bg));
                activity.binding.captureButton.setImageResource(R.drawable.ic_baseline_pause_circle_outline_24);
                if (activity.isRecording) {
                    activity.binding.toolbarLayout.setVisibility(View.GONE);
                }
                break;

            case 23:
                this.activity.binding.modeGroup.setVisibility(View.VISIBLE);
                break;

            case 24:
                this.activity.binding.colorGroup.setVisibility(View.VISIBLE);
                break;

            case 25:
                this.activity.binding.colorGroup.setVisibility(View.INVISIBLE);
                break;

            case 26:
                this.activity.binding.modeGroup.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
