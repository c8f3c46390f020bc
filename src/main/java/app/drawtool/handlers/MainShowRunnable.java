/*
 * Runnable that makes the main activity's content layout visible when run, so showing it can be
 * scheduled as a task.
 */
package app.drawtool.handlers;

import android.view.View;

import com.talmera.drawtool.MainActivity;

public class MainShowRunnable implements Runnable {
    public final MainActivity activity;

    public MainShowRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.binding.contentLayout.setVisibility(View.VISIBLE);
    }
}
