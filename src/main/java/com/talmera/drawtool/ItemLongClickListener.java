/*
 * Enters selection mode on a long press of a row, for both adapters of the activity, clearing any
 * earlier selection and bringing up the footer.
 */
package com.talmera.drawtool;

import android.annotation.SuppressLint;
import android.view.View;

import app.drawtool.handlers.MainShowRunnable;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final MainActivity.FileAdapter adapter;

    public ItemLongClickListener(MainActivity.FileAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public boolean onLongClick(View v) {
        if (!adapter.selectionMode) {
            adapter.selectionMode = true;
            adapter.notifyDataSetChanged();
            adapter.mainActivity.selectedPaths.clear();
            adapter.mainActivity.footerBinding.footerView.animate().scaleY(1f).withStartAction(new MainShowRunnable(adapter.mainActivity));
            adapter.mainActivity.secondAdapter.selectionMode = true;
            adapter.mainActivity.secondAdapter.notifyDataSetChanged();
        }
        // Returning false leaves the long press unconsumed, so the click is still delivered on
        // release and, with selectionMode now set, selects the pressed row.
        return false;
    }
}
