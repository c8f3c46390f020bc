/*
 * Runs a drawing screen over a pager of pages and records it. onCreate inflates the layout and
 * builds the binding from its views. It then wires the buttons and toggle groups to numbered
 * handlers, sets up the pen, loads the page paths under "list" into the pager and starts fetching
 * the camera provider. A recording lives in a RecorderTask, which asks for screen capture with
 * REQUEST_CODE and gets the answer through onActivityResult. The task reports its start, pause,
 * save and failure through runnables posted to the UI thread. Recording flags, pen settings and
 * the camera future are public fields, open to the handler objects that receive this activity.
 */
package com.talmera.drawtool;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

import app.drawtool.handlers.RecordingClickListener;
import app.drawtool.handlers.RecordingUiRunnable;
import app.drawtool.handlers.ToggleSelectionHandler;
import app.ui.binding.EditorScreenBinding;
import recording.RecordingSettings;
import recording.ScreenRecordTask;
import recording.ScreenRecorder;

import static views.ViewFinder.requireChildById;

/**
 * The whiteboard: a blank page, or the images handed over under "list", to draw over with pen and
 * highlighter, with a camera overlay and a divider, recorded with the screen.
 */
public class RecordingActivity extends AppCompatActivity {
    /**
     * The capture request made by RecorderTask's super call and the check in onActivityResult both
     * use this value, so they must agree; a result with any other code is ignored there.
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * Set once in onCreate before any listener is attached, and every view this class touches is
     * reached through it, so nothing here may run before onCreate.
     */
    public EditorScreenBinding binding;
    public boolean isRecording = false;
    /**
     * Written by setPaused and cleared by onRecordingError, so a failure always leaves this false.
     */
    public boolean paused = false;
    public boolean permissionsGranted = false;
    public RecordingSettings settings;
    /**
     * Null until a recording is made; onActivityResult and onRecordingError check it first, so a
     * capture answer arriving with no task is dropped.
     */
    public RecorderTask recorderTask;
    /**
     * Set by RecorderTask's constructor to that task's recorder, so it holds the recorder of the
     * latest task built.
     */
    public ScreenRecorder recordingOutput;
    /**
     * Parsed with Color.parseColor in setUpPen, so it must be a form that method accepts, such as
     * "#RRGGBB"; it is also the tag selectColorButton looks for.
     */
    public String penColor = "#000000";
    public int penSize = 5;
    public String highlighterColor = "#FFEB3B";
    public int highlighterSize = 40;
    /**
     * Requested at the end of onCreate; stopCamera acts only once it has completed.
     */
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public boolean isCameraStarted = false;
    /**
     * Paths of the page images, filled once from the intent; the adapter and the page counter both
     * treat an empty list as one blank page.
     */
    public final ArrayList<String> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the root can be cast to FrameLayout and handed to the
        // binding before it becomes the content view.
        View root = getLayoutInflater().inflate(R.layout.activity_recording, null, false);
        // The views are passed by position, so their order must match the binding constructor's
        // parameters; two ids of the same view type swapped would still compile and bind the wrong
        // views.
        binding = new EditorScreenBinding((FrameLayout) root, requireChildById(root, R.id.modeGroup),
                requireChildById(root, R.id.fillGroup), requireChildById(root, R.id.undoButton),
                requireChildById(root, R.id.cameraButtons), requireChildById(root, R.id.saveButton),
                requireChildById(root, R.id.shareButton), requireChildById(root, R.id.spareConstraintLayout),
                requireChildById(root, R.id.spareButton), requireChildById(root, R.id.penButton),
                requireChildById(root, R.id.spareFrame), requireChildById(root, R.id.activeLayout),
                requireChildById(root, R.id.videoButton), requireChildById(root, R.id.actionGroup),
                requireChildById(root, R.id.spareFrame2), requireChildById(root, R.id.imagePreview),
                requireChildById(root, R.id.actionButton), requireChildById(root, R.id.pageCounter),
                requireChildById(root, R.id.redoButton), requireChildById(root, R.id.spareRelativeLayout),
                requireChildById(root, R.id.helpButton), requireChildById(root, R.id.captureButton),
                requireChildById(root, R.id.buttonsColumn), requireChildById(root, R.id.nextPrevButton),
                requireChildById(root, R.id.prevButton), requireChildById(root, R.id.spareLinearLayout),
                requireChildById(root, R.id.flashGroup), requireChildById(root, R.id.rowB),
                requireChildById(root, R.id.cameraPreview), requireChildById(root, R.id.spareLinearLayout2),
                requireChildById(root, R.id.overlayLayout), requireChildById(root, R.id.nextButton),
                requireChildById(root, R.id.thumbnailView), requireChildById(root, R.id.drawingView),
                requireChildById(root, R.id.spareLinearLayout3), requireChildById(root, R.id.moveButton),
                requireChildById(root, R.id.actionChronometer), requireChildById(root, R.id.toolbarLayout),
                requireChildById(root, R.id.spareButton2), requireChildById(root, R.id.spareButton3),
                requireChildById(root, R.id.rotateCameraButton), requireChildById(root, R.id.colorPicker),
                requireChildById(root, R.id.toolGroup), requireChildById(root, R.id.colorGroup),
                requireChildById(root, R.id.shapeGroup), requireChildById(root, R.id.flipButton),
                requireChildById(root, R.id.styleGroup), requireChildById(root, R.id.pager),
                requireChildById(root, R.id.divider), requireChildById(root, R.id.openButton),
                requireChildById(root, R.id.closeButton));
        setContentView(root);

