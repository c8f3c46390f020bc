/*
 * Handles a tap on a row that the app opens itself. In selection mode it adds or removes the
 * file's absolute path in the activity's selectedPaths, keeping the checkbox and row tint in step;
 * otherwise it passes that path to MainActivity.openFile.
 */
package com.talmera.drawtool;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import app.ui.binding.SyncServiceProvider;

public class FileOpenClickListener implements View.OnClickListener {
    public final MainActivity.FileAdapter adapter;
    public final SyncServiceProvider holder;
    public final int position;

    public FileOpenClickListener(MainActivity.FileAdapter adapter, SyncServiceProvider holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode) {
            // A checked box means the path is already in selectedPaths, so this tap removes it;
            // the set and the checkbox must stay in step.
            if ( ((CheckBox) holder.loggerProviderOrCheckBox).isChecked()) {
                adapter.mainActivity.selectedPaths.remove(adapter.files[position].getAbsolutePath());
                ((RelativeLayout) holder.settingsProviderOrLayout).setBackgroundColor(Color.TRANSPARENT);
                ((CheckBox) holder.loggerProviderOrCheckBox).setChecked(false);
            } else {
                adapter.mainActivity.selectedPaths.add(adapter.files[position].getAbsolutePath());
                ((RelativeLayout) holder.settingsProviderOrLayout).setBackgroundColor(Color.parseColor("#401F7A6E"));
                ((CheckBox) holder.loggerProviderOrCheckBox).setChecked(true);
            }
        } else {
            adapter.mainActivity.openFile(adapter.files[position].getAbsolutePath(), true);
        }
    }
}
