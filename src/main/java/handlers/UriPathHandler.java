package handlers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Finds the file path behind a file or content URI. */
public final class UriPathHandler {
    public final Context context;

    public UriPathHandler(Context context) {
        this.context = context;
    }

    /**
     * A file URI gives its path; a content URI gives the file the media store keeps for it.
     * Anything else gives the URI's own path, or "" when it has none.
     */
    public String getPath(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null) return path;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return uri.getPath() == null ? "" : uri.getPath();
    }
}
