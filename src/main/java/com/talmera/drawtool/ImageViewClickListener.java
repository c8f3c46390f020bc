/*
 * Image row handler: selection mode toggles the row's checkbox, tint and entry in selectedPaths,
 * and a normal tap builds a FileProvider content URI for the file under the authority formed from
 * the package name plus ".fileprovider" and starts an ACTION_VIEW for it.
 */
package com.talmera.drawtool;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import app.ui.binding.SyncServiceProvider;

/**
 * Row click for an image item. It selects like the other rows, or hands the file to an external
 * image viewer; with no viewer installed the tap does nothing.
 */
public class ImageViewClickListener implements View.OnClickListener {
    public final MainActivity.FileAdapter adapter;
    public final SyncServiceProvider holder;
    public final int position;

    public ImageViewClickListener(MainActivity.FileAdapter adapter, SyncServiceProvider holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode) {
            if (((CheckBox) holder.loggerProviderOrCheckBox).isChecked()) {
                adapter.mainActivity.selectedPaths.remove(adapter.files[position].getAbsolutePath());
                ((RelativeLayout) holder.settingsProviderOrLayout).setBackgroundColor(Color.TRANSPARENT);
                ((CheckBox) holder.loggerProviderOrCheckBox).setChecked(false);
            } else {
                adapter.mainActivity.selectedPaths.add(adapter.files[position].getAbsolutePath());
                ((RelativeLayout) holder.settingsProviderOrLayout).setBackgroundColor(Color.parseColor("#401F7A6E"));
                ((CheckBox) holder.loggerProviderOrCheckBox).setChecked(true);
            }
        } else {
            try {
                Uri uri = FileProvider.getUriForFile(adapter.mainActivity,
                        adapter.mainActivity.getPackageName() + ".fileprovider", adapter.files[position]);
                Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(uri, "image/*");
                // FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read this app's content
                // URI, and FLAG_ACTIVITY_NEW_TASK starts it in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                adapter.mainActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
