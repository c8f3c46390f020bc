/*
 * Dialog button handler that opens a config item's link with an app that can view it, then closes
 * the owning activity.
 */
package app.drawtool.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import config.LinkItem;
import model.LinkData;

public class LinkOpenClickListener implements DialogInterface.OnClickListener {
    public final MainActivityCallback owner;
    public final LinkItem item;

    public LinkOpenClickListener(MainActivityCallback owner, LinkItem item) {
        this.owner = owner;
        this.item = item;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try {
            // Looks up the "link" entry, casts its value to LinkData and parses the entry value's
            // string as the Uri; any failure here is only printed.
            owner.activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(((LinkData)this.item.find("link").value).entry.getValue().toString())));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs even when the launch failed.
        owner.activity.finish();
    }
}
