package com.talmera.drawtool;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

import nl.bryanderidder.themedtogglebuttongroup.ThemedToggleButtonGroup;

/** What the three recording screens do alike: permissions, tools, panels and the camera. */
final class ScreenTools {

    private ScreenTools() {
    }

    /** True when the permission is granted; otherwise asks for it and gives false. */
    static boolean checkPermission(AppCompatActivity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /** The drawing view starts with the pen: its colour and size at opacity 90. */
    static void setUpPen(DrawingView drawingView, String penColor, int penSize) {
        drawingView.setPenColor(Color.parseColor(penColor));
        drawingView.setPenSize(penSize);
        drawingView.setOpacity(90);
    }

    /** Selects the button of the group whose tag is the given text. */
    static void selectTagged(ThemedToggleButtonGroup group, String tag) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (tag.equalsIgnoreCase(String.valueOf(group.getChildAt(i).getTag()))) {
                group.w(group.getChildAt(i).getId());
            }
        }
    }

    /** Deselects the "more" toggle and hides the panels that it opens. */
    static void closePanel(View more, View... panels) {
        more.setSelected(false);
        for (View panel : panels) {
            panel.setAlpha(0f);
            panel.setVisibility(View.INVISIBLE);
        }
    }

    /** Shows the front camera in the preview; true when the host's camera allowed it. */
    static boolean bindCamera(AppCompatActivity activity, ProcessCameraProvider provider, PreviewView previewView) {
        try {
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            provider.unbindAll();
            provider.bindToLifecycle(activity, CameraSelector.DEFAULT_FRONT_CAMERA, preview);
            previewView.setTag("true");
            return true;
        } catch (RuntimeException e) {
            Toast.makeText(activity, "No camera", Toast.LENGTH_SHORT).show();
            previewView.setTag("false");
            return false;
        }
    }

    /** Lets go of the camera once its provider is there. */
    static void stopCamera(ListenableFuture<ProcessCameraProvider> future) {
        if (future.isDone()) {
            try {
                future.get().unbindAll();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
