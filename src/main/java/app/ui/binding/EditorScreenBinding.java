/*
 * Holds final references to the views of a paged editing screen: a camera preview, a ViewPager2 of
 * pages, a drawing view with its tool, shape, style, colour and size groups, and navigation
 * buttons for next, previous and move. All fields are public, final and set once by the single
 * constructor, which only stores its arguments. Unlike CameraScreenBinding it has no PDF view and
 * adds the pager, a second row of controls, open and close buttons and a style group. Field names
 * often differ from their argument names, so the caller's positional order decides which view each
 * field holds.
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

public final class EditorScreenBinding {
  @NonNull
  public final ThemedButton actionButton;

  @NonNull
  public final ThemedToggleButtonGroup actionGroup;

  @NonNull
  public final ConstraintLayout activeLayout;

  @NonNull
  public final ImageButton captureButton;

  @NonNull
  public final LinearLayout buttonsColumn;

  @NonNull
  public final LinearLayout cameraButtons;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ConstraintLayout overlayLayout;

  /**
   * colorPicker holds the colour buttons and colorGroup the pen sizes, as in PagerScreenBinding;
   * CameraScreenBinding names its colour group widthGroup.
   */
  @NonNull
  public final ThemedToggleButtonGroup colorPicker;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final ThemedButton flipButton;
/**
 * moveButton comes from the ThemedButton argument that directly precedes actionChronometer.
 */
@NonNull
  public final ThemedButton moveButton;
  @NonNull
  public final ThemedToggleButtonGroup flashGroup;

  @NonNull
  public final ThemedButton helpButton;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ThemedToggleButtonGroup modeGroup;

  @NonNull
  public final ThemedButton nextButton;

  @NonNull
  public final ThemedButton nextPrevButton;

  @NonNull
  public final ThemedToggleButtonGroup fillGroup;

  @NonNull
  public final TextView pageCounter;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ThemedToggleButtonGroup penButton;

  @NonNull
  public final ThemedButton prevButton;
  /**
   * thumbnailView is an ImageView, unlike CameraScreenBinding, which keeps a ThemedButton named
   * thumbnail.
   */
  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  public final ThemedButton redoButton;

  @NonNull
  public final ThemedButton rotateCameraButton;

  @NonNull
  public final LinearLayout toolbarLayout;

  /**
   * rowB keeps its own argument name, while the matching rowA argument is stored as toolbarLayout.
   */
  @NonNull
  public final LinearLayout rowB;

  @NonNull
  public final ThemedButton saveButton;

  @NonNull
  public final ThemedToggleButtonGroup shapeGroup;

  @NonNull
  public final ThemedButton shareButton;

  @NonNull
  public final ThemedToggleButtonGroup colorGroup;

  /**
   * CameraScreenBinding and PagerScreenBinding have no styleGroup field, so code written against
   * either of them cannot reach this group.
   */
  @NonNull
  public final ThemedToggleButtonGroup styleGroup;

  @NonNull
  public final ThemedToggleButtonGroup toolGroup;

  @NonNull
  public final ThemedButton undoButton;

  @NonNull
  public final ThemedButton videoButton;

  @NonNull
  public final DrawingView drawingView;
/**
 * actionChronometer is the Chronometer that CameraScreenBinding and PagerScreenBinding expose as
 * cameraTimer.
 */
@NonNull
  public final Chronometer actionChronometer;
  /**
   * divider is passed near the end of the list, close to where the other bindings pass theirs.
   */
  @NonNull
  public final View divider;
  /**
   * openButton and closeButton (the smallest and largest size of colorGroup) are the last two
   * arguments and both are ThemedButton, so swapping them still compiles.
   */
  @NonNull
  public final ThemedButton openButton;
  @NonNull
  public final ThemedButton closeButton;
