/*
 * Handles a tap on a PDF row: selection mode toggles the file's path in selectedPaths together
 * with the row's checkbox and tint, and a normal tap opens the file in ViewPdfActivity.
 */
package com.talmera.drawtool;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import app.ui.binding.SyncServiceProvider;

public class PdfClickListener implements View.OnClickListener {
    public final MainActivity.FileAdapter adapter;
    public final SyncServiceProvider holder;
    public final int position;

    public PdfClickListener(MainActivity.FileAdapter adapter, SyncServiceProvider holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode) {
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
            // ViewPdfActivity reads the "pdf" extra only when the intent has no data URI; because
            // this value is a plain absolute path, its openPdf finds it as an existing File and
            // loads it through FileSource.
            adapter.mainActivity.startActivity(new Intent(adapter.mainActivity, ViewPdfActivity.class).putExtra("pdf", adapter.files[position].getAbsolutePath()).putExtra("file", true));
        }
    }
}
