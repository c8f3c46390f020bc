/*
 * Click handler for the buttons of a picker AlertDialog on PresentationActivity. Code 0 opens a
 * chooser for one or more images, and any other code opens a chooser for a PDF. Both results come
 * back to PresentationActivity.onActivityResult.
 */
package app.drawtool.handlers;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.talmera.drawtool.PresentationActivity;

import java.util.Objects;

public final class PickerDialogClickListener implements View.OnClickListener {
    public final int action;
    public final PresentationActivity activity;
    public final AlertDialog dialog;

    @Override
     public final void onClick(View view) {
        switch (action) {
            // Image picking uses request code 1. ALLOW_MULTIPLE lets the picker return several
            // images in one result.
            case 0: {
                PresentationActivity presentationActivity = activity;
                AlertDialog alertDialog = dialog;
                Objects.requireNonNull(presentationActivity);
                // The dialog is dismissed before the chooser starts, so it is not left showing
                // when the user returns.
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                intent.setAction("android.intent.action.GET_CONTENT");
                presentationActivity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                return;
            }
            // Every code other than 0 picks a single PDF and returns with PICK_PDF_REQUEST_CODE.
            default: {
                PresentationActivity presentationActivity2 = activity;
                AlertDialog alertDialog2 = dialog;
                Objects.requireNonNull(presentationActivity2);
                alertDialog2.dismiss();
                Intent intent2 = new Intent();
                intent2.setType("application/pdf");
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                presentationActivity2.startActivityForResult(Intent.createChooser(intent2, "Select Pdf"), PresentationActivity.PICK_PDF_REQUEST_CODE);
                return;
            }
        }
    }

    public PickerDialogClickListener(PresentationActivity presentationActivity, AlertDialog alertDialog, int i) {
        this.action = i;
        this.activity = presentationActivity;
        this.dialog = alertDialog;
    }
}
