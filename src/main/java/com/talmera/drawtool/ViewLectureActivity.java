/*
 * Plays one video, given as a file path or a URI, and shows its metadata below the player.
 * onCreate builds the view binding, picks the source from the "uri" extra or the intent data, and
 * wires the VideoView listeners. It then reads size, bitrate, date, type and title with
 * MediaMetadataRetriever and formats them through the helper methods. The activity serves as the
 * controller's player control through isPlaying, getPosition and seekTo. updateLayout sizes the
 * player from the stored dimensions and switches between a full-screen landscape view and a
 * portrait details view.
 */
package com.talmera.drawtool;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.VideoScreenBinding;
import handlers.UriPathHandler;
import views.ViewFinder;

public class ViewLectureActivity extends AppCompatActivity implements VideoControllerView.MediaPlayerControl {

    /**
     * Holds either a filesystem path or a URI string. Every place that opens it checks new
     * File(...).exists() to choose between the two forms.
     */
    public String videoUri = "";
    /**
     * Filled from the file name when one can be resolved, and otherwise stays "". It is handed to
     * the controller in onPrepared.
     */
    public String videoTitle = "";
    public VideoControllerView mediaController;
    public VideoScreenBinding binding;
    /**
     * Pixel size read from metadata. Both stay 0 if extraction fails, and then updateLayout takes
     * the fill-height branch because 0 > 0 is false.
     */
    public int videoWidth, videoHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_view_lecture, null, false);

        // look up every view of the layout; the first missing one is reported below
        int missingId;
        // Any break findViews jumps past setContentView and leaves binding null, while missingId
        // still names the view that was not found.
        findViews:
        {
            missingId = R.id.anchor;
            FrameLayout anchor = (FrameLayout) ViewFinder.findChildById(view, R.id.anchor);
            if (anchor == null) break findViews;
            missingId = R.id.bitrate;
            TextView bitrate = (TextView) ViewFinder.findChildById(view, R.id.bitrate);
            if (bitrate == null) break findViews;
            missingId = R.id.bottom;
            LinearLayout bottom = (LinearLayout) ViewFinder.findChildById(view, R.id.bottom);
            if (bottom == null) break findViews;
            missingId = R.id.container;
            RelativeLayout container = (RelativeLayout) ViewFinder.findChildById(view, R.id.container);
            if (container == null) break findViews;
            missingId = R.id.date;
            TextView date = (TextView) ViewFinder.findChildById(view, R.id.date);
            if (date == null) break findViews;
            missingId = R.id.divider;
            View divider = ViewFinder.findChildById(view, R.id.divider);
            if (divider == null) break findViews;
            missingId = R.id.format;
            TextView format = (TextView) ViewFinder.findChildById(view, R.id.format);
            if (format == null) break findViews;
            missingId = R.id.relativeLayout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findChildById(view, R.id.relativeLayout);
            if (relativeLayout == null) break findViews;
            missingId = R.id.res;
            TextView res = (TextView) ViewFinder.findChildById(view, R.id.res);
            if (res == null) break findViews;
            missingId = R.id.title;
            TextView title = (TextView) ViewFinder.findChildById(view, R.id.title);
            if (title == null) break findViews;
            missingId = R.id.videoSurface;
            VideoView videoSurface = (VideoView) ViewFinder.findChildById(view, R.id.videoSurface);
            if (videoSurface == null) break findViews;

            // The cast assumes the inflated root is a RelativeLayout. It becomes the activity's
            // content only after every view has been found.
            RelativeLayout root = (RelativeLayout) view;
            binding = new VideoScreenBinding(root, anchor, bitrate, bottom, container, date,
                    divider, format, relativeLayout, res, title, videoSurface);
            setContentView(root);
        }
        // binding is assigned only at the end of the block, so null here means a break fired.
        // getResourceName turns missingId into its full resource name for the message.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(missingId)));
        }

        videoUri = getIntent().getStringExtra("uri");

        // The extra is tried first, then the intent data. With neither (null or the text "null"),
        // a toast is shown and onCreate returns before any listener or source is set.
        if (videoUri == null || videoUri.toString().equals("null")) {
            Uri uri = getIntent().getData();
            if (uri == null || uri.toString().equals("null")) {
                Toast.makeText(this, "file not found", Toast.LENGTH_SHORT).show();
                return;
            } else {
                videoUri = "" + uri;
            }
        }


        // mediaController is created further down but before the source is set, so it exists by
        // the time this callback fires. The controller is bound to this activity and the anchor
        // frame only after the media is prepared, and then playback starts.
        binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p1) {
                mediaController.setMediaPlayer(ViewLectureActivity.this);
                mediaController.setAnchorView((FrameLayout) findViewById(R.id.anchor));
                mediaController.setTitle(videoTitle);
                binding.videoView.start();
            }
        });

        binding.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                // Tapping the container toggles the controller according to its showing flag.
                if (mediaController.showing) mediaController.hide();
                else mediaController.show(6000);
            }
        });

        binding.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int arg1, int arg2) {
                Toast.makeText(ViewLectureActivity.this, "Error: Can't Play", Toast.LENGTH_SHORT).show();
                // Returning false leaves the error to VideoView's default handling after the
                // toast.
                return false;
            }
        });

        // here we create a mediacontroller for mediaplayer
        mediaController = new VideoControllerView(ViewLectureActivity.this);
        // Passing null removes VideoView's built-in controller, so only the custom
        // VideoControllerView is used.
        binding.videoView.setMediaController(null);
        // Setting the source starts asynchronous preparation, which ends in the onPrepared
        // callback above.
        if (new File(videoUri).exists()) binding.videoView.setVideoPath(videoUri);
        else binding.videoView.setVideoURI(Uri.parse(videoUri));

        String videoPath = videoUri;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            if (new File(videoPath).exists()) retriever.setDataSource(videoPath);
            else retriever.setDataSource(this, Uri.parse(videoPath));
            // initializing objects for metadata
            String bitrate, date;
            float size = 0;
            String mimeType = null;

            // fetching all the metadata
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String captureFrameRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            Log.w("TAG", "CAPTURE_FRAMERATE : " + captureFrameRate);
            date = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
            mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            // Size and title come from the file directly, or from a path that UriPathHandler
            // resolves from the URI. If that path does not exist either, size stays 0 and the
            // title keeps its previous value.
            if (new File(videoUri).exists()) {
                size = new File(videoUri).length();
                videoTitle = new File(videoUri).getName();
            } else {
                String resolvedPath = new UriPathHandler(this).getPath(Uri.parse(videoUri));
                if (new File(resolvedPath).exists()) {
                    String namePath = new UriPathHandler(this).getPath(Uri.parse(videoUri));
                    videoTitle = new File(namePath).getName();
                    String sizePath = new UriPathHandler(this).getPath(Uri.parse(videoUri));
                    size = new File(sizePath).length();
                }
            }

            // formatDate yields "N/A" when the date matches neither of its patterns.
            binding.subtitleText.setText("Date: " + formatDate(date) + "  Type: " + mimeType);

            mediaController.setTitle(videoTitle);

            // getFrameRate opens the source again with its own MediaExtractor, separate from the
            // retriever.
            binding.descriptionText.setText("Average Frame Rate : " + getFrameRate() +
                    " Fps (it may not be constant)");

            binding.categoryText.setText("Resolution: " + videoWidth + " W : " + videoHeight + " H" +
                    "   Size: " + formatSize(size));

            // formatBitrate throws on a missing bitrate. The catch below absorbs it and leaves
            // this text unset.
            binding.titleText.setText("Average BitRate: " + formatBitrate(bitrate));

        } catch (Exception e) {
            release(retriever);
            e.printStackTrace();
        }
        release(retriever);
    }

    // release() declares IOException on newer platforms
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the compact pattern with a literal T first, then a space-separated year, month and
     * day. Either match is printed as full month name, day and year in the default locale. A null
     * or unparsable input fails both attempts and returns "N/A".
     */
    public static String formatDate(String dateStr)
    {
        String d;
        try {
            final String PATTERN = "yyyyMMdd'T'HHmmss";
            SimpleDateFormat sdf = new SimpleDateFormat(PATTERN, Locale.getDefault());
            Date date = sdf.parse(dateStr);

            final String OUT_PATTERN = "MMMM dd, yyyy";
            SimpleDateFormat frmt = new SimpleDateFormat(OUT_PATTERN, Locale.getDefault());
            d = frmt.format(date);
        } catch (Exception e) {
            Log.w("TAG", "error parsing date: ", e);
            try {
                final String PATTERN = "yyyy MM dd";
                SimpleDateFormat sdf = new SimpleDateFormat(PATTERN, Locale.getDefault());
                Date date = sdf.parse(dateStr);

                final String OUT_PATTERN = "MMMM dd, yyyy";
                SimpleDateFormat frmt = new SimpleDateFormat(OUT_PATTERN, Locale.getDefault());
                d = frmt.format(date);
            } catch (Exception e2) {
                Log.e("TAG", "error parsing date: ", e2);
                d = "N/A";
            }
        }
        return d;
    }

    @Override
    public boolean isLandscape()
    {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isPlaying() {
        return binding.videoView.isPlaying();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            updateLayout();
        }
    }

    public final void updateLayout()
    {
        ViewGroup.LayoutParams lp = binding.videoView.getLayoutParams();
        // A wider-than-tall video fills the width and wraps its height, and any other video fills
        // the height. For example, 1920x1080 gets MATCH_PARENT width and 720x1280 gets
        // MATCH_PARENT height.
        if (videoWidth >videoHeight){
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        int orientation = this.getResources().getConfiguration().orientation;
        // Landscape hides the status and navigation bars with immersive flags, centres the video
        // on black and hides the details panel. Portrait restores a white, top-aligned layout with
        // the details panel and keeps only the status bar hidden.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){

            binding.parentLayout.setBackgroundColor(Color.BLACK);
            binding.parentLayout.setGravity(Gravity.CENTER);

            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            binding.contentLayout.setVisibility(View.GONE);
        } else {

            binding.parentLayout.setBackgroundColor(Color.WHITE);
            binding.parentLayout.setGravity(Gravity.TOP);
            Log.w(" showSytemUI ", "H: "+binding.videoView.getHeight());
            Log.w(" showSytemUI ", "W: "+binding.videoView.getWidth());
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    );
            binding.contentLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    @Override
    public int getPosition()
    {
        return binding.videoView.getCurrentPosition();
    }


    @Override
    public void seekTo(int pos)
    {
        binding.videoView.seekTo(pos);
    }

    /**
     * Divides by 1000 twice at most. 2500000 gives 2500, which is over 1000 and so becomes "2.5
     * Mbps". 800000 gives "800 Kbps". The "##.#" pattern keeps at most one decimal digit.
     */
    public final String formatBitrate(String bitrateStr) {
        String bitrate;
        DecimalFormat df = new DecimalFormat("##.#");
        float kbs = ((float) (Float.parseFloat(bitrateStr) / 1000));
        if (kbs > 1000) {
            kbs = kbs / 1000;
            bitrate = df.format(kbs) + " Mbps";
        } else {
            bitrate = df.format(kbs) + " Kbps";
        }
        return bitrate;
    }

    /**
     * Takes a byte count. 5242880 / 1024 = 5120, which is at least 1024, so it becomes 5 and then
     * "5 MB". 300000 / 1024 ≈ 292.97, which the int cast truncates to "292 Kb". GB is reached only
     * when the MB value is at least 1024.
     */
    public final String formatSize(float si) {
        String result;
        DecimalFormat df = new DecimalFormat("##.#");

        Log.w("TAG", "Size : " + si);
        si /= 1024;
        if (si >= 1024) {
            si /= 1024;
            if (si >= 1024) {
                si /= 1024;
                result = df.format(si) + " GB";
            } else {
                result = df.format(si) + " MB";
            }
        } else {
            result = (int) si + " Kb";
        }
        return result;
    }

    /**
     * Scans every track, and a later video track with KEY_FRAME_RATE overrides an earlier one. A
     * frameRate of 0 (no video track, no rate key, or a failure) returns "N/A".
     */
    public final String getFrameRate() {
        MediaExtractor extractor = new MediaExtractor();
        int frameRate = 0;
        try {
            // use the file path when it exists, otherwise treat the string as a URI
            if (new File(videoUri).exists()) extractor.setDataSource(videoUri);
            else extractor.setDataSource(this, Uri.parse(videoUri), null);
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);

                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the extractor is always released before the
            // result is built.
            extractor.release();
        }
        if (frameRate == 0)
            return "N/A";
        else
            return frameRate + "";
    }
}
