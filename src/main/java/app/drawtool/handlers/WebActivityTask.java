/*
 * Runs one UI change on the web activity, chosen by an action code fixed at construction. Codes 0
 * and 3 mark recording as stopped or started and restyle the record button. Code 1 shows the
 * stop/resume dialog, 2 reports a saved recording, 17, 18 and 26 drive the camera, and most others
 * show, hide or reset single views. Code 17 attaches a new task with code 26 to the camera future,
 * so the camera result arrives through the default branch of this same class.
 */
package app.drawtool.handlers;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talmera.drawtool.R;
import com.talmera.drawtool.WebActivity;

import java.util.concurrent.ExecutionException;

import androidx.core.content.ContextCompat;

public final class WebActivityTask implements Runnable{
    public final WebActivity activity;
    /**
     * Values outside 0 to 25 all run the default camera-result branch.
     */
    public final int action;


    @Override
    public final void run() {
       switch (action){
            case 0:
                WebActivity webActivity = activity;

                // Stopped state: the flag is cleared, and the button is enabled again after
                // RecordControlClickListener disabled it and shown green with a mic icon.
                webActivity.isRecording = false;
                webActivity.binding.recordButton.setEnabled(true);
                webActivity.updateRecordingState( "stop");
                webActivity.binding.recordButton.setBackground(ContextCompat.getDrawable(webActivity,R.drawable.green_bg));
                webActivity.binding.recordButton.setImageResource(R.drawable.ic_baseline_mic_24);
              break;
            case 1:
                 webActivity = activity;

                AlertDialog dialog;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(webActivity);
                // Not cancelable, so the dialog closes only through its two buttons, both of which
                // dismiss it.
                alertDialogBuilder.setCancelable(false);
                    LayoutInflater layoutInflater = webActivity.getLayoutInflater();
                    View dialogLayout = layoutInflater.inflate(R.layout.stop_resume_dialog, null);
                    Button stopBtn = (Button)dialogLayout.findViewById(R.id.stop);
                    Button resumeBtn = (Button)dialogLayout.findViewById(R.id.resume);

                    alertDialogBuilder.setView(dialogLayout);
                    dialog = alertDialogBuilder.create();

                // Both listeners share the same dialog so either button can dismiss it; mode 0
                // stops and mode 1 resumes.
                stopBtn.setOnClickListener(new StopResumeDialogListener( webActivity, dialog,0));
                resumeBtn.setOnClickListener(new StopResumeDialogListener( webActivity, dialog , 1));
                   dialog.show();
              break;
            case 2:
             webActivity = activity;
            // Queues the stopped-state update from case 0 on the UI thread rather than applying it
            // inline.
            webActivity.runOnUiThread(new WebActivityTask( webActivity,0));
            // Duration 1 equals Toast.LENGTH_LONG.
            Toast toast = Toast.makeText(webActivity.getApplicationContext(), "Saved Successfully", 1);

                toast.show();
            // Scans the new recording so it shows up in media listings.
            MediaScannerConnection.scanFile(webActivity, new String[]{webActivity.settings.getFilePath()}, null, ScanCompletedListener.INSTANCE);
                break;
            case 3:webActivity = activity;

                // The started state mirrors case 0: flag set, button enabled again, red background
                // and a pause icon.
                webActivity.isRecording = true;
                webActivity.binding.recordButton.setEnabled(true);
                webActivity.updateRecordingState("start");
                webActivity.binding.recordButton.setBackground(ContextCompat.getDrawable(webActivity,R.drawable.red_bg));
                webActivity.binding.recordButton.setImageResource(R.drawable.ic_baseline_pause_circle_outline_24);
                  break;
           // Codes 4 to 16 and 19 to 25 each set one view's visibility or style; INVISIBLE keeps
           // the view's space, while code 19 uses GONE to remove it from the layout.
           case 4:
               activity.binding.flashGroup.setVisibility(View.VISIBLE);break;
           case 5:
               activity.binding.layoutGroup.setVisibility(View.INVISIBLE);break;
           case 6:activity.binding.colorPicker.setVisibility(View.INVISIBLE);break;
            case 7:activity.binding.layoutGroup.setVisibility(View.VISIBLE);break;
            case 8: activity.binding.shapeGroup.setVisibility(View.VISIBLE);break;
            case 9:activity.binding.colorPicker.setVisibility(View.VISIBLE);break;
            case 10:activity.binding.modeGroup.setVisibility(View.VISIBLE);break;
            case 11:activity.binding.colorGroup.setVisibility(View.VISIBLE);break;
            case 12:activity.binding.modeGroup.setVisibility(View.INVISIBLE);break;
            case 13:activity.binding.colorGroup.setVisibility(View.INVISIBLE);break;
            case 14:activity.binding.flashGroup.setVisibility(View.INVISIBLE);break;
            case 15:activity.binding.shapeGroup.setVisibility(View.INVISIBLE);break;
            case 16:activity.binding.overlayLayout.setVisibility(View.VISIBLE);break;
            case 17:
                 webActivity = activity;
                // Camera permission uses request code 30; when it is not granted, nothing else
                // happens here.
                if (webActivity.ensurePermission("android.permission.CAMERA", 30)) {

                    try {
                        // When the camera is not ready, a task with code 26 is attached to the
                        // camera future and runs on the main executor once the future completes.
                        if (!webActivity.cameraReady) {
                            webActivity.cameraFuture.addListener(new WebActivityTask( webActivity,26), ContextCompat.getMainExecutor(webActivity));

                        }
                    } catch (RuntimeException e) {

                        Toast.makeText (webActivity, "Error Occurred", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
                break;
            case 18:
                 webActivity = activity;
                webActivity.stopCamera();

                break;
            case 19:activity.binding.overlayLayout.setVisibility(View.GONE);break;
            case 20:activity.binding.divider.setBackgroundColor(Color.WHITE);break;
            case 21:
                // Case 21 undoes case 20 and also moves the divider back to its unshifted
                // position.
                activity.binding.divider.setBackgroundColor(Color.TRANSPARENT);
                activity.binding.divider.setTranslationX(0f);

                break;
            case 22:
                // Codes 22 to 25 have the same effects as codes 10, 11, 13 and 12.
                activity.binding.modeGroup.setVisibility(View.VISIBLE);break;
            case 23:
                activity.binding.colorGroup.setVisibility(View.VISIBLE);break;
            case 24:activity.binding.colorGroup.setVisibility(View.INVISIBLE);break;
            case 25:activity.binding.modeGroup.setVisibility(View.INVISIBLE);break;

            default:
             webActivity = activity;

             try {
                 // When reached through code 26 the future has already completed, so get() does
                 // not block; a failed or interrupted future marks the camera not ready and tags
                 // the preview "false".
                 webActivity.onCameraResult(webActivity.cameraFuture.get());
            } catch (ExecutionException | InterruptedException e) {
                webActivity.cameraReady = false;
                webActivity.binding.cameraPreview.setTag("false");
            }


        }
    }

    /**
     * Every branch stores the same activity, so the action value never changes what the
     * constructor keeps.
     */
    public WebActivityTask(WebActivity activity, int action) {
        this.action=action;
        switch (action){
            case 0:this.activity=activity;break;
            case 1:this.activity=activity;break;
            case 2:this.activity=activity;break;
            case 3:this.activity=activity;break;
            case 4:this.activity=activity;break;
            case 5:this.activity=activity;break;
            case 6:this.activity=activity;break;
            case 7:this.activity=activity;break;
            case 8: this.activity=activity;break;
            case 9:this.activity=activity;break;
            case 10:this.activity=activity;break;
            case 11:this.activity=activity;break;
            case 12:this.activity=activity;break;
            case 13:this.activity=activity;break;
            case 14:this.activity=activity;break;
            case 15:this.activity=activity;break;
            case 16:this.activity=activity;break;
            case 17:this.activity=activity;break;
            case 18:this.activity=activity;break;
            case 19:this.activity=activity;break;
            case 20:this.activity=activity;break;
            case 21:
                this.activity=activity;break;
            case 22:this.activity=activity;break;
            case 23:this.activity=activity;break;
            case 24:this.activity=activity;break;
            case 25:this.activity=activity;break;
            case 26:this.activity=activity;break;
            default: this.activity=activity;

        }
    }

}
