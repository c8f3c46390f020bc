/*
 * Shows a list of web pages as tabs in a pager, with a drawing layer, a camera preview and screen
 * recording. onCreate builds the binding, wires buttons and toggle groups to numbered handlers and
 * sets up the pen. It then takes the URLs from the "urls" extra, or else from the intent's data,
 * and starts fetching the camera provider. Each bound tab's WebView is kept in tabs under its
 * position, and currentTab follows the pager, so the close button can walk back through the shown
 * page's history. A RecordingTask asks for screen capture with REQUEST_CODE, gets the answer
 * through onActivityResult and reports its progress through WebActivityTask runnables on the UI
 * thread.
 */
package com.talmera.drawtool;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

import app.drawtool.handlers.PenToolListener;
import app.drawtool.handlers.ProgressWebViewClient;
import app.drawtool.handlers.RecordControlClickListener;
import app.drawtool.handlers.WebActivityTask;
import app.ui.binding.PagerScreenBinding;
import recording.RecordingSettings;
import recording.ScreenRecordTask;

import static views.ViewFinder.requireChildById;

/**
 * Web pages in tabs, given as the intent data or under "urls", to draw over with pen and
 * highlighter, with a camera overlay and a divider, recorded with the screen.
 */
public class WebActivity extends AppCompatActivity {
    /** Request code of asking for the screen. */
    public static final int REQUEST_CODE = 1002;

    /**
     * Set once in onCreate; every view this class touches is reached through it, so nothing here
     * may run before onCreate.
     */
    public PagerScreenBinding binding;
    /**
     * Read by the close button's listener: while true, leaving is refused with a message.
     */
    public boolean isRecording = false;
    /**
     * Written by setPaused and cleared by onRecordingError.
     */
    public boolean paused = false;
    public boolean permissionsGranted = false;
    public RecordingSettings settings;
    /**
     * Null until a recording is made; onActivityResult and onRecordingError check for it first.
     */
    public RecordingTask recordingTask;
    /**
     * Filled once in onCreate; its size is the number of tabs, and it may be empty.
     */
    public final ArrayList<String> urls = new ArrayList<>();
    /**
     * Zero-based index of the shown tab, updated by the page-change callback and used by the back,
     * forward and close buttons.
     */
    public int currentTab = 0;
    /**
     * Maps a tab position to the WebView last bound there; a tab that has not been bound yet has
     * no entry.
     */
    public final SparseArray<WebView> tabs = new SparseArray<>();
    /**
     * Parsed by setUpPen and used as the tag selectColor looks for, so it must be a form
     * Color.parseColor accepts.
     */
    public String penColor = "#000000";
    public int penSize = 5;
    public String highlighterColor = "#FFEB3B";
    public int highlighterSize = 40;
    /**
     * Fetched at the end of onCreate; stopCamera acts only once it has completed.
     */
    public ListenableFuture<ProcessCameraProvider> cameraFuture;
    /**
     * Whether the last camera bind succeeded.
     */
    public boolean cameraReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the root can be cast to FrameLayout for the binding.
        View root = getLayoutInflater().inflate(R.layout.activity_web, null, false);
        // Views are matched to the binding's parameters by position; two ids of the same view type
        // swapped would still compile and bind the wrong views.
        binding = new PagerScreenBinding((FrameLayout) root, requireChildById(root, R.id.modeGroup),
                requireChildById(root, R.id.layoutGroup), requireChildById(root, R.id.undoButton),
                requireChildById(root, R.id.cameraButtons), requireChildById(root, R.id.pauseButton),
                requireChildById(root, R.id.shareButton), requireChildById(root, R.id.spareConstraintLayout),
                requireChildById(root, R.id.exportButton), requireChildById(root, R.id.penButton),
                requireChildById(root, R.id.spareFrame), requireChildById(root, R.id.activeLayout),
                requireChildById(root, R.id.videoButton), requireChildById(root, R.id.actionGroup),
                requireChildById(root, R.id.spareFrame2), requireChildById(root, R.id.spareImageView),
                requireChildById(root, R.id.actionButton), requireChildById(root, R.id.pageCounter),
                requireChildById(root, R.id.redoButton), requireChildById(root, R.id.spareRelativeLayout),
                requireChildById(root, R.id.helpButton), requireChildById(root, R.id.recordButton),
                requireChildById(root, R.id.buttonsColumn), requireChildById(root, R.id.nextPrevButton),
                requireChildById(root, R.id.prevButton), requireChildById(root, R.id.spareLinearLayout),
                requireChildById(root, R.id.flashGroup), requireChildById(root, R.id.rowB),
                requireChildById(root, R.id.cameraPreview), requireChildById(root, R.id.spareLinearLayout2),
                requireChildById(root, R.id.overlayLayout), requireChildById(root, R.id.nextButton),
                requireChildById(root, R.id.thumbnailView), requireChildById(root, R.id.drawingView),
                requireChildById(root, R.id.spareLinearLayout3), requireChildById(root, R.id.moveButton),
                requireChildById(root, R.id.cameraTimer), requireChildById(root, R.id.rowA),
                requireChildById(root, R.id.spareButton), requireChildById(root, R.id.spareButton2),
                requireChildById(root, R.id.colorGroup), requireChildById(root, R.id.colorPicker),
                requireChildById(root, R.id.shapeGroup), requireChildById(root, R.id.flipButton),
                requireChildById(root, R.id.toolGroup), requireChildById(root, R.id.pager),
                requireChildById(root, R.id.divider), requireChildById(root, R.id.rotateCameraButton),
                requireChildById(root, R.id.closeButton));
        setContentView(root);

