package app.drawtool.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/** Logs each file that the media scanner has indexed. */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final ScanCompletedListener INSTANCE = new ScanCompletedListener();

    private ScanCompletedListener() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("TAG", "Scanned " + path + " -> " + uri);
    }
}
