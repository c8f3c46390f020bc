/*
 * Hosts the app's settings screen. onCreate turns on the Up arrow when an action bar exists and
 * places a SettingsFragment in the window's content view. The fragment inflates the preference
 * XML, registers itself as change listener on six list preferences, and sets each summary from the
 * stored value so current choices show when the screen opens. Later edits go through
 * onPreferenceChange, which refreshes the summary before the new value is saved. The options menu
 * adds a help item that opens HelpActivity, and the Up arrow behaves like Back.
 */
package com.talmera.drawtool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar returns null when the theme has no action bar, so the Up arrow is
        // only enabled when there is one to show it.
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // No setContentView is called; the fragment fills android.R.id.content instead. This runs
        // on every onCreate, including recreation after a configuration change, and replace swaps
        // out any restored fragment rather than stacking a second one. commit() schedules the
        // transaction, so the fragment is not attached yet when onCreate returns.
        FragmentManager icicle = getSupportFragmentManager();
        FragmentTransaction transaction = icicle.beginTransaction();
        transaction.replace(android.R.id.content, new SettingsFragment());
        transaction.commit();
    }

    /**
     * Loads R.xml.pref_main and sets up the six audio and video list preferences. It registers
     * itself as the change listener of each preference it finds.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

        /**
         * Kept as fields so onCreate can fill their summaries after the lookups. Each stays null
         * when its key is absent from pref_main.
         */
        public ListPreference audioSourcePref;
        public ListPreference audioQualityPref;
        public ListPreference videoEncoderPref;
        public ListPreference videoResolutionPref;
        public ListPreference videoFpsPref;
        public ListPreference videoBitratePref;

        /**
         * The framework needs an empty public constructor to re-create the fragment when it
         * restores state.
         */
        public SettingsFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Builds this fragment's preference screen from the XML. The findPreference lookups
            // below only find anything after this call.
            addPreferencesFromResource(R.xml.pref_main);
            {
                // Each lookup can return null when the key is missing from the XML, so the listener is set
                // only on preferences that were found.
                audioSourcePref = (ListPreference) findPreference(getString(R.string.key_audio_source));
                if (audioSourcePref != null)
                    audioSourcePref.setOnPreferenceChangeListener(this);
                audioQualityPref = (ListPreference) findPreference(getString(R.string.key_audio_quality));
                if (audioQualityPref != null)
                    audioQualityPref.setOnPreferenceChangeListener(this);
                videoEncoderPref = (ListPreference) findPreference(getString(R.string.key_video_encoder));
                if (videoEncoderPref != null)
                    videoEncoderPref.setOnPreferenceChangeListener(this);
                videoResolutionPref = (ListPreference) findPreference(getString(R.string.key_video_resolution));
                if (videoResolutionPref != null)
                    videoResolutionPref.setOnPreferenceChangeListener(this);
                videoFpsPref = (ListPreference) findPreference(getString(R.string.key_video_fps));
                if (videoFpsPref != null)
                    videoFpsPref.setOnPreferenceChangeListener(this);
                videoBitratePref = (ListPreference) findPreference(getString(R.string.key_video_bitrate));
                if (videoBitratePref != null)
                    videoBitratePref.setOnPreferenceChangeListener(this);

                // The stored values are read and applied only when getActivity() returns non-null.
                if (getActivity() != null) {
                    String videoResolution;
                    String audioSource;
                    String audioQuality;
                    String videoEncoder;
                    String videoFps;
                    String videoBitrate;
                    {
                        // Reads the default SharedPreferences using literal key strings, not the
                        // R.string keys used with findPreference above. A stored value is only
                        // found when the two hold the same text. Null means nothing is stored
                        // under that literal key.
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        videoResolution = preferences.getString("key_video_resolution", null);
                        audioSource = preferences.getString("key_audio_source", null);
                        audioQuality = preferences.getString("key_audio_quality", null);
                        videoEncoder = preferences.getString("key_video_encoder", null);
                        videoFps = preferences.getString("key_video_fps", null);
                        videoBitrate = preferences.getString("key_video_bitrate", null);
                    }
                    // A stored value goes through findIndexOfValue to an index, and the entry at that
                    // index becomes the summary. With no stored value, the summary is the string saved
                    // under the preference's own key, or "" when there is none.
                    if (audioSource != null) {
                        // Entries and entry values are parallel arrays. If the stored value
                        // matches the third entry value, findIndexOfValue returns 2 and the
                        // summary becomes getEntries()[2], the label at the same position.
                        int index = audioSourcePref.findIndexOfValue(audioSource);
                        audioSourcePref.setSummary(audioSourcePref.getEntries()[index]);
                    } else {
                        String preferenceValue = PreferenceManager.getDefaultSharedPreferences(audioSourcePref.getContext()).getString(audioSourcePref.getKey(), "");
                        audioSourcePref.setSummary(preferenceValue);
                    }

                    if (audioQuality != null) {
                        int index = audioQualityPref.findIndexOfValue(audioQuality);
                        audioQualityPref.setSummary(audioQualityPref.getEntries()[index]);
                    } else {
                        String preferenceValue = PreferenceManager.getDefaultSharedPreferences(audioQualityPref.getContext()).getString(audioQualityPref.getKey(), "");
                        audioQualityPref.setSummary(preferenceValue);
                    }

                    if (videoEncoder != null) {
                        int index = videoEncoderPref.findIndexOfValue(videoEncoder);
                        videoEncoderPref.setSummary(videoEncoderPref.getEntries()[index]);
                    } else {
                        String preferenceValue = PreferenceManager.getDefaultSharedPreferences(videoEncoderPref.getContext()).getString(videoEncoderPref.getKey(), "");
                        videoEncoderPref.setSummary(preferenceValue);
                    }
                    if (videoResolution != null) {
                        int index = videoResolutionPref.findIndexOfValue(videoResolution);
                        videoResolutionPref.setSummary(videoResolutionPref.getEntries()[index]);
                    } else {
                        String preferenceValue = PreferenceManager.getDefaultSharedPreferences(videoResolutionPref.getContext()).getString(videoResolutionPref.getKey(), "");
                        videoResolutionPref.setSummary(preferenceValue);
                    }

                    if (videoFps != null) {
                        int index = videoFpsPref.findIndexOfValue(videoFps);
                        videoFpsPref.setSummary(videoFpsPref.getEntries()[index]);
                    } else {
                        String preferenceValue = PreferenceManager.getDefaultSharedPreferences(videoFpsPref.getContext()).getString(videoFpsPref.getKey(), "");
                        videoFpsPref.setSummary(preferenceValue);
                    }
                    if (videoBitrate != null) {
                        int index = videoBitratePref.findIndexOfValue(videoBitrate);
                        videoBitratePref.setSummary(videoBitratePref.getEntries()[index]);
                    } else {
                        String preferenceValue = PreferenceManager.getDefaultSharedPreferences(videoBitratePref.getContext()).getString(videoBitratePref.getKey(), "");
                        videoBitratePref.setSummary(preferenceValue);
                    }
                }

            }
        }

        /**
         * Left empty because the screen is built in onCreate.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        /**
         * Shows the chosen entry as the summary and lets the value be stored under the key.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The cast holds because onCreate registers this listener only on the six
            // ListPreference fields.
            ListPreference listPreference = (ListPreference) preference;
            // String.valueOf lets the new value be compared with the string entry values. A value
            // not in the list gives index -1, and the summary falls back to "" instead of indexing
            // the array.
            int index = listPreference.findIndexOfValue(String.valueOf(newValue));
            listPreference.setSummary(index >= 0 ? listPreference.getEntries()[index] : "");
            // Returning true lets the framework persist newValue. Returning false would reject the
            // change and keep the old value.
            return true;
        }
    }

    /**
     * Adds the help menu to the action bar. Returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in onCreate. It triggers Back but has no
        // return of its own, so the method's result comes from the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if (item.getItemId() == R.id.help) {
            // The help item opens HelpActivity and reports the click as handled.
            startActivity(new Intent(this, HelpActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
