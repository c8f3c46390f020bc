/*
 * Wraps a MainActivity so code that takes an ActivityCallback, such as the link dialog handler,
 * can reach that activity.
 */
package app.drawtool.handlers;

import com.talmera.drawtool.MainActivity;

import callbacks.ActivityCallback;

public class MainActivityCallback implements ActivityCallback {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
