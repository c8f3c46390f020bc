/*
 * Drives the settings screen under Robolectric. One test checks the preference list, stores a
 * resolution choice and confirms that a recording started afterwards reads it. The other follows
 * the help menu item to its bundled page and then leaves through the up button.
 */
package com.talmera.drawtool;

import static com.talmera.drawtool.Host.app;
import static com.talmera.drawtool.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Idling the main looper first lets the pending fragment transaction commit, so the fragment
     * is attached under the content view before it is looked up by that id.
     */
    private static SettingsActivity.SettingsFragment fragment(SettingsActivity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    @Test
    public void listsTheSixPreferencesAndStoresAChoiceThatTheNextRecordingUses() {
        // A stored fps value of "3" shows the summary "30" below, so the list stores values and
        // displays their matching entries; the resolution key stays unset, and its summary is
        // empty.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("key_video_fps", "3").commit();
        SettingsActivity.SettingsFragment fragment = fragment(Host.fromMenu(R.id.settings, SettingsActivity.class));
        assertEquals(6, fragment.getPreferenceScreen().getPreferenceCount());
        assertEquals("30", fragment.videoFpsPref.getSummary().toString());
        assertEquals("", fragment.videoResolutionPref.getSummary().toString());

        ListPreference resolution = fragment.videoResolutionPref;
        // The change listener runs before the value is set, as with a user pick, so a listener
        // veto would leave the stored value unchanged.
        if (resolution.callChangeListener("1")) resolution.setValue("1");
        assertEquals("360p", resolution.getSummary().toString());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app()).getString("key_video_resolution", null));

        Host.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordingActivity recording = Host.start(RecordingActivity.class);
        recording.binding.captureButton.performClick();
        // Resolution value "1" becomes 640 by 360 once capture starts, and the fps value "3"
        // stored at the start still yields 30.
        assertEquals(640, recording.settings.videoWidth);
        assertEquals(360, recording.settings.videoHeight);
        assertEquals(30, recording.settings.videoFrameRate);
    }

    @Test
    public void upGoesBackAndHelpOpensTheShippedHelpPage() throws Exception {
        SettingsActivity settings = Host.fromMenu(R.id.settings, SettingsActivity.class);
        shadowOf(settings).clickMenuItem(R.id.help);
        HelpActivity help = next(settings, HelpActivity.class);
        assertEquals("file:///android_asset/help.html", shadowOf(help.webView).getLastLoadedUrl());
        try (InputStream page = help.getAssets().open("help.html")) {
            assertTrue(new String(page.readAllBytes()).contains("<h1>Help</h1>"));
        }
        // The up arrow, android.R.id.home, must finish the settings screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
