package com.talmera.drawtool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.k0_2;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.e_2;

/**
 * Settings screen that shows SettingsFragment as its whole content and adds a help menu.
 */
public class SettingsActivity extends e.h_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(s()!=null) {
            s().c(true);
        }
        // The activity sets no layout of its own; the fragment is put straight into the
        // android.R.id.content container.
        c0_2 icicle = o();
        k0_2 transaction = new androidx.fragment.app.b_2(icicle);
        transaction.e(android.R.id.content, new SettingsFragment());
        transaction.c();
    }

    /**
     * Loads R.xml.pref_main and sets up the six audio and video list preferences. It stores itself
     * in field g of each preference it finds.
     */
    public static class SettingsFragment extends androidx.preference.b_2 implements Preference.d_2 {

        public ListPreference audioSourcePref;
        public ListPreference audioQualityPref;
        public ListPreference videoEncoderPref;
        public ListPreference videoResolutionPref;
        public ListPreference videoFpsPref;
        public ListPreference videoBitratePref;

        public SettingsFragment() {
        }

        @Override
        public void J(Bundle savedInstanceState) {
            // The check below throws if W is still null, so this super call has to stay first.
            super.J(savedInstanceState);
            Context context = l();
            e_2 preferenceManager = this.W;
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            } else {
                PreferenceScreen preferenceScreen = preferenceManager.g;
                preferenceManager.e = true;
                e_2 preferenceManager1 = preferenceManager;
                q1.e_2 inflater = new q1.e_2(context, preferenceManager1);
                XmlResourceParser parser = context.getResources().getXml(R.xml.pref_main);
                Preference preference;
                // The parser is closed in finally, so it is released even when inflation throws.
                try {
                    preference = inflater.c(parser, preferenceScreen);
                } finally {
                    parser.close();
                }
                // The cast needs the root element of pref_main to be a PreferenceScreen; any other
                // root throws ClassCastException.
                PreferenceScreen screen = (PreferenceScreen) preference;
                screen.y(preferenceManager1);
                SharedPreferences.Editor editor = preferenceManager1.d;
                if (editor != null) {
                    editor.apply();
                }

                // Field e is true only while the XML is inflated and the editor applied, and is
                // set back to false here.
                preferenceManager.e = false;
                PreferenceScreen oldScreen = this.W.g;
                // Only a different screen takes the place of the old one; the same instance is
                // left as it is.
                if (screen != oldScreen) {
                    if (oldScreen != null) {
                        oldScreen.B();
                    }

                    this.W.g = screen;
                    this.Y = true;
                    // At most one message with what 1 stays queued; a repeat call while one is
                    // pending sends nothing.
                    if (this.Z && !this.b0.hasMessages(1)) {
                        this.b0.obtainMessage(1).sendToTarget();
                    }
                }

                // Each lookup can return null when the key is missing from the XML, so g is set
                // only on preferences that were found.
                audioSourcePref = (ListPreference) b(C(R.string.key_audio_source));
                if (audioSourcePref != null)
                    audioSourcePref.g = this;
                audioQualityPref = (ListPreference) b(C(R.string.key_audio_quality));
                if (audioQualityPref != null)
                    audioQualityPref.g = this;
                videoEncoderPref = (ListPreference) b(C(R.string.key_video_encoder));
                if (videoEncoderPref != null)
                    videoEncoderPref.g = this;
                videoResolutionPref = (ListPreference) b(C(R.string.key_video_resolution));
                if (videoResolutionPref != null)
                    videoResolutionPref.g = this;
                videoFpsPref = (ListPreference) b(C(R.string.key_video_fps));
                if (videoFpsPref != null)
                    videoFpsPref.g = this;
                videoBitratePref = (ListPreference) b(C(R.string.key_video_bitrate));
                if (videoBitratePref != null)
                    videoBitratePref.g = this;

                // The stored values are read and applied only when h() returns non-null.
                if (h() != null) {
                    String videoResolution;
                    String audioSource;
                    String audioQuality;
                    String videoEncoder;
                    String videoFps;
                    String videoBitrate;
                    {
                        // These lookups use literal key names, while the ones above go through
                        // string resources. Both must name the same entries, or a stored value
                        // never reaches its preference.
                        SharedPreferences preferences = e_2.a(h());
                        videoResolution = preferences.getString("key_video_resolution", null);
                        audioSource = preferences.getString("key_audio_source", null);
                        audioQuality = preferences.getString("key_audio_quality", null);
                        videoEncoder = preferences.getString("key_video_encoder", null);
                        videoFps = preferences.getString("key_video_fps", null);
                        videoBitrate = preferences.getString("key_video_bitrate", null);
                    }
                    // A stored value goes through W to an index, and the entry of V at that index
                    // is passed to S. With no stored value, S gets the string saved under the
                    // preference's own key n, or "" when there is none.
                    if (audioSource != null) {
                        int index = audioSourcePref.W(audioSource);
                        audioSourcePref.S(audioSourcePref.V[index]);
                    } else {
                        String preferenceValue = e_2.a(audioSourcePref.c).getString(audioSourcePref.n, "");
                        audioSourcePref.S(preferenceValue);
                    }

                    if (audioQuality != null) {
                        int index = audioQualityPref.W(audioQuality);
                        audioQualityPref.S(audioQualityPref.V[index]);
                    } else {
                        String preferenceValue = e_2.a(audioQualityPref.c).getString(audioQualityPref.n, "");
                        audioQualityPref.S(preferenceValue);
                    }

                    if (videoEncoder != null) {
                        int index = videoEncoderPref.W(videoEncoder);
                        videoEncoderPref.S(videoEncoderPref.V[index]);
                    } else {
                        String preferenceValue = e_2.a(videoEncoderPref.c).getString(videoEncoderPref.n, "");
                        videoEncoderPref.S(preferenceValue);
                    }
                    if (videoResolution != null) {
                        int index = videoResolutionPref.W(videoResolution);
                        videoResolutionPref.S(videoResolutionPref.V[index]);
                    } else {
                        String preferenceValue = e_2.a(videoResolutionPref.c).getString(videoResolutionPref.n, "");
                        videoResolutionPref.S(preferenceValue);
                    }

                    if (videoFps != null) {
                        int index = videoFpsPref.W(videoFps);
                        videoFpsPref.S(videoFpsPref.V[index]);
                    } else {
                        String preferenceValue = e_2.a(videoFpsPref.c).getString(videoFpsPref.n, "");
                        videoFpsPref.S(preferenceValue);
                    }
                    if (videoBitrate != null) {
                        int index = videoBitratePref.W(videoBitrate);
                        videoBitratePref.S(videoBitratePref.V[index]);
                    } else {
                        String preferenceValue = e_2.a(videoBitratePref.c).getString(videoBitratePref.n, "");
                        videoBitratePref.S(preferenceValue);
                    }
                }

            }
        }

        /**
         * Left empty because the screen is built in J.
         */
        @Override
        public void n0(Bundle savedInstanceState, String rootKey) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item calls onBackPressed and then still falls through to super, since this
        // branch does not return.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if (item.getItemId() == R.id.help) {
            startActivity(new Intent(this, HelpActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
