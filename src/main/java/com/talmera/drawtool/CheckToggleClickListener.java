/*
 * Toggles a row's checkbox and its translucent highlight on each tap, whatever the adapter's
 * selection mode; unlike the other row listeners it never updates the activity's selectedPaths,
 * and the adapter passed to the constructor is not stored.
 */
package com.talmera.drawtool;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import app.ui.binding.SyncServiceProvider;

public class CheckToggleClickListener implements View.OnClickListener {
    public final SyncServiceProvider holder;

    public CheckToggleClickListener(MainActivity.FileAdapter adapter, SyncServiceProvider holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (((CheckBox) holder.loggerProviderOrCheckBox).isChecked()) {
            ((RelativeLayout) holder.settingsProviderOrLayout).setBackgroundColor(Color.TRANSPARENT);
            ((CheckBox) holder.loggerProviderOrCheckBox).setChecked(false);
        } else {
            ((RelativeLayout) holder.settingsProviderOrLayout).setBackgroundColor(Color.parseColor("#401F7A6E"));
            ((CheckBox) holder.loggerProviderOrCheckBox).setChecked(true);
        }
    }
}