        // Each listener holds this activity and a code; each listener class reads its own codes,
        // so equal numbers in the two classes need not mean the same action.
        binding.recordButton.setOnClickListener(new RecordControlClickListener(this, 0));
        binding.exportButton.setOnClickListener(new RecordControlClickListener(this, 1));
        binding.undoButton.setOnClickListener(new RecordControlClickListener(this, 2));
        binding.colorPicker.setOnSelectListener(new PenToolListener(this, 0));
        binding.colorGroup.setOnSelectListener(new PenToolListener(this, 1));
        binding.flashGroup.setOnSelectListener(new PenToolListener(this, 2));
        binding.actionGroup.setOnSelectListener(new PenToolListener(this, 3));
        binding.penButton.setOnSelectListener(new PenToolListener(this, 4));
        binding.toolGroup.setOnSelectListener(new PenToolListener(this, 5));
        binding.modeGroup.setOnSelectListener(new PenToolListener(this, 6));

        // Marks the colour button tagged with the pen colour, compared ignoring case; if no tag
        // matches, none is marked.
        selectColor(penColor);
        binding.colorGroup.w(binding.pauseButton.getId());
        // Gives the drawing view the pen colour, the size and opacity 90; a pen colour that
        // Color.parseColor rejects would throw here.
        ScreenTools.setUpPen(binding.drawingView, penColor, penSize);

