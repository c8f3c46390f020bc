/*
 * Click handler for the PresentationActivity controls, chosen by an action code. The activity's
 * imageList of URI strings and its currentIndex are the state these handlers share. Code 0 starts
 * recording with the list. Code 1 replaces the current image with a processed copy. Code 2 removes
 * the current image. Code 3 and the default start a crop of the current image. After each list
 * change the adapter is notified and refreshPreview is called, so the thumbnail strip and the
 * preview stay in step with imageList.
 */
package app.drawtool.handlers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talmera.drawtool.PresentationActivity;
import com.talmera.drawtool.R;
import com.talmera.drawtool.RecordingActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

public final class PresentationClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. 0 to 3 are explicit, and any other value crops without a
     * fixed aspect ratio.
     */
    public final int action;
    public final PresentationActivity activity;

    @Override
    public final void onClick(View view) {
        switch (action) {
            // RecordingActivity gets the whole list under the "list" extra. With an empty list it
            // shows a toast instead and starts nothing.
            case 0: {
                PresentationActivity presentationActivity = activity;
                if (presentationActivity.imageList.size() > 0) {
                    Intent intent = new Intent(presentationActivity, RecordingActivity.class);
                    intent.putStringArrayListExtra("list", presentationActivity.imageList);
                    presentationActivity.startActivity(intent);
                    return;
                }
                Toast.makeText(presentationActivity, "No Images Selected", Toast.LENGTH_SHORT).show();
                return;
            }
            // It does nothing when the list is empty, and processes the image only when
            // write-storage permission is already granted.
            case 1: {
                PresentationActivity presentationActivity2 = activity;
                if (presentationActivity2.imageList.size() != 0) {
                    if (ContextCompat.checkSelfPermission(presentationActivity2, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        String processedPath = presentationActivity2.processImage(presentationActivity2.imageList.get(presentationActivity2.currentIndex));
                        // processImage returns null on no result, and then the list stays
                        // unchanged. Otherwise the new path takes the old entry's place at the
                        // same index, so the order and currentIndex stay valid.
                        if (processedPath != null) {
                            presentationActivity2.imageList.remove(presentationActivity2.currentIndex);
                            Log.w("TAG", "Uri2 : "+processedPath);
                            presentationActivity2.imageList.add(presentationActivity2.currentIndex, processedPath);
                            presentationActivity2.refreshPreview();
                            presentationActivity2.imageAdapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    // When permission is missing it only requests it, with request code 0. The
                    // user has to tap again once it is granted.
                    ActivityCompat.requestPermissions(presentationActivity2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                    return;
                }
                return;
            }
            // currentIndex must be a valid index into imageList here. After removal, later items
            // shift down one place.
            case 2: {
                PresentationActivity presentationActivity3 = activity;
                presentationActivity3.imageList.remove(presentationActivity3.currentIndex);
                presentationActivity3.imageAdapter.notifyDataSetChanged();
                presentationActivity3.refreshPreview();
                return;
            }
            case 3: {
                PresentationActivity presentationActivity4 = activity;
                // Entries in imageList are URI strings, so each is parsed back to a Uri for the
                // crop screen.
                Uri parse = Uri.parse(presentationActivity4.imageList.get(presentationActivity4.currentIndex));
                // These options match the default case but fix the aspect ratio to 16:9. The
                // result comes back to onActivityResult with request code 203, and the extra keys
                // must match what CropImageActivity reads.
                CropImageOptions options = new CropImageOptions();

                options.Q = true;
                options.S = true;
                options.j = true;
                options.fixAspectRatio = true;
                options.aspectRatioX = 16;
                options.aspectRatioY = 9;
                options.fixAspectRatio = true;
                options.backgroundColor = Color.parseColor("#44ffffff");
                options.outputCompressQuality = 100;
                options.x = R.color.colorAccent;
                options.borderCornerColor = Color.RED;
                options.borderLineColor = Color.BLUE;
                options.validate();
                options.validate();
                // The source Uri and options are nested in one Bundle under
                // CROP_IMAGE_EXTRA_BUNDLE rather than put directly on the intent.
                Intent intent2 = new Intent();
                intent2.setClass(presentationActivity4, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", parse);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent2.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                presentationActivity4.startActivityForResult(intent2, 203);
                return;
            }
            // Free crop with the same settings as code 3 but no fixed aspect ratio. The result
            // also returns with request code 203.
            default: {
                PresentationActivity presentationActivity5 = activity;
                Uri parse2 = Uri.parse(presentationActivity5.imageList.get(presentationActivity5.currentIndex));
                CropImageOptions options = new CropImageOptions();

                options.Q = true;
                options.S = true;
                options.j = true;
                options.backgroundColor = Color.parseColor("#44ffffff");
                options.outputCompressQuality = 100;
                options.x = R.color.colorAccent;
                options.borderCornerColor = Color.RED;
                options.borderLineColor = Color.BLUE;
                options.validate();
                options.validate();
                Intent intent3 = new Intent();
                intent3.setClass(presentationActivity5, CropImageActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("CROP_IMAGE_EXTRA_SOURCE", parse2);
                bundle2.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent3.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle2);
                presentationActivity5.startActivityForResult(intent3, 203);
                return;
            }
        }
    }

    /**
     * Stores the code and activity only. Nothing is checked here, so an unknown code reaches the
     * default crop branch.
     */
    public PresentationClickListener(PresentationActivity presentationActivity, int i) {
        this.action = i;
        this.activity = presentationActivity;
    }
}
