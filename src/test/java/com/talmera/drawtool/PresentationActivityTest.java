/*
 * Robolectric tests for PresentationActivity, run with native graphics so that decoded bitmaps and
 * rendered pages have real pixels. withImages drives the real pick flow. It opens the activity
 * from the main menu, taps pickImages in the latest dialog, answers the started picker with a
 * ClipData of image URIs and lets the main looper run. The tests then read imageList,
 * currentIndex, preview and pageLabel after several actions: picking images or a PDF, cropping
 * through a real CropImageActivity, processing into a slide, removing images and starting
 * RecordingActivity with the list.
 */
package com.talmera.drawtool;

import static com.talmera.drawtool.Host.app;
import static com.talmera.drawtool.Host.await;
import static com.talmera.drawtool.Host.fromMenu;
import static com.talmera.drawtool.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationActivityTest {

    /**
     * Writes a solid red image of the given width and height into the cache directory and returns
     * its file URI as a string, which is the form the picker result carries.
     */
    private static String image(String name, int width, int height) throws Exception {
        return Uri.fromFile(Host.image(new File(app().getCacheDir(), name), width, height, Color.RED)).toString();
    }

    /** The presentation from the main screen with the images picked in its picker. */
    private static PresentationActivity withImages(String... images) {
        PresentationActivity presentation = fromMenu(R.id.presentation, PresentationActivity.class);
        // The activity shows a dialog when opened, and pickImages in it starts the image picker.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pickImages).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(presentation).getNextStartedActivityForResult();
        // Image picks use request code 1, and the wrapped picker intent must allow multiple
        // selection.
        assertEquals(1, picker.requestCode);
        assertTrue(((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        // The first URI creates the clip and each further one is added as an item, so images needs
        // at least one entry or images[0] throws.
        ClipData clip = ClipData.newRawUri("images", Uri.parse(images[0]));
        for (int i = 1; i < images.length; i++) clip.addItem(new ClipData.Item(Uri.parse(images[i])));
        result.setClipData(clip);
        shadowOf(presentation).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Idling the main looper lets any work the result posted finish before the caller checks
        // the list or the preview.
        shadowOf(Looper.getMainLooper()).idle();
        return presentation;
    }

    private static Bitmap shown(ImageView view) {
        // Expects the view to hold a BitmapDrawable; any other drawable makes the cast throw
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void pickedImagesFillTheListAndThePreview() throws Exception {
        // The two images differ in width (40 and 30), so the preview's width tells which one is
        // shown.
        PresentationActivity presentation = withImages(image("a.png", 40, 30), image("b.png", 30, 40));
        assertEquals(2, presentation.imageList.size());
        assertEquals(40, shown(presentation.preview).getWidth());
        RecyclerView strip = presentation.findViewById(R.id.imageStrip);
        assertEquals(2, strip.getChildCount());
        // Tapping the second strip item makes it current, which gives currentIndex 1 and a 30-wide
        // preview.
        strip.getChildAt(1).performClick();
        assertEquals(1, presentation.currentIndex);
        assertEquals(30, shown(presentation.preview).getWidth());
    }

    @Test
    public void aPickedPdfBecomesOneImageAPageWhileThePagesAreCounted() throws Exception {
        PresentationActivity presentation = fromMenu(R.id.presentation, PresentationActivity.class);
        // pickPdf, in the same dialog, starts a picker under PICK_PDF_REQUEST_CODE rather than 1.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pickPdf).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(presentation).getNextStartedActivityForResult();
        assertEquals(PresentationActivity.PICK_PDF_REQUEST_CODE, picker.requestCode);
        Uri pdf = Uri.fromFile(Host.pdf(new File(app().getCacheDir(), "talk.pdf"), 3));
        shadowOf(presentation).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(pdf));
        // Each PDF page becomes one imageList entry. The wait ends when all 3 are present, and the
        // label then reads "3/3 Pages" with no toast shown.
        await(() -> presentation.imageList.size() == 3);
        assertEquals("3/3 Pages", presentation.pageLabel.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        Bitmap page = shown(presentation.preview);
        // The preview holds a rendered page, expected white at the corner pixel (5, 5) and black
        // at one third of the width and three quarters of the height.
        assertEquals(Color.WHITE, page.getPixel(5, 5));
        assertEquals(Color.BLACK, page.getPixel(page.getWidth() / 3, page.getHeight() * 3 / 4));
    }

    /**
     * Runs one crop round trip. The button starts CropImageActivity for result; the test builds
     * that activity from the same intent, crops without moving its window and feeds its result
     * intent back. It returns the bitmap that imageList.get(0) then points to.
     */
    private static Bitmap cropped(PresentationActivity presentation, int button) {
        presentation.findViewById(button).performClick();
        // peek reads the started intent without taking it out of the queue.
        Intent crop = shadowOf(presentation).peekNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.cropAndFinish();
        shadowOf(presentation).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        return PresentationActivity.loadBitmap(presentation, presentation.imageList.get(0));
    }

    @Test
    public void bothCropsReplaceTheCurrentImage() throws Exception {
        // For a square 320x320 image, the 16:9 crop keeps the full width and 320 x 9 / 16 = 180
        // rows.
        PresentationActivity presentation = withImages(image("a.png", 320, 320));
        Bitmap wide = cropped(presentation, R.id.crop169);
        assertEquals(320, wide.getWidth());
        assertEquals(180, wide.getHeight());
        // The free crop then runs on the already cropped image, and the test expects it to come
        // back unchanged at 320x180.
        Bitmap free = cropped(presentation, R.id.cropFree);
        assertEquals(320, free.getWidth());
        assertEquals(180, free.getHeight());
        // Both crops replace the current entry rather than adding a new one.
        assertEquals(1, presentation.imageList.size());
    }

    @Test
    public void processMakesASlideWhenStorageIsGrantedAndElseAsksForIt() throws Exception {
        PresentationActivity presentation = withImages(image("a.png", 100, 100));
        String picked = presentation.imageList.get(0);
        // Without WRITE_EXTERNAL_STORAGE, process only requests it and leaves the picked entry as
        // it was.
        presentation.findViewById(R.id.process).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(presentation).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(picked, presentation.imageList.get(0));

        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once storage is granted, process replaces the entry with a file in
        // Host.folder("Images"). That file is a 1920x1080 slide, white at the left edge (10, 540)
        // and red at the centre (960, 540), where the red image lies.
        presentation.findViewById(R.id.process).performClick();
        File slide = new File(Uri.parse(presentation.imageList.get(0)).getPath());
        assertEquals(Host.folder("Images"), slide.getParentFile());
        Bitmap made = PresentationActivity.loadBitmap(presentation, slide.getPath());
        assertEquals(1920, made.getWidth());
        assertEquals(1080, made.getHeight());
        assertEquals(Color.WHITE, made.getPixel(10, 540));
        assertTrue(Host.isRed(made.getPixel(960, 540)));
    }

    @Test
    public void removeDropsTheCurrentImageAndWithNoneLeftRemoveAndCropDoNothing() throws Exception {
        PresentationActivity presentation = withImages(image("a.png", 10, 10), image("b.png", 20, 20));
        // Removing the first of two images leaves the 20-wide one current in the preview.
        presentation.findViewById(R.id.remove).performClick();
        assertEquals(1, presentation.imageList.size());
        assertEquals(20, shown(presentation.preview).getWidth());
        Host.tap(presentation.findViewById(R.id.remove));
        assertTrue(presentation.imageList.isEmpty());
        // With the list empty, remove, crop169 and cropFree must all be disabled, and tapping them
        // must leave the list empty.
        for (int button : new int[]{R.id.remove, R.id.crop169, R.id.cropFree}) {
            assertFalse(presentation.findViewById(button).isEnabled());
            Host.tap(presentation.findViewById(button));
        }
        assertTrue(presentation.imageList.isEmpty());
    }

    @Test
    public void recordingStartsOnTheWhiteboardWithTheImagesOrSaysThereAreNone() throws Exception {
        PresentationActivity empty = fromMenu(R.id.presentation, PresentationActivity.class);
        // With nothing picked, record shows "No Images Selected" instead of opening the
        // whiteboard.
        empty.findViewById(R.id.record).performClick();
        assertEquals("No Images Selected", ShadowToast.getTextOfLatestToast());

        PresentationActivity presentation = withImages(image("a.png", 40, 30), image("b.png", 30, 40));
        presentation.findViewById(R.id.record).performClick();
        // With images, record opens RecordingActivity, whose pager gets one page per image.
        RecordingActivity board = next(presentation, RecordingActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, board.binding.pager.getAdapter().getItemCount());
        // The whiteboard counter counts from 1 ("1/2"), unlike PdfActivity's "0/3 Pages".
        assertEquals("1/2", board.binding.pageCounter.getText().toString());
        // The pager's first child is cast to its inner RecyclerView. That RecyclerView's first
        // child is the ImageView of page one, which must show the 40-wide first image.
        RecyclerView pages = (RecyclerView) board.binding.pager.getChildAt(0);
        assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());
        assertEquals(40, shown((ImageView) pages.getChildAt(0)).getWidth());
    }
}
