/*
 * Shared helpers for the Robolectric tests. They drive the main looper, make files under the
 * DrawTool folder in public DCIM storage, start activities the way the app would, and feed them
 * taps, keys and dialog answers. Three shadows replace Android parts the host runs without: a
 * projection manager that hands out a bare MediaProjection, a projection whose virtual display is
 * null and whose stop does nothing, and a recorder whose resume throws. A recording test answers
 * the capture request with capture, which waits for that request to appear before sending the
 * result.
 */
package com.talmera.drawtool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** What the tests share: the host's clock and threads, files made for a test, the capture device. */
final class Host {
    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Lets the main looper, animations and background work run for a while. */
    static void run(long millis) {
        // Advances in 100 ms steps, so the time is rounded up to the next step: 250 runs three
        // steps, 300 ms in all, and 0 runs none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until the condition holds, giving background threads the time. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 400 rounds with a 25 ms sleep each, about ten seconds of waiting. It returns
        // either way, so the caller's own assertion reports a condition that never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle runs whatever the final round's background work posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File folder(String name) {
        // With an empty name this is the DrawTool folder itself; mkdirs leaves an existing folder
        // as it is.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "DrawTool/" + name);
        folder.mkdirs();
        return folder;
    }

    static File pdf(File file, int pages) throws Exception {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    // Each page gets one filled square, 200 by 200 points at (100,100), so every
                    // page has visible content.
                    content.addRect(100, 100, 200, 200);
                    content.fill();
                }
            }
            document.save(file);
        }
        return file;
    }

    static File image(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup takes the activity through create, start and resume, so it is ready for input.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity that the last start asked for, started as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it from the shadow's queue, so the next call sees the start
        // after it. Building with the intent hands its extras to the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A screen from the main screen's menu. */
    static <T extends Activity> T fromMenu(int item, Class<T> type) {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(item);
        return next(main, type);
    }

    /** Answers the screen capture request of a recording that was just started. */
    static void capture(Activity activity) throws InterruptedException {
        // A one-element array, because the lambda can't assign a local variable.
        ShadowActivity.IntentForResult[] capture = new ShadowActivity.IntentForResult[1];
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // Each poll consumes one started-for-result intent. Only the one aimed at the screen
            // capture component is kept; the others are dropped.
            if (next != null && next.intent.getComponent().getClassName().contains("MediaProjection")) capture[0] = next;
            return capture[0] != null;
        });
        // The request's own intent doubles as the result data, which the shadow projection manager
        // ignores.
        shadowOf(activity).receiveResult(capture[0].intent, Activity.RESULT_OK, capture[0].intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps stop or resume in the dialog that a paused recording shows. */
    static void answer(int button) {
        // Idling first lets the dialog be shown before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of the view, scrolled onto the screen, given to its window. */
    static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Aims at the middle in window coordinates: a 100 by 40 view at (20,300) is tapped at
        // (70,320).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, a short press. Both events go to
        // the root, so parent views see the touch too.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps each colour of the row, whole on one line, and checks that it became the pen's colour. */
    static void tapEachColour(ViewGroup colours, Supplier<String> penColor) {
        for (int i = 0; i < colours.getChildCount(); i++) {
            assertEquals(1, ((TextView) colours.getChildAt(i)).getLineCount());
            tap(colours.getChildAt(i));
            // A colour view's tag holds the value the pen takes.
            assertEquals(colours.getChildAt(i).getTag(), penColor.get());
        }
    }

    /** The system's Back key. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int resourceOf(android.graphics.drawable.Drawable drawable) {
        // The resource id the drawable was inflated from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static boolean isRed(int pixel) {
        // Loose thresholds, so scaled or blended reds still count: a pixel with red 224 and green
        // and blue 16 passes.
        return Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80;
    }

    /** The capture device the host lacks: a screen projection that mirrors into nothing. */
    @Implements(MediaProjectionManager.class)
    public static class ShadowCapture {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            return Shadow.newInstanceOf(MediaProjection.class);
        }
    }

    /** A recorder that can't resume. */
    @Implements(MediaRecorder.class)
    public static class ShadowStuckRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void resume() {
            throw new IllegalStateException("cannot resume");
        }
    }

    @Implements(MediaProjection.class)
    public static class ShadowProjection {
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // With a null display, ScreenRecorder.release skips releasing it.
            return null;
        }

        @Implementation
        protected void stop() {
        }
    }
}