        // Each listener gets this activity and a code that picks its action; each listener class
        // reads the code on its own, so code 0 here need not mean the same as
        // ToggleSelectionHandler's 0.
        binding.redoButton.setOnClickListener(new RecordingClickListener(this, 0));
        binding.captureButton.setOnClickListener(new RecordingClickListener(this, 1));
        binding.helpButton.setOnClickListener(new RecordingClickListener(this, 2));
        binding.undoButton.setOnClickListener(new RecordingClickListener(this, 3));
        binding.colorPicker.setOnSelectListener(new ToggleSelectionHandler(this, 0));
        binding.colorGroup.setOnSelectListener(new ToggleSelectionHandler(this, 1));
        binding.flashGroup.setOnSelectListener(new ToggleSelectionHandler(this, 2));
        binding.actionGroup.setOnSelectListener(new ToggleSelectionHandler(this, 3));
        binding.penButton.setOnSelectListener(new ToggleSelectionHandler(this, 4));
        binding.toolGroup.setOnSelectListener(new ToggleSelectionHandler(this, 5));
        binding.modeGroup.setOnSelectListener(new ToggleSelectionHandler(this, 6));

        // Marks the button tagged with the pen colour, compared ignoring case, so the default
        // black shows as chosen; if no button carries that tag, none is marked.
        selectColorButton(penColor);
        binding.colorGroup.w(binding.openButton.getId());
        // Gives the drawing view the pen at opacity 90 before any stroke; a penColor that
        // Color.parseColor rejects would throw here and end onCreate.
        ScreenTools.setUpPen(binding.drawingView, penColor, penSize);

