/*
 * Shows one PDF document in a PDFView and keeps a few viewer settings between sessions. onCreate
 * takes the document from the intent's data, a "pdf" string extra, or saved instance state, and
 * falls back to a picker dialog whose result arrives in onActivityResult; each path ends in
 * openPdf. openPdf reloads the viewer with the last page stored for that URI in default shared
 * preferences and the persisted night-mode flag, which the next button flips. Landscape switches
 * the window to immersive fullscreen and tunes mid zoom for portrait pages, and toggleControls
 * animates both button groups in or out.
 */
package com.talmera.drawtool;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.binding.PdfViewerBinding;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import app.drawtool.handlers.LoadErrorListener;
import app.drawtool.handlers.PageDecorationDrawer;
import app.drawtool.handlers.PageErrorListener;
import app.drawtool.handlers.TapListener;
import app.drawtool.handlers.ViewPdfErrorListener;
import app.drawtool.handlers.ViewPdfHideFooterRunnable;
import app.drawtool.handlers.ViewPdfHideToolbarRunnable;
import app.drawtool.handlers.ViewPdfLineDrawer;
import app.drawtool.handlers.ViewPdfPageListener;
import app.drawtool.handlers.ViewPdfPageListener2;
import app.drawtool.handlers.ViewPdfPageSaver;
import app.drawtool.handlers.ViewPdfShowFooterRunnable;
import app.drawtool.handlers.ViewPdfShowToolbarRunnable;
import app.drawtool.handlers.ViewPdfTapListener;
import com.github.barteksc.pdfviewer.source.FileSource;
import com.github.barteksc.pdfviewer.source.UriSource;
import views.ViewFinder;

import nl.bryanderidder.themedtogglebuttongroup.ThemedButton;
import nl.bryanderidder.themedtogglebuttongroup.ThemedToggleButtonGroup;

public class ViewPdfActivity extends AppCompatActivity {

    public static final int defaultPage = 0;
    public PdfViewerBinding binding;
    /**
     * Document being shown, or null. The text "null" is also treated as absent, because
     * onSaveInstanceState stores String.valueOf(null) and parsing that yields a Uri whose text is
     * "null".
     */
    public Uri pdfUri;

    /**
     * Starts true and flips on each toggleControls call; both button groups are hidden and shown
     * together.
     */
    public boolean controlsVisible = true;
    public int savedPage = 0;
    /**
     * Passed to the viewer's nightMode and persisted under the "pdf_mode" preference, so it
     * survives restarts.
     */
    public boolean pdfMode = false;

