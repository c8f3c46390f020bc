// Stand-in for CropImageActivity of com.theartofdev.edmodo:android-image-cropper, which no registry
// here serves. It shows the image given under "CROP_IMAGE_EXTRA_SOURCE" with a crop rect: fixed to
// the options' aspect ratio (dragging moves it) or free (dragging draws it). "Crop" writes the cut
// out part as a JPEG in the cache folder and returns its file URI as the result's data.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    public Bitmap bitmap;
    public CropImageOptions options;
    /** The crop rect in the bitmap's pixels. */
    public final Rect crop = new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            Toast.makeText(this, "Cannot open the image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (options.fixAspectRatio) {
            int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * options.aspectRatioX / options.aspectRatioY);
            int height = width * options.aspectRatioY / options.aspectRatioX;
            crop.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        }
        // The screen holds only Cancel and Crop buttons, while the library's activity also offers
        // rotate and flip actions in its menu.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finish());
        Button done = new Button(this);
        done.setText("Crop");
        done.setOnClickListener(v -> cropAndFinish());
        buttons.addView(cancel);
        buttons.addView(done);
        root.addView(new CropView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void cropAndFinish() {
        Bitmap result = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, options.outputCompressQuality, out);
        } catch (IOException e) {
            Toast.makeText(this, "Cannot write the image", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    /** Draws the image fitted to the view, darkens what lies outside the crop rect. */
    class CropView extends View {
        private final Paint paint = new Paint();
        private final RectF shown = new RectF();
        private float downX, downY;

        CropView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            shown.set(0, 0, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, null, shown, null);
            RectF rect = new RectF(crop.left * scale, crop.top * scale, crop.right * scale, crop.bottom * scale);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(options.backgroundColor);
            canvas.drawRect(0, 0, shown.right, rect.top, paint);
            canvas.drawRect(0, rect.bottom, shown.right, shown.bottom, paint);
            canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
            canvas.drawRect(rect.right, rect.top, shown.right, rect.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(options.borderLineColor);
            canvas.drawRect(rect, paint);
            paint.setColor(options.borderCornerColor);
            // Only two corners get a mark, each a single point, while the library draws short
            // corner lines at all four corners of the crop window.
            canvas.drawPoint(rect.left, rect.top, paint);
            canvas.drawPoint(rect.right, rect.bottom, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float scale = shown.width() / bitmap.getWidth();
            int x = Math.max(0, Math.min(bitmap.getWidth(), (int) (event.getX() / scale)));
            int y = Math.max(0, Math.min(bitmap.getHeight(), (int) (event.getY() / scale)));
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = x;
                downY = y;
            } else if (options.fixAspectRatio) {
                int dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, (int) (x - downX)));
                int dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, (int) (y - downY)));
                crop.offset(dx, dy);
                downX += dx;
                downY += dy;
            } else if (x != (int) downX && y != (int) downY) {
                crop.set((int) Math.min(downX, x), (int) Math.min(downY, y), (int) Math.max(downX, x), (int) Math.max(downY, y));
            }
            invalidate();
            return true;
        }
    }
}