        // A missing extra leaves pages empty, and the screen then shows a single blank page.
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        if (list != null) pages.addAll(list);
        binding.pager.setAdapter(new PageAdapter());
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so selecting the third of three pages shows "3/3";
                // with no pages the total shows as 1, matching the adapter's one blank page.
                binding.pageCounter.setText((position + 1) + "/" + Math.max(1, pages.size()));
            }
        });
        // Sets the counter before any page-change callback, for example "1/1" when no list was
        // given.
        binding.pageCounter.setText("1/" + Math.max(1, pages.size()));

        // Only starts the fetch; bindCameraProvider later binds the preview with the finished
        // provider.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
    }

    /** Back closes as the close button does, which refuses while recording. */
    @Override
    public void onBackPressed() {
        // Does not call super, so the system's own back handling never runs and the listener
        // decides whether the screen closes.
        binding.redoButton.callOnClick();
    }

    /** True when the permission is granted; otherwise asks for it and gives false. */
    public boolean checkPermission(String permission, int requestCode) {
        return ScreenTools.checkPermission(this, permission, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the camera overlay is already shown; start the camera once it may
        if (requestCode == 30 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Posted, not done inline; only a grant of the first permission for request code 30
            // leads here, and a denial or any other code does nothing.
            runOnUiThread(new RecordingUiRunnable(this, 5));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both the matching code and a live task; the result code and data are passed on
        // unchanged.
        if (requestCode == REQUEST_CODE && recorderTask != null) {
            recorderTask.onCaptureResult(resultCode, data);
        }
    }

    /**
     * Static, taking the activity explicitly. It re-enables the capture button whichever way
     * paused goes, then passes "pause" for true and "resume" for false to the chronometer's state
     * display.
     */
    public static void setPaused(RecordingActivity activity, boolean paused) {
        activity.paused = paused;
        activity.binding.captureButton.setEnabled(true);
        activity.updateRecordingState(paused ? "pause" : "resume");
    }

    /** Ends a recording that failed: lets go of the recorder and shows the stopped look. */
    public void onRecordingError() {
        // Resets paused first; with no task there is nothing to release, and only the screen
        // update and the message follow.
        paused = false;
        if (recorderTask != null) recorderTask.recorder.release();
        runOnUiThread(new RecordingUiRunnable(this, 1));
        Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
    }

    public void updateRecordingState(String state) {
        ScreenRecordTask.showState(binding.actionChronometer, state);
    }

    /** The options are the recording settings. */
    public void showOptions() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /** Selects the colour button whose tag is the colour. */
    public void selectColorButton(String color) {
        ScreenTools.selectTagged(binding.colorPicker, color);
    }

    /** Closes the pen and size panel that "more" opens. */
    public void resetToolState() {
        ScreenTools.closePanel(binding.shareButton, binding.modeGroup, binding.colorGroup);
    }

    public void bindCameraProvider(ProcessCameraProvider provider) {
        // Records whether binding succeeded; on failure ScreenTools has already shown "No camera"
        // and tagged the preview "false".
        isCameraStarted = ScreenTools.bindCamera(this, provider, binding.cameraPreview);
    }

    public void stopCamera() {
        // Does nothing while the provider is still pending; once it has arrived, all of its use
        // cases are unbound.
        ScreenTools.stopCamera(cameraProviderFuture);
    }

    /** One recording of this screen; its start, pause, save and failure looks are this screen's. */
    public class RecorderTask extends ScreenRecordTask<RecordingActivity> {
        /** The argument is not used. */
        public RecorderTask(Void unused) {
            // Uses the activity's settings as they are at construction, so they must be set before
            // a task is built; REQUEST_CODE ties the capture answer back to onActivityResult.
            super(RecordingActivity.this, settings, REQUEST_CODE);
            // recorder is read right after the super constructor and copied to the activity, so
            // the activity can reach it without going through recorderTask.
            recordingOutput = recorder;
        }

        /** A tap while recording: pauses and asks whether to stop or resume. */
        public static void stop(RecorderTask task) {
            task.pause();
        }

        public static void stopRecording(RecorderTask task) {
            // Ends the recording itself, unlike stop, which only pauses.
            task.stop();
        }

        @Override
        protected void onStarted() {
            // The callbacks post their screen updates with runOnUiThread, each with its own code
            // for the runnable to act on.
            activity.runOnUiThread(new RecordingUiRunnable(activity, 22));
        }

        @Override
        protected void onPausedAsk() {
            // Marks the activity paused before posting the question, so the chronometer already
            // shows "pause" and the capture button is enabled.
            setPaused(activity, true);
            activity.runOnUiThread(new RecordingUiRunnable(activity, 2));
        }

        @Override
        protected void onSaved() {
            activity.runOnUiThread(new RecordingUiRunnable(activity, 3));
        }

        @Override
        protected void onFailed() {
            // Delegates, so a failure is handled the same way however it is reported.
            activity.onRecordingError();
        }
    }

    /** The whiteboard's pages: the images of the list, or one blank page. */
    class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Built in code, not from a layout; the white background is what shows on a page with
            // no image.
            ImageView page = new ImageView(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            page.setBackgroundColor(Color.WHITE);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView page = (ImageView) holder.itemView;
            // With no pages the only position is 0 and the bitmap is null, which leaves a blank
            // white page; otherwise the path at this position is loaded through
            // PresentationActivity.loadBitmap on every bind.
            page.setImageBitmap(pages.isEmpty() ? null : PresentationActivity.loadBitmap(RecordingActivity.this, pages.get(position)));
        }

        @Override
        public int getItemCount() {
            // At least one, so the pager always has a page to draw on: three paths give 3 pages,
            // and none gives 1.
            return Math.max(1, pages.size());
        }
    }
}
