/*
 * Handles a ThemedButton passed to invoke, with the int mode choosing which toolbar control this
 * instance serves. The activity's flipButton selection is the shared switch between pen and
 * highlighter. Size and color choices are saved into either penSize and penColor or
 * highlighterSize and highlighterColor, and are pushed straight to drawingView. Modes that show or
 * hide controls animate alpha or translation over 500 ms and pass the visibility changes to
 * RecordingUiRunnable as start or end actions. Every path returns null as the Unit result.
 */
package app.drawtool.handlers;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.talmera.drawtool.RecordingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.bryanderidder.themedtogglebuttongroup.ThemedButton;

public final class ToggleSelectionHandler implements Function1<ThemedButton, Unit> {

    /**
     * Values 0 to 5 pick a case; any other value takes the default branch, which switches between
     * the pen settings and the highlighter settings.
     */
    public final int mode;
    public final RecordingActivity activity;

    public ToggleSelectionHandler(RecordingActivity activity_arg, int register) {
        mode = register;
        activity = activity_arg;
    }

    @Override
    public final Unit invoke(ThemedButton button) {

        switch (mode) {
            default:
                if (!button.isSelected()) {
                    // The stored color is marked through selectColorButton, then the stored size
                    // is mapped to one of four button ids passed to colorGroup.w.
                    activity.selectColorButton(activity.penColor);
                    int penSize = activity.penSize;
                    // Pen sizes map to buttons as follows: 5 to openButton, 10 to prevButton and
                    // 15 to nextButton, while 20 or any other value falls to closeButton.
                    if (penSize == 5) {
                        activity.binding.colorGroup.w(activity.binding.openButton.getId());
                    } else if (penSize == 10) {
                        activity.binding.colorGroup.w(activity.binding.prevButton.getId());
                    } else if (penSize == 15) {
                        activity.binding.colorGroup.w(activity.binding.nextButton.getId());
                    } else {
                        activity.binding.colorGroup.w(activity.binding.closeButton.getId());
                    }
                    activity.binding.drawingView.setPenSize(activity.penSize);
                    activity.binding.drawingView.setPenColor(Color.parseColor(activity.penColor));
                    // Opacity is 90 for the pen and 30 for the highlighter; mode 4 uses the same
                    // pair.
                    activity.binding.drawingView.setOpacity(90);
                } else {
                    activity.selectColorButton(activity.highlighterColor);
                    int highlighterSize = activity.highlighterSize;
                    // Highlighter sizes 40, 60 and 80 map to openButton, prevButton and
                    // nextButton; 100, or any other value, maps to closeButton.
                    if (highlighterSize == 40) {
                        activity.binding.colorGroup.w(activity.binding.openButton.getId());
                    } else if (highlighterSize == 60) {
                        activity.binding.colorGroup.w(activity.binding.prevButton.getId());
                    } else if (highlighterSize == 80) {
                        activity.binding.colorGroup.w(activity.binding.nextButton.getId());
                    } else {
                        activity.binding.colorGroup.w(activity.binding.closeButton.getId());
                    }
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, and this branch does not catch it.
                    activity.binding.drawingView.setPenColor(Color.parseColor(activity.highlighterColor));
                    activity.binding.drawingView.setPenSize(activity.highlighterSize);
                    activity.binding.drawingView.setOpacity(30);
                }
                Log.w("TAG", "Button Clicked: " + button.getTag());
                break;

            case 0:
                // Concatenating with "" turns a null tag into the string "null", which parseColor
                // rejects; the catch below then skips every update, so all colors stay as they
                // were.
                String str = "" + button.getTag();
                try {
                    activity.binding.flipButton.setSelectedBgColor(Color.parseColor(str));
                    activity.binding.flipButton.setSelectedBgColor(Color.parseColor(str));
                    activity.binding.flipButton.setBgColor(Color.parseColor(str));
                    activity.binding.shareButton.setSelectedBgColor(Color.parseColor(str));
                    activity.binding.openButton.setSelectedBgColor(Color.parseColor(str));
                    activity.binding.prevButton.setSelectedBgColor(Color.parseColor(str));
                    activity.binding.nextButton.setSelectedBgColor(Color.parseColor(str));
                    activity.binding.closeButton.setSelectedBgColor(Color.parseColor(str));
                    // A selected flipButton means highlighter, so only the active tool's saved
                    // color changes; drawingView receives the color either way.
                    if (activity.binding.flipButton.isSelected()) {
                        activity.highlighterColor = str;
                        activity.binding.drawingView.setPenColor(Color.parseColor(str));
                    } else {
                        activity.penColor = str;
                        activity.binding.drawingView.setPenColor(Color.parseColor(str));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.w("TAG", "Button Clicked: " + button.getTag());
                break;

            case 1:
                Object tag = button.getTag();
                Log.w("TAG", "Selected : " + tag);
                str = "" + tag;
                // Size buttons are tagged "1" to "4"
                int i;
                // Any other tag, including null because it becomes "null", yields -1, which
                // matches no case below, so nothing changes.
                switch (str) {
                    default:
                        i = -1;
                        break;
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                // Each index sets a pen size of 5, 10, 15 or 20, or, with flipButton selected, a
                // highlighter size of 40, 60, 80 or 100, and the same tool's saved color is
                // reapplied. For example, tag "3" gives index 2, so highlighterSize becomes 80
                // when flipButton is selected and penSize becomes 15 otherwise.
                switch (i) {
                    case 0:
                        if (!activity.binding.flipButton.isSelected()) {
                            activity.penSize = 5;
                            activity.binding.drawingView.setPenColor(Color.parseColor(activity.penColor));
                            activity.binding.drawingView.setPenSize(5);
                        } else {
                            activity.highlighterSize = 40;
                            activity.binding.drawingView.setPenColor(Color.parseColor(activity.highlighterColor));
                            activity.binding.drawingView.setPenSize(activity.highlighterSize);
                        }
                        break;

                    case 1:
                        if (!activity.binding.flipButton.isSelected()) {
                            activity.penSize = 10;
                            activity.binding.drawingView.setPenColor(Color.parseColor(activity.penColor));
                            activity.binding.drawingView.setPenSize(activity.penSize);
                        } else {
                            activity.highlighterSize = 60;
                            activity.binding.drawingView.setPenColor(Color.parseColor(activity.highlighterColor));
                            activity.binding.drawingView.setPenSize(activity.highlighterSize);
                        }
                        break;

                    case 2:
                        if (!activity.binding.flipButton.isSelected()) {
                            activity.penSize = 15;
                            activity.binding.drawingView.setPenColor(Color.parseColor(activity.penColor));
                            activity.binding.drawingView.setPenSize(activity.penSize);
                        } else {
                            activity.highlighterSize = 80;
                            activity.binding.drawingView.setPenColor(Color.parseColor(activity.highlighterColor));
                            activity.binding.drawingView.setPenSize(activity.highlighterSize);
                        }
                        break;

                    case 3:
                        if (!activity.binding.flipButton.isSelected()) {
                            activity.penSize = 20;
                            activity.binding.drawingView.setPenColor(Color.parseColor(activity.penColor));
                            activity.binding.drawingView.setPenSize(activity.penSize);
                        } else {
                            activity.highlighterSize = 100;
                            activity.binding.drawingView.setPenSize(100);
                            activity.binding.drawingView.setPenColor(Color.parseColor(activity.highlighterColor));
                        }
                        break;
                }
                break;

            case 2:
                // Showing makes modeGroup and colorGroup visible as each fade-in starts (modes 23,
                // 24). Hiding fades them out and makes them invisible when the fade ends (modes
                // 25, 26).
                if (button.isSelected()) {
                    activity.binding.modeGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 23)).start();
                    activity.binding.colorGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 24)).start();
                } else {
                    activity.binding.colorGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new RecordingUiRunnable(activity, 25)).start();
                    activity.binding.modeGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new RecordingUiRunnable(activity, 26)).start();
                }
                break;

            case 3:
                if (button.isSelected()) {
                    // The fade-in makes the overlay visible first (mode 4) and starts the camera
                    // only after the 500 ms fade ends (mode 5).
                    activity.binding.overlayLayout.animate().alpha(1.0f).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 4)).withEndAction(new RecordingUiRunnable(activity, 5)).start();
                } else {
                    // The flags are cleared before the animation, so a later mode 5 run binds the
                    // camera again. stopCamera runs as the fade-out starts (mode 6), and the
                    // overlay is set to GONE when it ends (mode 7).
                    if (activity.isCameraStarted) {
                        activity.binding.cameraPreview.setTag("false");
                        activity.isCameraStarted = false;
                    }
                    activity.binding.overlayLayout.animate().alpha(0.0f).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 6)).withEndAction(new RecordingUiRunnable(activity, 7)).start();
                }
                break;

            case 4:
                // Turning drawing on shows drawingView at once and restores its X scale to 1,
                // while the four tool groups fade in. modeGroup and colorGroup return only when
                // shareButton is selected.
                if (button.isSelected()) {
                    activity.binding.drawingView.setVisibility(View.VISIBLE);
                    activity.binding.flashGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 8)).start();
                    activity.binding.fillGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 11)).start();
                    activity.binding.shapeGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 12)).start();
                    activity.binding.colorPicker.animate().alpha(1.0f).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 13)).start();
                    activity.binding.drawingView.setScaleX(1f);
                    if (activity.binding.shareButton.isSelected()) {
                        activity.binding.modeGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 14)).start();
                        activity.binding.colorGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 15)).start();
                    }

                    // Reapplies the active tool's size and opacity; the pen branch also restores
                    // penColor.
                    if (activity.binding.flipButton.isSelected()) {
                        activity.binding.drawingView.setPenSize(activity.highlighterSize);
                        activity.binding.drawingView.setOpacity(30);
                    } else {
                        activity.binding.drawingView.setPenSize(activity.penSize);
                        activity.binding.drawingView.setPenColor(Color.parseColor(activity.penColor));
                        activity.binding.drawingView.setOpacity(90);
                    }
                } else {
                    // Turning drawing off runs resetToolState first. drawingView is then hidden
                    // and scaled to 0 in X, while the tool groups fade out and become invisible at
                    // the end (modes 18, 19, 9 and 10).
                    activity.resetToolState();
                    // modeGroup and colorGroup are faded out only when shareButton is selected, as
                    // on the show path.
                    if (activity.binding.shareButton.isSelected()) {
                        activity.binding.modeGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new RecordingUiRunnable(activity, 16)).start();
                        activity.binding.colorGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new RecordingUiRunnable(activity, 17)).start();
                    }
                    activity.binding.drawingView.setVisibility(View.GONE);
                    activity.binding.flashGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new RecordingUiRunnable(activity, 18)).start();
                    activity.binding.shapeGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new RecordingUiRunnable(activity, 19)).start();
                    activity.binding.fillGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new RecordingUiRunnable(activity, 9)).start();
                    activity.binding.colorPicker.animate().alpha(0.0f).setDuration(500).withEndAction(new RecordingUiRunnable(activity, 10)).start();

                    activity.binding.drawingView.setScaleX(0f);
                }
                break;

            case 5:
                if (button.isSelected()) {
                    activity.resetToolState();
                    // Places the divider one width to the left and slides it to 0; mode 20 turns
                    // it white as the slide begins.
                    activity.binding.divider.setTranslationX(-activity.binding.divider.getWidth());
                    activity.binding.divider.animate().translationX(0).setDuration(500).withStartAction(new RecordingUiRunnable(activity, 20)).start();
                } else {
                    activity.resetToolState();
                    // Slides the divider one width to the left, then mode 21 removes its color and
                    // resets its translation to 0.
                    activity.binding.divider.animate().translationX(-activity.binding.divider.getWidth()).setDuration(500).withEndAction(new RecordingUiRunnable(activity, 21)).start();
                }
                break;
        }
        return null;
    }
}
