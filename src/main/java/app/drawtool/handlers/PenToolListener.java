/*
 * Turns toggle-button clicks into drawing-tool state on a WebActivity. Colour and size choices are
 * written into the activity's penColor, penSize, highlighterColor and highlighterSize fields and
 * pushed to drawingView, while other branches fade or slide binding views in and out with 500 ms
 * animations. Whether a colour or size goes to the pen or the highlighter is decided at click time
 * by flipButton.isSelected(). The same stored fields are read back when the drawing layer is
 * reopened or the tool is switched. Colours are kept as strings and re-parsed with
 * Color.parseColor each time they are applied.
 */
package app.drawtool.handlers;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.talmera.drawtool.WebActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.bryanderidder.themedtogglebuttongroup.ThemedButton;

/**
 * One listener type serves several toggle groups in WebActivity. The mode given at construction
 * picks the branch invoke() runs, and every branch expects obj to be a ThemedButton.
 */
public final class PenToolListener implements Function1<ThemedButton, Unit> {

    /**
     * Values 0 to 5 have their own case in invoke(); any other value runs the default branch.
     */
    public final int mode;

    /**
     * Every branch reads and writes this activity's binding views and tool fields, so they share
     * state across all listener instances built on the same activity.
     */
    public final WebActivity activity;

    /**
     * The switch has only a default label, so activity is assigned for every mode value.
     */
    public PenToolListener(WebActivity activity, int mode) {
        this.mode = mode;
        switch (mode){
            default:
                this.activity = activity;
                break;
        }
    }