public EditorScreenBinding(@NonNull FrameLayout containerFrame,
                            @NonNull ThemedToggleButtonGroup modeGroup,
                            @NonNull ThemedToggleButtonGroup paintButton,
                            @NonNull ThemedButton undoButton,
                            @NonNull LinearLayout cameraButtons,
                            @NonNull ThemedButton saveButton,
                            @NonNull ThemedButton shareButton,
                            @NonNull ConstraintLayout spareConstraintLayout,
                            @NonNull ThemedButton spareButton,
                            @NonNull ThemedToggleButtonGroup penButton,
                            @NonNull FrameLayout spareFrame,
                            @NonNull ConstraintLayout activeLayout,
                            @NonNull ThemedButton videoButton,
                            @NonNull ThemedToggleButtonGroup actionGroup,
                            @NonNull FrameLayout spareFrame2,
                            @NonNull ImageView imagePreview,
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
                            @NonNull ImageView thumbnailView,
                            @NonNull DrawingView wfgsDrawView,
                            @NonNull LinearLayout spareLinearLayout3,
                            @NonNull ThemedButton moveButton,
                            @NonNull Chronometer actionChronometer,
                            @NonNull LinearLayout rowA,
                            @NonNull ThemedButton spareButton2,
                            @NonNull ThemedButton spareButton3,
                            @NonNull ThemedButton rotateCameraButton,
                            @NonNull ThemedToggleButtonGroup colorPicker,
                            @NonNull ThemedToggleButtonGroup toolGroup,
                            @NonNull ThemedToggleButtonGroup sizeGroup,
                            @NonNull ThemedToggleButtonGroup shapeGroup,
                            @NonNull ThemedButton flipCameraButton,
                            @NonNull ThemedToggleButtonGroup styleGroup,
                            @NonNull ViewPager2 pager,
                            @NonNull View underline,
                            @NonNull ThemedButton open,
                            @NonNull ThemedButton close) {
    this.containerFrame = containerFrame;
    this.modeGroup = modeGroup;
    // fillGroup takes the argument named paintButton, as in CameraScreenBinding;
    // PagerScreenBinding stores the same argument as layoutGroup.
    this.fillGroup = paintButton;
    this.undoButton = undoButton;
    this.cameraButtons = cameraButtons;
    this.saveButton = saveButton;
    this.shareButton = shareButton;
    this.penButton = penButton;
    this.activeLayout = activeLayout;
    this.videoButton = videoButton;
    this.actionGroup = actionGroup;
    // imagePreview takes the earlier of the two ImageView arguments and thumbnailView the later
    // one; PagerScreenBinding stores that later argument, named imagePreview there, as
    // thumbnailView.
    this.imagePreview = imagePreview;
    this.actionButton = actionButton;
    this.pageCounter = pageCounter;
    // redoButton keeps its name here, whereas CameraScreenBinding stores its redoButton argument
    // in eraseButton.
    this.redoButton = redoButton;
    this.helpButton = helpButton;
    this.captureButton = captureButton;
    this.buttonsColumn = buttonsColumn;
    // nextPrevButton and prevButton are adjacent ThemedButton arguments, so swapping them at a
    // call site compiles unnoticed.
    this.nextPrevButton = nextPrevButton;
    this.prevButton = prevButton;
    // flashGroup receives the flipCameraGroup toggle group, not the flipCameraButton argument that
    // goes to flipButton.
    this.flashGroup = flipCameraGroup;
    this.rowB = rowB;
    this.cameraPreview = cameraPreview;
    // overlayLayout is the ConstraintLayout passed as cameraView, separate from activeLayout.
    this.overlayLayout = cameraView;
    this.nextButton = nextButton;
    this.thumbnailView = thumbnailView;
    this.drawingView = wfgsDrawView;
    this.moveButton = moveButton;
    this.actionChronometer = actionChronometer;
    // toolbarLayout holds the rowA argument; PagerScreenBinding keeps the same argument under the
    // name rowA.
    this.toolbarLayout = rowA;
    this.rotateCameraButton = rotateCameraButton;
    this.colorPicker = colorPicker;
    this.toolGroup = toolGroup;
    // colorGroup here holds the sizeGroup argument, whereas colorPicker keeps its own argument;
    // PagerScreenBinding does the reverse and stores sizeGroup in colorPicker.
    this.colorGroup = sizeGroup;
    this.shapeGroup = shapeGroup;
    this.flipButton = flipCameraButton;
    this.styleGroup = styleGroup;
    this.pager = pager;
    // divider is the View passed as underline.
    this.divider = underline;
    // openButton and closeButton come from the last two arguments, open and close, in that order.
    this.openButton = open;
    this.closeButton = close;
  }
}
