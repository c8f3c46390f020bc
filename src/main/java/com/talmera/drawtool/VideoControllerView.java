package com.talmera.drawtool;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Playback controls that sit at the bottom of an anchor view: the title, the play state and two
 * buttons that seek ten seconds back or forward. It works only through MediaPlayerControl.
 */
public class VideoControllerView extends LinearLayout {

    public interface MediaPlayerControl {
        boolean isLandscape();

        boolean isPlaying();

        int getPosition();

        void seekTo(int pos);
    }

    public static final int SEEK_STEP_MS = 10000;

    public boolean showing = false;
    private MediaPlayerControl player;
    private final TextView titleView;
    private final TextView stateView;
    private final Runnable hideRunnable = this::hide;

    public VideoControllerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(seekButton(context, "-10s", -SEEK_STEP_MS));
        buttons.addView(seekButton(context, "+10s", SEEK_STEP_MS));
        addView(titleView);
        addView(stateView);
        addView(buttons);
        setVisibility(GONE);
    }

    private Button seekButton(Context context, String text, int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            player.seekTo(Math.max(0, player.getPosition() + step));
            show(3000);
        });
        return button;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    /** Puts the controller at the bottom of the anchor, hidden until shown. */
    public void setAnchorView(FrameLayout anchor) {
        if (getParent() == null) {
            anchor.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the controller and hides it again after timeoutMs. */
    public void show(int timeoutMs) {
        if (player != null) {
            stateView.setText(player.isPlaying() ? "Playing" : "Paused");
            // in landscape the video fills the screen, so the title gives it the room
            titleView.setVisibility(player.isLandscape() ? GONE : VISIBLE);
        }
        setVisibility(VISIBLE);
        showing = true;
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, timeoutMs);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
        showing = false;
    }
}
