package recording;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

/**
 * One recording of a screen. Executing it prepares the recorder off the UI thread, then asks the
 * system for the screen with its capture intent; the screen's onActivityResult hands the answer
 * to onCaptureResult. Each screen says through the four hooks how it looks when the recording
 * starts, when it is paused and asks to stop or resume, when it is saved and when it fails.
 */
public abstract class ScreenRecordTask<A extends Activity> extends AsyncTask<Void, Void, Exception> {
    public final A activity;
    public final int requestCode;
    public final ScreenRecorder recorder;

    protected ScreenRecordTask(A activity, RecordingSettings settings, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.recorder = new ScreenRecorder(settings);
    }

    protected abstract void onStarted();

    protected abstract void onPausedAsk();

    protected abstract void onSaved();

    protected abstract void onFailed();

    @Override
    protected Exception doInBackground(Void... params) {
        try {
            recorder.prepare();
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception error) {
        if (error != null) {
            error.printStackTrace();
            onFailed();
            return;
        }
        MediaProjectionManager manager = activity.getSystemService(MediaProjectionManager.class);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), requestCode);
    }

    /** Starts recording with the screen the user gave, or gives up when it was refused. */
    public void onCaptureResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            onFailed();
            return;
        }
        MediaProjectionManager manager = activity.getSystemService(MediaProjectionManager.class);
        recorder.start(manager.getMediaProjection(resultCode, data),
                activity.getResources().getDisplayMetrics().densityDpi);
        onStarted();
    }

    public void pause() {
        recorder.pause();
        onPausedAsk();
    }

    public void stop() {
        recorder.stop();
        onSaved();
    }

    /** Runs a screen's recording timer: "start", "pause", "resume", anything else stops it. */
    public static void showState(Chronometer timer, String state) {
        switch (state) {
            case "start":
                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();
                timer.setVisibility(View.VISIBLE);
                break;
            case "pause":
                timer.setTag(SystemClock.elapsedRealtime() - timer.getBase());
                timer.stop();
                break;
            case "resume":
                // a recording resumed without a pause keeps its time
                if (timer.getTag() instanceof Long) {
                    timer.setBase(SystemClock.elapsedRealtime() - (Long) timer.getTag());
                }
                timer.start();
                break;
            default:
                timer.stop();
                timer.setVisibility(View.INVISIBLE);
        }
    }
}
