/*
 * Holds final references to the views of a screen that combines a camera preview with a recording
 * timer, capture and record controls, drawing tool groups, a PDF view and a page counter. Every
 * field is public, final and set once in the single constructor, and the class has no other
 * behaviour, so callers read views straight from the fields. Several fields take an argument with
 * a different name, so the caller must pass the views in exactly the declared parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talmera.drawtool.DrawingView;
import com.pdfview.PDFView;

import nl.bryanderidder.themedtogglebuttongroup.ThemedButton;
import nl.bryanderidder.themedtogglebuttongroup.ThemedToggleButtonGroup;

public final class CameraScreenBinding {
  @NonNull
  public final ThemedButton actionButton;

  @NonNull
  public final ThemedToggleButtonGroup actionGroup;

  @NonNull
  public final ConstraintLayout activeLayout;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final ImageButton captureButton;

  @NonNull
  public final LinearLayout cameraControls;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final Chronometer cameraTimer;

  @NonNull
  public final ConstraintLayout overlayLayout;

  @NonNull
  public final ThemedButton closeButton;

  @NonNull
  public final ThemedToggleButtonGroup colorGroup;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final View divider;

  @NonNull
  public final ThemedButton exportButton;

  @NonNull
  public final ThemedButton flipButton;

  @NonNull
  public final ThemedToggleButtonGroup flashGroup;

  @NonNull
  public final ThemedButton helpButton;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ThemedToggleButtonGroup modeGroup;

  @NonNull
  public final ThemedToggleButtonGroup fillGroup;

  @NonNull
  public final ThemedButton pauseButton;

  /**
   * penButton is typed ThemedToggleButtonGroup, not ThemedButton, so code that treats it as a
   * single button will not compile.
   */
  @NonNull
  public final ThemedToggleButtonGroup penButton;

  @NonNull
  public final ThemedButton recordButton;

  @NonNull
  public final ThemedButton eraseButton;

  @NonNull
  public final ThemedButton rotateCameraButton;

  @NonNull
  public final ThemedButton saveButton;

  @NonNull
  public final ThemedToggleButtonGroup shapeGroup;

  @NonNull
  public final ThemedButton shareButton;

  @NonNull
  public final ThemedToggleButtonGroup widthGroup;

  /**
   * thumbnail is a ThemedButton here, while EditorScreenBinding and PagerScreenBinding keep an
   * ImageView named thumbnailView.
   */
  @NonNull
  public final ThemedButton thumbnail;

  @NonNull
  public final ThemedToggleButtonGroup toolGroup;

  @NonNull
  public final ThemedButton undoButton;

  @NonNull
  public final ThemedButton videoButton;

  /**
   * This PDFView comes from com.pdfview and is a different class from the com.github.barteksc
   * PDFView held by PdfViewerBinding, so the two cannot stand in for each other.
   */
  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final DrawingView drawingView;

  @NonNull
  public final TextView pageCounter;
  public CameraScreenBinding(@NonNull FrameLayout containerFrame,
      @NonNull ThemedToggleButtonGroup modeGroup, @NonNull ThemedToggleButtonGroup paintButton,
      @NonNull ThemedButton undoButton, @NonNull LinearLayout cameraControls,
      @NonNull ThemedButton saveButton, @NonNull ThemedButton shareButton,
      @NonNull ConstraintLayout spareConstraintLayout, @NonNull ThemedButton spareButton,
      @NonNull ThemedToggleButtonGroup penButton, @NonNull FrameLayout spareFrame,
      @NonNull ConstraintLayout activeLayout, @NonNull ThemedButton videoButton,
      @NonNull ThemedToggleButtonGroup actionGroup, @NonNull FrameLayout spareFrame2,
      @NonNull ImageView spareImageView, @NonNull ThemedButton actionButton,
      @NonNull ThemedButton redoButton, @NonNull RelativeLayout spareRelativeLayout,
      @NonNull ThemedButton helpButton, @NonNull ImageButton captureButton,
      @NonNull ThemedButton thumbnail, @NonNull ThemedButton rotateCameraButton,
      @NonNull LinearLayout spareLinearLayout, @NonNull ThemedToggleButtonGroup flipCameraGroup,
      @NonNull PreviewView cameraPreview, @NonNull LinearLayout spareLinearLayout2,
      @NonNull ConstraintLayout cameraView, @NonNull ThemedButton recordButton,
      @NonNull ImageView imagePreview, @NonNull DrawingView wfgsDrawView,
      @NonNull LinearLayout spareLinearLayout3, @NonNull ThemedButton pauseButton,
      @NonNull Chronometer cameraTimer, @NonNull LinearLayout bottomControls,
      @NonNull ThemedButton spareButton2, @NonNull ThemedButton spareButton3,
      @NonNull ThemedToggleButtonGroup colorGroup, @NonNull ThemedToggleButtonGroup sizeGroup,
      @NonNull ThemedToggleButtonGroup shapeGroup, @NonNull ThemedButton flipCameraButton,
      @NonNull ThemedToggleButtonGroup toolGroup, @NonNull PDFView pdfView,
      @NonNull View divider, @NonNull ThemedButton exportButton,
      @NonNull ThemedButton closeButton, @NonNull TextView pageCounter) {
    this.containerFrame = containerFrame;
    this.modeGroup = modeGroup;
    // fillGroup takes the third argument, the one named paintButton.
    this.fillGroup = paintButton;
    this.undoButton = undoButton;
    this.cameraControls = cameraControls;
    this.saveButton = saveButton;
    this.shareButton = shareButton;
    this.penButton = penButton;
    this.activeLayout = activeLayout;
    this.videoButton = videoButton;
    this.actionGroup = actionGroup;
    this.actionButton = actionButton;
    // eraseButton is bound to the argument named redoButton, so a listener set on eraseButton acts
    // on that view.
    this.eraseButton = redoButton;
    this.helpButton = helpButton;
    this.captureButton = captureButton;
    this.thumbnail = thumbnail;
    this.rotateCameraButton = rotateCameraButton;
    // flashGroup receives the flipCameraGroup toggle group; the flipCameraButton argument goes to
    // flipButton further down.
    this.flashGroup = flipCameraGroup;
    this.cameraPreview = cameraPreview;
    // overlayLayout is the ConstraintLayout passed as cameraView, which is a different argument
    // from activeLayout.
    this.overlayLayout = cameraView;
    this.recordButton = recordButton;
    this.imagePreview = imagePreview;
    // drawingView is the DrawingView passed as wfgsDrawView.
    this.drawingView = wfgsDrawView;
    this.pauseButton = pauseButton;
    this.cameraTimer = cameraTimer;
    // toolbarLayout is the LinearLayout passed as bottomControls.
    this.toolbarLayout = bottomControls;
    this.colorGroup = colorGroup;
    // widthGroup holds the sizeGroup argument while colorGroup keeps its own; in
    // EditorScreenBinding the sizeGroup argument lands in colorGroup and in PagerScreenBinding in
    // colorPicker, so code shared across screens cannot rely on one field name for it.
    this.widthGroup = sizeGroup;
    this.shapeGroup = shapeGroup;
    this.flipButton = flipCameraButton;
    this.toolGroup = toolGroup;
    this.pdfView = pdfView;
    this.divider = divider;
    this.exportButton = exportButton;
    this.closeButton = closeButton;
    this.pageCounter = pageCounter;
  }
}