    /**
     * The hide runnables run when the shrink animation ends, while the show runnables run as the
     * grow animation starts.
     */
    public static void toggleControls(final ViewPdfActivity activity) {
        if (activity.controlsVisible) {
            activity.binding.modeGroup.animate().withEndAction(new ViewPdfHideFooterRunnable(activity)).scaleX(0f).scaleY(0f).start();
        } else {
            activity.binding.modeGroup.animate().withStartAction(new ViewPdfShowFooterRunnable(activity)).scaleX(1f).scaleY(1f).start();

        }


        if (activity.controlsVisible) {
            activity.binding.zoomGroup.animate().withEndAction(new ViewPdfHideToolbarRunnable(activity)).scaleX(0f).scaleY(0f).start();
        } else {
            activity.binding.zoomGroup.animate().withStartAction(new ViewPdfShowToolbarRunnable(activity)).scaleX(1f).scaleY(1f).start();

        }
        // Flipped only after both groups are animated, so both branches above read the same old
        // value.
        activity.controlsVisible = !activity.controlsVisible;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // every view of the layout is required; a missing one fails with its resource name
        View root = getLayoutInflater().inflate(R.layout.activity_view_pdf, null, false);
        ThemedButton backButton = (ThemedButton) ViewFinder.findChildById(root, R.id.mic);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.mic)));
        }
        PDFView pdfView = (PDFView) ViewFinder.findChildById(root, R.id.pdfView);
        if (pdfView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.pdfView)));
        }
        ThemedButton nextButton = (ThemedButton) ViewFinder.findChildById(root, R.id.settings);
        if (nextButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.settings)));
        }
        ThemedToggleButtonGroup zoomGroup = (ThemedToggleButtonGroup) ViewFinder.findChildById(root, R.id.toggleGroup4);
        if (zoomGroup == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.toggleGroup4)));
        }
        ThemedToggleButtonGroup modeGroup = (ThemedToggleButtonGroup) ViewFinder.findChildById(root, R.id.toggleGroup5);
        if (modeGroup == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.toggleGroup5)));
        }
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        binding = new PdfViewerBinding(rootLayout, backButton, pdfView, nextButton, zoomGroup, modeGroup);
        setContentView(rootLayout);

        // Source order: the intent's data URI, then a "pdf" string extra, then the URI saved in
        // instance state, and finally the picker dialog.
        pdfUri = getIntent() != null ? getIntent().getData() : null;

        if (getIntent() != null) {
            if (pdfUri == null || pdfUri.toString().equals("null")) {
                String outputUri = getIntent().getStringExtra("pdf");
                getIntent().getBooleanExtra("file", false);

                if (outputUri != null && !outputUri.equals("null")) {
                    pdfUri = Uri.parse(outputUri);
                }
            }
        }

        // The saved night-mode flag is read before the first openPdf so the initial load uses it.
        pdfMode = (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pdf_mode", false));
        if (pdfMode) {
            binding.modeGroup.w(binding.nextButton.getId());
        }

        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading the same document is what applies the new flag, since nightMode is
                // only set when a document is configured.
                pdfMode = !pdfMode;
                PreferenceManager.getDefaultSharedPreferences(ViewPdfActivity.this).edit().putBoolean("pdf_mode", pdfMode).apply();
                if (pdfUri != null && !pdfUri.toString().equals("null")) {
                    openPdf(pdfUri);
                }
            }
        });

        if (pdfUri != null && !pdfUri.toString().equals("null")) {
            openPdf(pdfUri);
        } else if (savedInstanceState != null) {

            // When nothing was open at save time the stored string is "null", so this parse gives
            // a Uri reading "null" and the picker is shown instead.
            pdfUri = Uri.parse(savedInstanceState.getString("pdf_view"));

            if (pdfUri != null && !pdfUri.toString().equals("null")) {
                openPdf(pdfUri);
            } else {
                showPickerDialog();
            }
        } else {
            showPickerDialog();
        }
        binding.backButton.setOnClickListener(v -> {
            if (pdfUri != null) {
                // pdfUri + "" passes the URI's text form, either a plain path or a content URI.
                startActivity(new Intent(this, PdfActivity.class).putExtra("uri", pdfUri + ""));
            } else Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();

        });

    }

    // restore uri of the opened file
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has already chosen and loaded a document, so it only updates the
        // field without reloading.
        pdfUri = Uri.parse(savedInstanceState.getString("pdf_view"));
    }

    // save uri of the opened file so it can be reopened on screen rotate
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null pdfUri is stored as the text "null", which the loading checks skip over.
        outState.putString("pdf_view", String.valueOf(pdfUri));

        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System UI is reapplied whenever the window regains focus and on every configuration
        // change.
        if (hasFocus) updateSystemUi();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSystemUi();
    }

    public final void updateSystemUi() {
        // Landscape hides the status and navigation bars in immersive mode, where a swipe brings
        // them back; portrait clears all flags with SYSTEM_UI_FLAG_VISIBLE.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For a portrait first page, mid zoom depends on how many page widths fit across the
            // view: a 2000 px view over a 600-wide page gives about 3.3, so mid zoom is 2.5; over
            // a 1000-wide page it gives 2.0, so mid zoom is 3.0.
            if (binding.pdfView.getPageSize(0).getWidth() < binding.pdfView.getPageSize(0).getHeight()) {
                if (binding.pdfView.getWidth() / binding.pdfView.getPageSize(0).getWidth() >= 2.5) binding.pdfView.setMidZoom(2.5f);
                else binding.pdfView.setMidZoom(3.0f);
            }
            Log.w("TAG", "View Width : " + binding.pdfView.getWidth());
            Log.w("TAG", "PDF Width : " + binding.pdfView.getPageSize(0).getWidth());
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }


    }

    /**
     * Every call rebuilds the viewer's configuration and loads the document again, starting at the
     * page last stored for this URI.
     */
    public final void openPdf(Uri uri) {

        FitPolicy type = FitPolicy.BOTH;

        // The key joins "pdf_" with the URI text, so a file at /sdcard/a.pdf uses
        // "pdf_/sdcard/a.pdf"; with nothing stored the document opens at page 0.
        savedPage = (PreferenceManager.getDefaultSharedPreferences(this).getInt("pdf_" + uri, 0));
        binding.pdfView.setMaxZoom(15.0f);

        binding.pdfView.useBestQuality(false);
        binding.pdfView.enableRenderDuringScale(false);

        // A URI made from a plain absolute path keeps that path as its text, so it names an
        // existing File and is read directly; content URIs fail this test and are read through
        // UriSource.
        if (new File(uri + "").exists()) {
            File file = new File(String.valueOf(uri));
            Log.w("TAG", "pdf uri :" + pdfUri);
            // The two branches share fit, spacing, paging, night-mode and start-page settings and
            // the page error and page saving handlers, but use different tap, draw, error and load
            // handlers.
            PDFView.Configurator builder = binding.pdfView.fromSource(new FileSource(file));
            builder.nightMode(pdfMode);
            builder.pageFitPolicy(type);
            builder.pageFling(false);
            builder.autoSpacing(false);
            builder.fitEachPage(true);
            builder.spacing(10);
            builder.onTap(new ViewPdfTapListener(this));
            // Page restored from preferences; ViewPdfPageSaver is built with the same uri that
            // formed the key.
            builder.defaultPage(savedPage);
            builder.linkHandler(null);
            builder.onDraw(new ViewPdfLineDrawer(this));
            builder.onError(new ViewPdfErrorListener(this));
            builder.onPageError(new PageErrorListener(this));
            builder.onPageChange(new ViewPdfPageSaver(this, uri));
            builder.onLoad(new ViewPdfPageListener2(this));
            builder.load();
        } else {

            Log.w("TAG", "pdf uri :" + uri);
            PDFView.Configurator builder = binding.pdfView.fromSource(new UriSource(uri));
            builder.nightMode(pdfMode);
            builder.pageFitPolicy(type);
            builder.pageFling(false);
            builder.autoSpacing(false);
            builder.fitEachPage(true);
            builder.spacing(10);
            builder.onTap(new TapListener(this));
            builder.defaultPage(savedPage);
            builder.linkHandler(null);
            builder.onDraw(new PageDecorationDrawer(this));
            builder.onError(new LoadErrorListener(this));
            builder.onPageError(new PageErrorListener(this));
            builder.onPageChange(new ViewPdfPageSaver(this, uri));
            builder.onLoad(new ViewPdfPageListener(this));
            builder.load();
        }

    }

    public final void showPickerDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Pick a PDF ");
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick one of
        // the two items.
        alertDialog.setCancelable(false);

        String[] choices = {"Select from Files", "Close"};

        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            // first item opens the file chooser, the other one closes the viewer
            if (which == 0) {
                Intent intent = new Intent();
                intent.setType("application/pdf");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 400 is the one onActivityResult checks for.
                startActivityForResult(Intent.createChooser(intent, "Select Pdf"), 400);
            } else {
                finish();
            }
        };

        alertDialog.setItems(choices, dialogClickListener);

        AlertDialog alert = alertDialog.create();
        alert.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The dialog closed when its item was chosen, so a cancelled pick leaves the viewer with
        // no document loaded.
        if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Storing the picked URI lets rotation, the back button and night-mode reloads
                    // reuse it.
                    pdfUri = uri;
                    openPdf(pdfUri);
                } else {
                    Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
                }


            }

        }

    }
}
