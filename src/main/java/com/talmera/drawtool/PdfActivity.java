package com.talmera.drawtool;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;

import app.drawtool.handlers.ActionRunnable;
import app.drawtool.handlers.PageCountUpdater;
import app.drawtool.handlers.PdfActionClickListener;
import app.drawtool.handlers.ThemeButtonHandler;
import app.ui.binding.CameraScreenBinding;
import recording.RecordingSettings;
import recording.ScreenRecordTask;
import recording.ScreenRecorder;

import static views.ViewFinder.requireChildById;

/**
 * A PDF, given under "uri" or picked, shown page by page to draw over with pen and highlighter,
 * with a camera overlay and a divider, recorded with the screen.
 */
public class PdfActivity extends AppCompatActivity {
    /** Request code of picking a PDF. */
    public static final int PICK_PDF_REQUEST_CODE = 400;
    /** Request code of asking for the screen. */
    public static final int REQUEST_CODE = 1001;

    public CameraScreenBinding binding;
    public Uri pdfUri;
    public boolean isRecording = false;
    public boolean paused = false;
    public boolean canRecord = false;
    public RecordingSettings settings;
    public RecordTask recordTask;
    public ScreenRecorder recorder;
    public String penColor = "#000000";
    public int penSize = 5;
    public String highlighterColor = "#FFEB3B";
    public int highlighterSize = 40;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public boolean isCameraOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_pdf, null, false);
        binding = new CameraScreenBinding((FrameLayout) root, requireChildById(root, R.id.modeGroup),
                requireChildById(root, R.id.fillGroup), requireChildById(root, R.id.undoButton),
                requireChildById(root, R.id.cameraControls), requireChildById(root, R.id.saveButton),
                requireChildById(root, R.id.shareButton), requireChildById(root, R.id.spareConstraintLayout),
                requireChildById(root, R.id.spareButton), requireChildById(root, R.id.penButton),
                requireChildById(root, R.id.spareFrame), requireChildById(root, R.id.activeLayout),
                requireChildById(root, R.id.videoButton), requireChildById(root, R.id.actionGroup),
                requireChildById(root, R.id.spareFrame2), requireChildById(root, R.id.spareImageView),
                requireChildById(root, R.id.actionButton), requireChildById(root, R.id.eraseButton),
                requireChildById(root, R.id.spareRelativeLayout), requireChildById(root, R.id.helpButton),
                requireChildById(root, R.id.captureButton), requireChildById(root, R.id.thumbnail),
                requireChildById(root, R.id.rotateCameraButton), requireChildById(root, R.id.spareLinearLayout),
                requireChildById(root, R.id.flashGroup), requireChildById(root, R.id.cameraPreview),
                requireChildById(root, R.id.spareLinearLayout2), requireChildById(root, R.id.overlayLayout),
                requireChildById(root, R.id.recordButton), requireChildById(root, R.id.imagePreview),
                requireChildById(root, R.id.drawingView), requireChildById(root, R.id.spareLinearLayout3),
                requireChildById(root, R.id.pauseButton), requireChildById(root, R.id.cameraTimer),
                requireChildById(root, R.id.toolbarLayout), requireChildById(root, R.id.spareButton2),
                requireChildById(root, R.id.spareButton3), requireChildById(root, R.id.colorGroup),
                requireChildById(root, R.id.widthGroup), requireChildById(root, R.id.shapeGroup),
                requireChildById(root, R.id.flipButton), requireChildById(root, R.id.toolGroup),
                requireChildById(root, R.id.videoView), requireChildById(root, R.id.divider),
                requireChildById(root, R.id.exportButton), requireChildById(root, R.id.closeButton),
                requireChildById(root, R.id.pageCounter));
        setContentView(root);

        binding.closeButton.setOnClickListener(new PdfActionClickListener(this, 0));
        binding.captureButton.setOnClickListener(new PdfActionClickListener(this, 1));
        binding.actionButton.setOnClickListener(new PdfActionClickListener(this, 2));
        binding.undoButton.setOnClickListener(new PdfActionClickListener(this, 3));
        binding.widthGroup.setOnSelectListener(new ThemeButtonHandler(this, 0));
        binding.colorGroup.setOnSelectListener(new ThemeButtonHandler(this, 1));
        binding.flashGroup.setOnSelectListener(new ThemeButtonHandler(this, 2));
        binding.actionGroup.setOnSelectListener(new ThemeButtonHandler(this, 3));
        binding.penButton.setOnSelectListener(new ThemeButtonHandler(this, 4));
        binding.toolGroup.setOnSelectListener(new ThemeButtonHandler(this, 5));
        binding.modeGroup.setOnSelectListener(new ThemeButtonHandler(this, 6));

        selectColorButton(penColor);
        binding.colorGroup.w(binding.pauseButton.getId());
        ScreenTools.setUpPen(binding.drawingView, penColor, penSize);

        cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        String uri = getIntent().getStringExtra("uri");
        if (uri != null && !uri.equals("null")) {
            openPdf(Uri.parse(uri));
        } else {
            showPickerDialog();
        }
    }

    /** Shows the document, from its path when it is a file, and its page count once loaded. */
    public void openPdf(Uri uri) {
        pdfUri = uri;
        File file = new File(uri.toString());
        PDFView.Configurator configurator = file.exists() ? binding.pdfView.fromFile(file) : binding.pdfView.fromUri(uri);
        configurator.onLoad(pages -> binding.pageCounter.post(new PageCountUpdater(binding.pageCounter, pages)))
                .onError(error -> Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show())
                .load();
    }

    /** Back closes as the close button does, which refuses while recording. */
    @Override
    public void onBackPressed() {
        binding.closeButton.callOnClick();
    }

    /** Asks the system for a PDF to show. */
    public void showPickerDialog() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf");
        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PICK_PDF_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PDF_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            openPdf(data.getData());
        } else if (requestCode == REQUEST_CODE && recordTask != null) {
            recordTask.onCaptureResult(resultCode, data);
        }
    }

    /** True when the permission is granted; otherwise asks for it and gives false. */
    public boolean checkAndRequestPermission(String permission, int requestCode) {
        return ScreenTools.checkPermission(this, permission, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 30 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            runOnUiThread(new ActionRunnable(this, 23));
        }
    }

    public static void setPaused(PdfActivity activity, boolean paused) {
        activity.paused = paused;
        activity.binding.captureButton.setEnabled(true);
        activity.updateRecordingStatus(paused ? "pause" : "resume");
    }

    /** Ends a recording that failed: lets go of the recorder and shows the stopped look. */
    public void resetRecording() {
        paused = false;
        if (recordTask != null) recordTask.recorder.release();
        runOnUiThread(new ActionRunnable(this, 1));
        Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
    }

    public void updateRecordingStatus(String state) {
        ScreenRecordTask.showState(binding.cameraTimer, state);
    }

    public void selectColorButton(String color) {
        ScreenTools.selectTagged(binding.widthGroup, color);
    }

    /** Closes the pen and size panel that "more" opens. */
    public void resetToolViews() {
        ScreenTools.closePanel(binding.shareButton, binding.modeGroup, binding.colorGroup);
    }

    public void bindCamera(ProcessCameraProvider provider) {
        isCameraOn = ScreenTools.bindCamera(this, provider, binding.cameraPreview);
    }

    public void stopCamera() {
        ScreenTools.stopCamera(cameraProviderFuture);
    }

    /** One recording of this screen; its start, pause, save and failure looks are this screen's. */
    public class RecordTask extends ScreenRecordTask<PdfActivity> {

        /** The argument is not used. */
        public RecordTask(Void unused) {
            super(PdfActivity.this, settings, REQUEST_CODE);
            PdfActivity.this.recorder = recorder;
        }

        public static void pause(RecordTask task) {
            task.pause();
        }

        public static void stop(RecordTask task) {
            task.stop();
        }

        @Override
        protected void onStarted() {
            activity.runOnUiThread(new ActionRunnable(activity, 3));
        }

        @Override
        protected void onPausedAsk() {
            setPaused(activity, true);
            activity.runOnUiThread(new ActionRunnable(activity, 2));
        }

        @Override
        protected void onSaved() {
            activity.runOnUiThread(new ActionRunnable(activity, 0));
        }

        @Override
        protected void onFailed() {
            activity.resetRecording();
        }
    }
}
