/*
 * Holds final references to the views of a paged camera-and-drawing screen: camera preview and
 * timer, a ViewPager2 with page counter and navigation buttons, drawing tool groups, and record,
 * pause, export and close controls. Every field is public, final and set once in the single
 * constructor, which only stores its arguments. Many fields are filled from arguments with
 * different names, so the role of a view follows from its position in the call, not from the
 * parameter name.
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
import androidx.viewpager2.widget.ViewPager2;

import com.talmera.drawtool.DrawingView;

import nl.bryanderidder.themedtogglebuttongroup.ThemedButton;
import nl.bryanderidder.themedtogglebuttongroup.ThemedToggleButtonGroup;

public final class PagerScreenBinding {
  @NonNull
  public final ThemedButton actionButton;

  @NonNull
  public final ThemedToggleButtonGroup actionGroup;

  @NonNull
  public final ConstraintLayout activeLayout;

  @NonNull
  public final LinearLayout buttonsColumn;

  /**
   * recordButton is an ImageButton here, while CameraScreenBinding types its recordButton as
   * ThemedButton.
   */
  @NonNull
  public final ImageButton recordButton;

  @NonNull
  public final LinearLayout cameraButtons;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final Chronometer cameraTimer;

  @NonNull
  public final ConstraintLayout overlayLayout;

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
  public final ImageView thumbnailView;

  @NonNull
  public final ThemedToggleButtonGroup modeGroup;

  @NonNull
  public final ThemedButton nextButton;

  @NonNull
  public final ThemedButton nextPrevButton;

  /**
   * layoutGroup is the toggle group that the other bindings expose as fillGroup; all three take it
   * from the argument named paintButton.
   */
  @NonNull
  public final ThemedToggleButtonGroup layoutGroup;

  @NonNull
  public final TextView pageCounter;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ThemedToggleButtonGroup penButton;

  @NonNull
  public final ThemedButton prevButton;

  @NonNull
  public final ThemedButton redoButton;

  @NonNull
  public final ThemedButton rotateCameraButton;

  @NonNull
  public final LinearLayout rowA;

  @NonNull
  public final LinearLayout rowB;

  @NonNull
  public final ThemedButton pauseButton;

  @NonNull
  public final ThemedToggleButtonGroup shapeGroup;

  @NonNull
  public final ThemedButton shareButton;

  /**
   * colorPicker holds the sizeGroup argument here, whereas EditorScreenBinding puts sizeGroup into
   * colorGroup and keeps a separate colorPicker.
   */
  @NonNull
  public final ThemedToggleButtonGroup colorPicker;

  @NonNull
  public final ThemedButton closeButton;

  @NonNull
  public final ThemedToggleButtonGroup toolGroup;

  @NonNull
  public final ThemedButton undoButton;
  @NonNull
  public final ThemedButton moveButton;

  @NonNull
  public final ThemedButton videoButton;

  @NonNull
  public final DrawingView drawingView;

  public PagerScreenBinding(@NonNull FrameLayout containerFrame,
                            @NonNull ThemedToggleButtonGroup modeGroup,
                            @NonNull ThemedToggleButtonGroup paintButton,
                            @NonNull ThemedButton undoButton,
                            @NonNull LinearLayout cameraButtons,
                            @NonNull ThemedButton saveButton,
                            @NonNull ThemedButton shareButton,
                            @NonNull ConstraintLayout spareConstraintLayout,
                            @NonNull ThemedButton exportButton,
                            @NonNull ThemedToggleButtonGroup penButton,
                            @NonNull FrameLayout spareFrame,
                            @NonNull ConstraintLayout activeLayout,
                            @NonNull ThemedButton videoButton,
                            @NonNull ThemedToggleButtonGroup actionGroup,
                            @NonNull FrameLayout spareFrame2,
                            @NonNull ImageView spareImageView,
                            @NonNull ThemedButton actionButton,
                            @NonNull TextView pageCounter,
                            @NonNull ThemedButton redoButton,
                            @NonNull RelativeLayout spareRelativeLayout,
                            @NonNull ThemedButton helpButton,
                            @NonNull ImageButton captureButton,
                            @NonNull LinearLayout buttonsColumn,
                            @NonNull ThemedButton nextPrevButton,
                            @NonNull ThemedButton prevButton,
                            @NonNull LinearLayout spareLinearLayout,
                            @NonNull ThemedToggleButtonGroup flipCameraGroup,
                            @NonNull LinearLayout rowB,
                            @NonNull PreviewView cameraPreview,
                            @NonNull LinearLayout spareLinearLayout2,
                            @NonNull ConstraintLayout cameraView,
                            @NonNull ThemedButton nextButton,
                            @NonNull ImageView imagePreview,
                            @NonNull DrawingView wfgsDrawView,
                            @NonNull LinearLayout spareLinearLayout3,
                            @NonNull ThemedButton moveButton,
                            @NonNull Chronometer cameraTimer,
                            @NonNull LinearLayout rowA,
                            @NonNull ThemedButton spareButton,
                            @NonNull ThemedButton spareButton2,
                            @NonNull ThemedToggleButtonGroup colorGroup,
                            @NonNull ThemedToggleButtonGroup sizeGroup,
                            @NonNull ThemedToggleButtonGroup shapeGroup,
                            @NonNull ThemedButton flipCameraButton,
                            @NonNull ThemedToggleButtonGroup toolGroup,
                            @NonNull ViewPager2 pager,
                            @NonNull View divider,
                            @NonNull ThemedButton rotateCameraButton,
                            @NonNull ThemedButton thumbnail) {
    this.containerFrame = containerFrame;
    this.modeGroup = modeGroup;
    // layoutGroup receives the third argument, named paintButton.
    this.layoutGroup = paintButton;
    this.undoButton = undoButton;
    this.cameraButtons = cameraButtons;
    // pauseButton is bound to the argument named saveButton, and this class has no saveButton
    // field.
    this.pauseButton = saveButton;
    this.shareButton = shareButton;
    // exportButton comes from the ThemedButton in the ninth position, right after
    // spareConstraintLayout.
    this.exportButton = exportButton;
    this.penButton = penButton;
    this.activeLayout = activeLayout;
    this.videoButton = videoButton;
    this.actionGroup = actionGroup;
    this.actionButton = actionButton;
    this.pageCounter = pageCounter;
    this.redoButton = redoButton;
    this.helpButton = helpButton;
    // recordButton receives the ImageButton argument named captureButton.
    this.recordButton = captureButton;
    this.buttonsColumn = buttonsColumn;
    this.nextPrevButton = nextPrevButton;
    this.prevButton = prevButton;
    // flashGroup gets the flipCameraGroup toggle group; flipCameraButton goes to flipButton.
    this.flashGroup = flipCameraGroup;
    this.rowB = rowB;
    this.cameraPreview = cameraPreview;
    // overlayLayout is the ConstraintLayout passed as cameraView.
    this.overlayLayout = cameraView;
    this.nextButton = nextButton;
    // thumbnailView is the later ImageView argument, named imagePreview.
    this.thumbnailView = imagePreview;
    // drawingView is the DrawingView passed as wfgsDrawView.
    this.drawingView = wfgsDrawView;
    this.moveButton = moveButton;
    // cameraTimer is the Chronometer argument, the view EditorScreenBinding calls
    // actionChronometer.
    this.cameraTimer = cameraTimer;
    this.rowA = rowA;
    this.colorGroup = colorGroup;
    // colorPicker takes the sizeGroup argument, so the argument named colorGroup ends up only in
    // the colorGroup field.
    this.colorPicker = sizeGroup;
    this.shapeGroup = shapeGroup;
    this.flipButton = flipCameraButton;
    this.toolGroup = toolGroup;
    this.pager = pager;
    this.divider = divider;
    // rotateCameraButton and closeButton come from the last two arguments, both ThemedButton, so
    // swapping them compiles unnoticed.
    this.rotateCameraButton = rotateCameraButton;
    // closeButton is bound to the final argument, named thumbnail.
    this.closeButton = thumbnail;
  }
}
