package com.talmera.drawtool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.drawtool.handlers.DeleteFileTask;
import app.drawtool.handlers.DeleteFileWorker;
import app.drawtool.handlers.PickerDialogClickListener;
import app.drawtool.handlers.PresentationClickListener;

/**
 * Prepares images for a whiteboard recording: picked images, or the pages of a picked PDF, shown in
 * a strip with a preview of the current one, to crop, process into slides or remove.
 */
public class PresentationActivity extends AppCompatActivity {
    /** Request code of picking a PDF. */
    public static final int PICK_PDF_REQUEST_CODE = 400;

    public final ArrayList<String> imageList = new ArrayList<>();
    public int currentIndex = 0;
    public ImageAdapter imageAdapter;
    public ImageView preview;
    public TextView pageLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation);
        preview = findViewById(R.id.preview);
        pageLabel = findViewById(R.id.pageLabel);
        RecyclerView strip = findViewById(R.id.imageStrip);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter();
        strip.setAdapter(imageAdapter);
        findViewById(R.id.record).setOnClickListener(new PresentationClickListener(this, 0));
        findViewById(R.id.process).setOnClickListener(new PresentationClickListener(this, 1));
        findViewById(R.id.remove).setOnClickListener(new PresentationClickListener(this, 2));
        findViewById(R.id.crop169).setOnClickListener(new PresentationClickListener(this, 3));
        findViewById(R.id.cropFree).setOnClickListener(new PresentationClickListener(this, 4));
        findViewById(R.id.add).setOnClickListener(v -> showPickerDialog());
        refreshPreview();
        if (savedInstanceState == null) showPickerDialog();
    }

    /** Asks whether to add images or the pages of a PDF. */
    public void showPickerDialog() {
        View view = getLayoutInflater().inflate(R.layout.picker_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.pickImages).setOnClickListener(new PickerDialogClickListener(this, dialog, 0));
        view.findViewById(R.id.pickPdf).setOnClickListener(new PickerDialogClickListener(this, dialog, 1));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 1) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    imageList.add(data.getClipData().getItemAt(i).getUri().toString());
                }
            } else if (data.getData() != null) {
                imageList.add(data.getDataString());
            }
            imageAdapter.notifyDataSetChanged();
            refreshPreview();
        } else if (requestCode == PICK_PDF_REQUEST_CODE && data.getData() != null) {
            new Thread(new PageCounter(data.getData())).start();
        } else if (requestCode == 203 && data.getData() != null && !imageList.isEmpty()) {
            String old = imageList.set(currentIndex, data.getDataString());
            dropOwnFile(old, true);
            imageAdapter.notifyDataSetChanged();
            refreshPreview();
        }
    }

    /**
     * Shows the current image in the preview, or nothing when the list is empty; remove and crop
     * are offered only while there is an image.
     */
    public void refreshPreview() {
        for (int id : new int[]{R.id.remove, R.id.crop169, R.id.cropFree}) findViewById(id).setEnabled(!imageList.isEmpty());
        if (imageList.isEmpty()) {
            currentIndex = 0;
            preview.setImageDrawable(null);
            return;
        }
        currentIndex = Math.min(currentIndex, imageList.size() - 1);
        preview.setImageBitmap(loadBitmap(this, imageList.get(currentIndex)));
    }

    /**
     * Makes a 16:9 slide of the image: fitted into 1920 x 1080 on white, written as a JPEG to
     * DCIM/app name/Images. Gives the new file's URI, or null when the image can't be read or
     * written.
     */
    public String processImage(String path) {
        Bitmap source = loadBitmap(this, path);
        if (source == null) return null;
        Bitmap slide = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(slide);
        canvas.drawColor(Color.WHITE);
        float scale = Math.min(1920f / source.getWidth(), 1080f / source.getHeight());
        float width = source.getWidth() * scale;
        float height = source.getHeight() * scale;
        canvas.drawBitmap(source, null, new RectF((1920 - width) / 2, (1080 - height) / 2,
                (1920 + width) / 2, (1080 + height) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        File folder = outputFolder();
        folder.mkdirs();
        File file = new File(folder, "slide_" + System.currentTimeMillis() + ".jpg");
        if (!writeJpeg(slide, file)) return null;
        dropOwnFile(path, false);
        return Uri.fromFile(file).toString();
    }

    public File outputFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                getString(R.string.app_name) + "/Images");
    }

    /** Deletes, off the UI thread, a file of the list that this screen wrote itself. */
    void dropOwnFile(String entry, boolean cropped) {
        Uri uri = Uri.parse(entry);
        if (!"file".equals(uri.getScheme())) return;
        File file = new File(uri.getPath());
        File folder = file.getParentFile();
        if (outputFolder().equals(folder) || getCacheDir().equals(folder)) {
            new Thread(cropped ? new DeleteFileTask(this, file.getName(), folder)
                    : new DeleteFileWorker(this, file.getName(), folder)).start();
        }
    }

    static boolean writeJpeg(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Reads an image given as a file path or as a URI; null when it can't be read. */
    public static Bitmap loadBitmap(Context context, String path) {
        try (InputStream in = new File(path).exists() ? new FileInputStream(path)
                : context.getContentResolver().openInputStream(Uri.parse(path))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Turns each page of a PDF into an image, counting the pages on the label as it goes. */
    public class PageCounter implements Runnable {
        public final Uri pdf;

        public PageCounter(Uri pdf) {
            this.pdf = pdf;
        }

        @Override
        public void run() {
            PdfiumCore core = new PdfiumCore(PresentationActivity.this);
            ArrayList<String> pages = new ArrayList<>();
            try (ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(pdf, "r")) {
                PdfDocument document = core.newDocument(fd, null);
                int total = core.getPageCount(document);
                int[] counter = {1};
                for (int i = 0; i < total; i++) {
                    runOnUiThread(new PageCountRunnable(this, pageLabel, counter, total));
                    core.openPage(document, i);
                    Size size = core.getPageSize(document, i);
                    Bitmap page = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
                    core.renderPageBitmap(document, page, i, 0, 0, size.getWidth(), size.getHeight(), false);
                    File file = new File(getCacheDir(), "page_" + System.currentTimeMillis() + "_" + i + ".jpg");
                    if (writeJpeg(page, file)) pages.add(Uri.fromFile(file).toString());
                }
                core.closeDocument(document);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(PresentationActivity.this, "Cannot open the PDF", Toast.LENGTH_SHORT).show());
            }
            runOnUiThread(() -> {
                imageList.addAll(pages);
                imageAdapter.notifyDataSetChanged();
                refreshPreview();
            });
        }
    }

    /** The strip of images; a tap makes one the current image. */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            ImageView thumbnail = new ImageView(parent.getContext());
            thumbnail.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            thumbnail.setPadding(4, 4, 4, 4);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(thumbnail) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView thumbnail = (ImageView) holder.itemView;
            thumbnail.setImageBitmap(loadBitmap(PresentationActivity.this, imageList.get(position)));
            thumbnail.setBackgroundColor(position == currentIndex ? Color.parseColor("#1F7A6E") : Color.TRANSPARENT);
            thumbnail.setOnClickListener(v -> {
                currentIndex = holder.getAdapterPosition();
                refreshPreview();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }
    }
}