        // The extra wins: when it is present the intent's data is ignored, and with neither the
        // list stays empty and the pager has no tabs.
        if (getIntent().getStringArrayListExtra("urls") != null) {
            urls.addAll(getIntent().getStringArrayListExtra("urls"));
        } else if (getIntent().getData() != null) {
            // getDataString gives the data URI as text, so a single link handed to this screen
            // becomes its only tab.
            urls.add(getIntent().getDataString());
        }
        binding.pager.setAdapter(new TabAdapter());
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // The position is zero-based, so the second of three tabs shows "2/3".
                binding.pageCounter.setText((position + 1) + "/" + urls.size());
            }
        });
        // Math.min keeps the first number at 0 when there are no tabs, giving "0/0"; with n tabs
        // it reads "1/n".
        binding.pageCounter.setText(Math.min(1, urls.size()) + "/" + urls.size());
        // Moves one tab back from currentTab; the next line moves one tab forward.
        binding.nextPrevButton.setOnClickListener(v -> binding.pager.setCurrentItem(currentTab - 1));
        binding.moveButton.setOnClickListener(v -> binding.pager.setCurrentItem(currentTab + 1));
        // Close: refused while recording. Otherwise it goes back in the shown tab's history if
        // there is any, and finishes the activity only when there is none or the tab's WebView has
        // not been bound yet.
        binding.thumbnailView.setOnClickListener(v -> {
            WebView tab = tabs.get(currentTab);
            if (isRecording) Toast.makeText(this, "Recording Service is running, Stop it first.", Toast.LENGTH_SHORT).show();
            else if (tab != null && tab.canGoBack()) tab.goBack();
            else finish();
        });

        cameraFuture = ProcessCameraProvider.getInstance(this);
    }

    /** Back does what the close icon does: refused while recording, else back in the page or close. */
    @Override
    public void onBackPressed() {
        // Does not call super, so the system never finishes the activity on its own from here.
        binding.thumbnailView.callOnClick();
    }

    /** True when the permission is granted; otherwise asks for it and gives false. */
    public boolean ensurePermission(String permission, int requestCode) {
        return ScreenTools.checkPermission(this, permission, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first permission for request code 30 posts the follow-up; a denial
        // or any other code does nothing here.
        if (requestCode == 30 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            runOnUiThread(new WebActivityTask(this, 17));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both the matching code and a live task; the result is passed on unchanged.
        if (requestCode == REQUEST_CODE && recordingTask != null) {
            recordingTask.onCaptureResult(resultCode, data);
        }
    }

    /**
     * Static, taking the activity explicitly. It re-enables the record button whichever way paused
     * goes, then shows "pause" for true and "resume" for false in the camera timer.
     */
    public static void setPaused(WebActivity activity, boolean paused) {
        activity.paused = paused;
        activity.binding.recordButton.setEnabled(true);
        activity.updateRecordingState(paused ? "pause" : "resume");
    }

    /** Ends a recording that failed: lets go of the recorder and shows the stopped look. */
    public void onRecordingError() {
        // Resets paused first; with no task there is nothing to release, and only the screen
        // update and the message follow.
        paused = false;
        if (recordingTask != null) recordingTask.recorder.release();
        runOnUiThread(new WebActivityTask(this, 0));
        Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
    }

    public void updateRecordingState(String state) {
        ScreenRecordTask.showState(binding.cameraTimer, state);
    }

    public void showStopResumeDialog() {
        // Posted to the UI thread, so it can be called from the recording task's callbacks.
        runOnUiThread(new WebActivityTask(this, 1));
    }

    public void selectColor(String color) {
        ScreenTools.selectTagged(binding.colorPicker, color);
    }

    /** Closes the pen and size panel that "more" opens. */
    public void closePanels() {
        ScreenTools.closePanel(binding.shareButton, binding.modeGroup, binding.colorGroup);
    }

    public void onCameraResult(ProcessCameraProvider provider) {
        // Records whether the bind worked; on failure ScreenTools has shown "No camera" and tagged
        // the preview "false".
        cameraReady = ScreenTools.bindCamera(this, provider, binding.cameraPreview);
    }

    public void stopCamera() {
        // Unbinds the camera only once the provider has arrived; before that it does nothing.
        ScreenTools.stopCamera(cameraFuture);
    }

    /** One recording of this screen; its start, pause, save and failure looks are this screen's. */
    public class RecordingTask extends ScreenRecordTask<WebActivity> {
        /** The argument is not used. */
        public RecordingTask(Void unused) {
            // Takes the activity's settings as they are at construction, so they must be set
            // first; REQUEST_CODE routes the capture answer back to onActivityResult.
            super(WebActivity.this, settings, REQUEST_CODE);
        }

        /**
         * Pauses only; stopRecording below ends the recording.
         */
        public static void pauseRecording(RecordingTask task) {
            task.pause();
        }

        public static void stopRecording(RecordingTask task) {
            task.stop();
        }

        @Override
        protected void onStarted() {
            // Like onSaved, posts its screen update to the UI thread with a code the runnable acts
            // on.
            activity.runOnUiThread(new WebActivityTask(activity, 3));
        }

        @Override
        protected void onPausedAsk() {
            // Pauses first, so the timer shows "pause" and the record button is enabled before the
            // stop-or-resume question is posted.
            setPaused(activity, true);
            activity.showStopResumeDialog();
        }

        @Override
        protected void onSaved() {
            activity.runOnUiThread(new WebActivityTask(activity, 2));
        }

        @Override
        protected void onFailed() {
            // Failures are handled the same way however they are reported.
            activity.onRecordingError();
        }
    }

    /** One tab a page: a WebView and its progress bar. */
    class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each tab comes from the web_page layout, which must hold views with the ids webView
            // and progressBar for the bind below.
            View page = getLayoutInflater().inflate(R.layout.web_page, parent, false);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            WebView webView = holder.itemView.findViewById(R.id.webView);
            ProgressBar progressBar = holder.itemView.findViewById(R.id.progressBar);
            // JavaScript and the client are set again on every bind, because a recycled holder
            // keeps its WebView but may get a new position.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new ProgressWebViewClient(WebActivity.this, progressBar));
            // Loads this position's URL each time the holder is bound to it.
            webView.loadUrl(urls.get(position));
            // Keeps the WebView under its position for the close button; a holder rebound to
            // another position is stored again under that position.
            tabs.put(position, webView);
        }

        @Override
        public int getItemCount() {
            // No minimum: an empty list gives the pager no tabs at all.
            return urls.size();
        }
    }
}