    /**
     * Reads the activity's current state at click time, so the outcome depends on what earlier
     * clicks stored; every path returns null.
     */
    @Override
    public final Unit invoke(ThemedButton obj) {
        switch (this.mode){
            case 0: {
                WebActivity webActivity = this.activity;
                ThemedButton themedButton = (ThemedButton) obj;
                // Concatenation turns a null tag into the text "null", which Color.parseColor does
                // not accept, so an untagged button ends in the catch below.
                String tag = "" + themedButton.getTag();
                // Color.parseColor throws IllegalArgumentException for an unrecognised string; the
                // first parse is evaluated before any setter runs, so a bad tag leaves every
                // button colour and tool field unchanged.
                try {
                    // The chosen colour becomes the selected background of flipButton, shareButton
                    // and the pause, prev, next and close buttons, and also flipButton's normal
                    // background.
                    webActivity.binding.flipButton.setSelectedBgColor(Color.parseColor(tag));
                    webActivity.binding.flipButton.setSelectedBgColor(Color.parseColor(tag));
                    webActivity.binding.flipButton.setBgColor(Color.parseColor(tag));
                    webActivity.binding.shareButton.setSelectedBgColor(Color.parseColor(tag));
                    webActivity.binding.pauseButton.setSelectedBgColor(Color.parseColor(tag));
                    webActivity.binding.prevButton.setSelectedBgColor(Color.parseColor(tag));
                    webActivity.binding.nextButton.setSelectedBgColor(Color.parseColor(tag));
                    webActivity.binding.closeButton.setSelectedBgColor(Color.parseColor(tag));

                    // With flipButton selected the colour is stored as highlighterColor, otherwise
                    // as penColor; either way it is applied to drawingView at once.
                    if (webActivity.binding.flipButton.isSelected()) {
                        webActivity.highlighterColor = tag;
                        webActivity.binding.drawingView.setPenColor(Color.parseColor(tag));
                    } else {
                        webActivity.penColor = tag;
                        webActivity.binding.drawingView.setPenColor(Color.parseColor(tag));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                Log.w("TAG", "Button Clicked: " + themedButton.getTag());
                return null;
            }
            case 1: {
                WebActivity webActivity = this.activity;
                ThemedButton themedButton2 = (ThemedButton) obj;
                Object tag2 = themedButton2.getTag();
                Log.w("TAG", "Selected : " + tag2);
                // Tags are matched as text; anything but "1" to "4", including a null tag read as
                // "null", reaches the default label and changes nothing.
                String tag3 = "" + tag2;
                switch (tag3) {
                    case "1":
                        // Tags "1" to "4" give pen sizes 5, 10, 15, 20 or highlighter sizes 40,
                        // 60, 80, 100; for example tag "3" with flipButton selected stores 80 and
                        // sets drawingView to highlighterColor at size 80. drawingView has one
                        // setPenColor for both tools, so each size change also reapplies the
                        // active tool's colour, and an unparsable stored colour throws out of
                        // invoke here because this branch has no catch.
                        if (!webActivity.binding.flipButton.isSelected()) {
                            webActivity.penSize = 5;
                            webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.penColor));
                            webActivity.binding.drawingView.setPenSize((float) webActivity.penSize);
                        } else {
                            webActivity.highlighterSize = 40;
                            webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.highlighterColor));
                            webActivity.binding.drawingView.setPenSize(webActivity.highlighterSize);
                        }
                        break;
                    case "2":
                        if (!webActivity.binding.flipButton.isSelected()) {
                            webActivity.penSize = 10;
                            webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.penColor));
                            webActivity.binding.drawingView.setPenSize(webActivity.penSize);
                        } else {
                            webActivity.highlighterSize = 60;
                            webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.highlighterColor));
                            webActivity.binding.drawingView.setPenSize(webActivity.highlighterSize);
                        }
                        break;
                    case "3":
                        if (!webActivity.binding.flipButton.isSelected()) {
                            webActivity.penSize = 15;
                            webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.penColor));
                            webActivity.binding.drawingView.setPenSize(webActivity.penSize);
                        } else {
                            webActivity.highlighterSize = 80;
                            webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.highlighterColor));
                            webActivity.binding.drawingView.setPenSize(webActivity.highlighterSize);
                        }
                        break;
                    case "4":
                        if (!webActivity.binding.flipButton.isSelected()) {
                            webActivity.penSize = 20;
                            webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.penColor));
                            webActivity.binding.drawingView.setPenSize(webActivity.penSize);
                        } else {
                            webActivity.highlighterSize = 100;
                            webActivity.binding.drawingView.setPenSize(100);
                            webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.highlighterColor));
                        }
                        break;
                    default:
                        break;
                }
                return null;
            }
            case 2: {
                WebActivity webActivity = this.activity;
                ThemedButton themedButton3 = (ThemedButton) obj;

                // Selection fades modeGroup and colorGroup in with tasks run at animation start;
                // deselection fades them out and runs its tasks at animation end, once alpha has
                // reached 0.
                if (themedButton3.isSelected()) {
                    webActivity.binding.modeGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new WebActivityTask(webActivity, 22)).start();
                    webActivity.binding.colorGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new WebActivityTask(webActivity, 23)).start();
                } else {
                    webActivity.binding.colorGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new WebActivityTask(webActivity, 24)).start();
                    webActivity.binding.modeGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new WebActivityTask(webActivity, 25)).start();
                }
                return null;
            }
            case 3: {
                WebActivity webActivity = this.activity;
                ThemedButton themedButton4 = (ThemedButton) obj;

                // Selection fades the overlay in over 500 ms with one task queued at the start and
                // another at the end; deselection does the same in reverse.
                if (themedButton4.isSelected()) {
                    webActivity.binding.overlayLayout.animate().alpha(1.0f).setDuration(500).withStartAction(new WebActivityTask(webActivity, 16)).withEndAction(new WebActivityTask(webActivity, 17)).start();
                } else {
                    // Camera state is cleared before the overlay fades out, and the preview's tag
                    // is kept in step with cameraReady as the string "false".
                    if (webActivity.cameraReady) {
                        webActivity.binding.cameraPreview.setTag("false");
                        webActivity.cameraReady = false;
                    }
                    webActivity.binding.overlayLayout.animate().alpha(0.0f).setDuration(500).withStartAction(new WebActivityTask(webActivity, 18)).withEndAction(new WebActivityTask(webActivity, 19)).start();
                }
                return null;
            }
            case 4: {
                WebActivity webActivity = this.activity;
                ThemedButton themedButton5 = (ThemedButton) obj;

                if (themedButton5.isSelected()) {
                    // The drawing layer is made visible and given full horizontal scale before the
                    // tool settings are reapplied; the closing branch reverses this with GONE and
                    // scaleX 0.
                    webActivity.binding.drawingView.setVisibility(View.VISIBLE);
                    webActivity.binding.flashGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new WebActivityTask(webActivity, 4)).start();
                    webActivity.binding.layoutGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new WebActivityTask(webActivity, 7)).start();
                    webActivity.binding.shapeGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new WebActivityTask(webActivity, 8)).start();
                    webActivity.binding.colorPicker.animate().alpha(1.0f).setDuration(500).withStartAction(new WebActivityTask(webActivity, 9)).start();
                    webActivity.binding.drawingView.setScaleX(1.0f);

                    // modeGroup and colorGroup join the fade-in only while shareButton is
                    // selected; the closing branch applies the same condition to the fade-out.
                    if (webActivity.binding.shareButton.isSelected()) {
                        webActivity.binding.modeGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new WebActivityTask(webActivity, 10)).start();
                        webActivity.binding.colorGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new WebActivityTask(webActivity, 11)).start();
                    }

                    // Reapplies the active tool's stored settings: the highlighter gets
                    // highlighterSize at opacity 30, the pen gets penSize and penColor at opacity
                    // 90.
                    if (webActivity.binding.flipButton.isSelected()) {
                        webActivity.binding.drawingView.setPenSize(webActivity.highlighterSize);
                        webActivity.binding.drawingView.setOpacity(30);
                    } else {
                        webActivity.binding.drawingView.setPenSize(webActivity.penSize);
                        webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.penColor));
                        webActivity.binding.drawingView.setOpacity(90);
                    }
                } else {
                    // closePanels() runs before any of the fade-outs start.
                    webActivity.closePanels();

                    if (webActivity.binding.shareButton.isSelected()) {
                        webActivity.binding.modeGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new WebActivityTask(webActivity, 12)).start();
                        webActivity.binding.colorGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new WebActivityTask(webActivity, 13)).start();
                    }

                    webActivity.binding.drawingView.setVisibility(View.GONE);
                    webActivity.binding.flashGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new WebActivityTask(webActivity, 14)).start();
                    webActivity.binding.shapeGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new WebActivityTask(webActivity, 15)).start();
                    webActivity.binding.layoutGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new WebActivityTask(webActivity, 5)).start();
                    webActivity.binding.colorPicker.animate().alpha(0.0f).setDuration(500).withEndAction(new WebActivityTask(webActivity, 6)).start();
                    webActivity.binding.drawingView.setScaleX(0.0f);
                }
                return null;
            }
            case 5: {
                WebActivity webActivity = this.activity;
                ThemedButton themedButton6 = (ThemedButton) obj;

                if (themedButton6.isSelected()) {
                    webActivity.closePanels();

                    // The divider is first shifted left by its own width and then animated back to
                    // 0, so it slides in from the left over 500 ms; getWidth() is 0 before layout,
                    // and then there is no visible slide.
                    View view = webActivity.binding.divider;
                    view.setTranslationX(-view.getWidth());
                    webActivity.binding.divider.animate().translationX(0).setDuration(500).withStartAction(new WebActivityTask(webActivity, 20)).start();
                } else {
                    webActivity.closePanels();
                    // Sliding out animates to minus the width, the inverse of the slide-in, and
                    // its task runs after the motion ends.
                    webActivity.binding.divider.animate().translationX(-webActivity.binding.divider.getWidth()).setDuration(500).withEndAction(new WebActivityTask(webActivity, 21)).start();
                }
                return null;
            }
            default: {
                WebActivity webActivity = this.activity;
                ThemedButton themedButton7 = (ThemedButton) obj;

                // When the clicked button is not selected the pen's stored colour, size and
                // opacity are restored, otherwise the highlighter's; the stored size also picks
                // which button id is passed to colorGroup.w.
                if (!themedButton7.isSelected()) {
                    webActivity.selectColor(webActivity.penColor);
                    // Pen size 5 picks pauseButton, 10 prevButton, 15 nextButton, and any other
                    // size, such as 20, closeButton.
                    if (webActivity.penSize == 5) {
                        webActivity.binding.colorGroup.w(webActivity.binding.pauseButton.getId());
                    } else if (webActivity.penSize == 10) {
                        webActivity.binding.colorGroup.w(webActivity.binding.prevButton.getId());
                    } else if (webActivity.penSize == 15) {
                        webActivity.binding.colorGroup.w(webActivity.binding.nextButton.getId());
                    } else {
                        webActivity.binding.colorGroup.w(webActivity.binding.closeButton.getId());
                    }
                    webActivity.binding.drawingView.setPenSize(webActivity.penSize);
                    webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.penColor));
                    webActivity.binding.drawingView.setOpacity(90);
                } else {
                    webActivity.selectColor(webActivity.highlighterColor);

                    // Same ladder for the highlighter: 40, 60 and 80 pick the first three buttons,
                    // and any other size, such as 100, picks closeButton.
                    if (webActivity.highlighterSize == 40) {
                        webActivity.binding.colorGroup.w(webActivity.binding.pauseButton.getId());
                    }
                    else if (webActivity.highlighterSize == 60) {
                        webActivity.binding.colorGroup.w(webActivity.binding.prevButton.getId());
                    }
                    else if (webActivity.highlighterSize == 80) {
                        webActivity.binding.colorGroup.w(webActivity.binding.nextButton.getId());
                    }
                    else {
                        webActivity.binding.colorGroup.w(webActivity.binding.closeButton.getId());
                    }

                    webActivity.binding.drawingView.setPenColor(Color.parseColor(webActivity.highlighterColor));
                    webActivity.binding.drawingView.setPenSize(webActivity.highlighterSize);
                    // Opacity 30 for the highlighter and 90 for the pen are the same values case 4
                    // applies when the drawing layer opens.
                    webActivity.binding.drawingView.setOpacity(30);
                }
                Log.w("TAG", "Button Clicked: " + themedButton7.getTag());
            }
        }
        return null;
    }
}
