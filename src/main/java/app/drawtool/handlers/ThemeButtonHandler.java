/*
 * Callbacks for themed toggle buttons on PdfActivity, chosen by an action code and called as a
 * Kotlin Function1 with the clicked button. The branches keep the activity's drawing state in
 * step: penColor, penSize, highlighterColor and highlighterSize are stored on the activity and
 * pushed to drawingView, and flipButton's selection decides whether the pen or the highlighter set
 * is active. Showing and hiding the tool groups, the divider and the camera overlay runs as 500 ms
 * view animations. Each animation gets an ActionRunnable as a start action that makes the view
 * visible, or an end action that hides it after the fade.
 */
package app.drawtool.handlers;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.talmera.drawtool.PdfActivity;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.bryanderidder.themedtogglebuttongroup.ThemedButton;

/**
 * Handles selection of the drawing tool buttons on a {@link PdfActivity}, selected by the action code.
 */
public final class ThemeButtonHandler implements Function1<ThemedButton, Unit> {
    /**
     * Selects the branch in invoke. 0 to 5 are explicit, and any other value runs the
     * pen/highlighter switch in the default branch.
     */
    public final int action;
    public final PdfActivity activity;

    /**
     * obj is the button that changed. Every branch returns null instead of a Unit value.
     */
    @Override
    public final Unit invoke(ThemedButton obj) {
        switch (action) {
            // Colour pick: the button's tag is taken as a colour string. It recolours the selected
            // backgrounds of the tool buttons and stores the colour in the slot that is active.
            case 0: {
                PdfActivity pdfActivity = activity;
                ThemedButton themedButton = (ThemedButton) obj;
                Objects.requireNonNull(pdfActivity);
                // A missing tag becomes the string "null". Color.parseColor then throws, the catch
                // below swallows it, and the log line still runs.
                String obj2 = "" + themedButton.getTag();
                try {
                    pdfActivity.binding.flipButton.setSelectedBgColor(Color.parseColor(obj2));
                    pdfActivity.binding.flipButton.setSelectedBgColor(Color.parseColor(obj2));
                    pdfActivity.binding.flipButton.setBgColor(Color.parseColor(obj2));
                    pdfActivity.binding.shareButton.setSelectedBgColor(Color.parseColor(obj2));
                    pdfActivity.binding.pauseButton.setSelectedBgColor(Color.parseColor(obj2));
                    pdfActivity.binding.exportButton.setSelectedBgColor(Color.parseColor(obj2));
                    pdfActivity.binding.eraseButton.setSelectedBgColor(Color.parseColor(obj2));
                    pdfActivity.binding.helpButton.setSelectedBgColor(Color.parseColor(obj2));
                    // With flipButton selected the colour goes to highlighterColor, otherwise to
                    // penColor. For example, tag "#FF0000" with flipButton unselected sets
                    // penColor to "#FF0000".
                    if (pdfActivity.binding.flipButton.isSelected()) {
                        pdfActivity.highlighterColor = obj2;
                        pdfActivity.binding.drawingView.setPenColor(Color.parseColor(obj2));
                    } else {
                        pdfActivity.penColor = obj2;
                        pdfActivity.binding.drawingView.setPenColor(Color.parseColor(obj2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.w("TAG", "Button Clicked: " + themedButton.getTag());
                return null;
            }
            // Width pick: tags "1" to "4" set pen sizes 5, 10, 15, 20 or highlighter sizes 40, 60,
            // 80, 100, depending on flipButton. The size is applied to drawingView together with
            // the active colour.
            case 1: {
                PdfActivity pdfActivity2 = activity;
                ThemedButton themedButton2 = (ThemedButton) obj;
                Objects.requireNonNull(pdfActivity2);
                Object tag = themedButton2.getTag();
                Log.w("TAG", "Selected : " + tag);
                String obj3 = "" + tag;
                Objects.requireNonNull(obj3);
                // 65535 is a value that matches no branch below, so any tag other than "1" to "4"
                // changes nothing.
                char c = 65535;
                switch (obj3) {
                    case "1":
                        c = 0;
                        break;
                    case "2":
                        c = 1;
                        break;
                    case "3":
                        c = 2;
                        break;
                    case "4":
                        c = 3;
                        break;
                    default:
                        break;
                }
                // Example: tag "3" gives c = 2. With flipButton unselected, penSize becomes 15 and
                // drawingView gets penColor at size 15.
                if (c == 0) {
                    if (!pdfActivity2.binding.flipButton.isSelected()) {
                        pdfActivity2.penSize = 5;
                        pdfActivity2.binding.drawingView.setPenColor(Color.parseColor(pdfActivity2.penColor));
                        pdfActivity2.binding.drawingView.setPenSize((float) pdfActivity2.penSize);
                    } else {
                        pdfActivity2.highlighterSize = 40;
                        pdfActivity2.binding.drawingView.setPenColor(Color.parseColor(pdfActivity2.highlighterColor));
                        pdfActivity2.binding.drawingView.setPenSize((float) pdfActivity2.highlighterSize);
                    }
                } else if (c == 1) {
                    if (!pdfActivity2.binding.flipButton.isSelected()) {
                        pdfActivity2.penSize = 10;
                        pdfActivity2.binding.drawingView.setPenColor(Color.parseColor(pdfActivity2.penColor));
                        pdfActivity2.binding.drawingView.setPenSize((float) pdfActivity2.penSize);
                    } else {
                        pdfActivity2.highlighterSize = 60;
                        pdfActivity2.binding.drawingView.setPenColor(Color.parseColor(pdfActivity2.highlighterColor));
                        pdfActivity2.binding.drawingView.setPenSize((float) pdfActivity2.highlighterSize);
                    }
                } else if (c == 2) {
                    if (!pdfActivity2.binding.flipButton.isSelected()) {
                        pdfActivity2.penSize = 15;
                        pdfActivity2.binding.drawingView.setPenColor(Color.parseColor(pdfActivity2.penColor));
                        pdfActivity2.binding.drawingView.setPenSize((float) pdfActivity2.penSize);
                    } else {
                        pdfActivity2.highlighterSize = 80;
                        pdfActivity2.binding.drawingView.setPenColor(Color.parseColor(pdfActivity2.highlighterColor));
                        pdfActivity2.binding.drawingView.setPenSize((float) pdfActivity2.highlighterSize);
                    }
                } else if (c == 3) {
                    if (!pdfActivity2.binding.flipButton.isSelected()) {
                        pdfActivity2.penSize = 20;
                        pdfActivity2.binding.drawingView.setPenColor(Color.parseColor(pdfActivity2.penColor));
                        pdfActivity2.binding.drawingView.setPenSize((float) pdfActivity2.penSize);
                    } else {
                        pdfActivity2.highlighterSize = 100;
                        pdfActivity2.binding.drawingView.setPenSize(100);
                        pdfActivity2.binding.drawingView.setPenColor(Color.parseColor(pdfActivity2.highlighterColor));
                    }
                }
                return null;
            }
            // Shows or hides modeGroup and colorGroup together. Codes 16 and 17 make them visible
            // as the fade-in starts, and codes 18 and 19 hide them after the fade-out ends.
            case 2: {
                PdfActivity pdfActivity3 = activity;
                ThemedButton themedButton3 = (ThemedButton) obj;
                Objects.requireNonNull(pdfActivity3);
                if (themedButton3.isSelected()) {
                    pdfActivity3.binding.modeGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new ActionRunnable(pdfActivity3, 16)).start();
                    pdfActivity3.binding.colorGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new ActionRunnable(pdfActivity3, 17)).start();
                } else {
                    pdfActivity3.binding.colorGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new ActionRunnable(pdfActivity3, 18)).start();
                    pdfActivity3.binding.modeGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new ActionRunnable(pdfActivity3, 19)).start();
                }
                return null;
            }
            // Camera overlay toggle. Turning it on fades the overlay in, with code 22 showing it
            // at the start and code 23 requesting and starting the camera at the end.
            case 3: {
                PdfActivity pdfActivity4 = activity;
                ThemedButton themedButton4 = (ThemedButton) obj;
                Objects.requireNonNull(pdfActivity4);
                if (themedButton4.isSelected()) {
                    pdfActivity4.binding.overlayLayout.animate().alpha(1.0f).setDuration(500).withStartAction(new ActionRunnable(pdfActivity4, 22)).withEndAction(new ActionRunnable(pdfActivity4, 23)).start();
                } else {
                    // When turning off, the camera flag and the preview tag are cleared first.
                    // Then code 24 stops the camera as the fade-out starts, and code 25 removes
                    // the overlay after it ends.
                    if (pdfActivity4.isCameraOn) {
                        pdfActivity4.binding.cameraPreview.setTag("false");
                        pdfActivity4.isCameraOn = false;
                    }
                    pdfActivity4.binding.overlayLayout.animate().alpha(0.0f).setDuration(500).withStartAction(new ActionRunnable(pdfActivity4, 24)).withEndAction(new ActionRunnable(pdfActivity4, 25)).start();
                }
                return null;
            }
            // Drawing mode toggle. Turning it on shows drawingView and fades in the flash, fill,
            // shape and width groups.
            case 4: {
                PdfActivity pdfActivity5 = activity;
                ThemedButton themedButton5 = (ThemedButton) obj;
                Objects.requireNonNull(pdfActivity5);
                if (themedButton5.isSelected()) {
                    pdfActivity5.binding.drawingView.setVisibility(View.VISIBLE);
                    pdfActivity5.binding.flashGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new ActionRunnable(pdfActivity5, 4)).start();
                    pdfActivity5.binding.fillGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new ActionRunnable(pdfActivity5, 7)).start();
                    pdfActivity5.binding.shapeGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new ActionRunnable(pdfActivity5, 8)).start();
                    pdfActivity5.binding.widthGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new ActionRunnable(pdfActivity5, 9)).start();
                    // modeGroup and colorGroup are brought in only while shareButton is selected,
                    // the same condition that hides them again below.
                    if (pdfActivity5.binding.shareButton.isSelected()) {
                        pdfActivity5.binding.modeGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new ActionRunnable(pdfActivity5, 10)).start();
                        pdfActivity5.binding.colorGroup.animate().alpha(1.0f).setDuration(500).withStartAction(new ActionRunnable(pdfActivity5, 11)).start();
                    }
                    // scaleX is 1 while drawing is on and 0 while it is off.
                    pdfActivity5.binding.drawingView.setScaleX(1.0f);
                    // Highlighter settings use highlighterSize at opacity 30. Pen settings use
                    // penSize, penColor and opacity 90.
                    if (pdfActivity5.binding.flipButton.isSelected()) {
                        pdfActivity5.binding.drawingView.setPenSize((float) pdfActivity5.highlighterSize);
                        pdfActivity5.binding.drawingView.setOpacity(30);
                    } else {
                        pdfActivity5.binding.drawingView.setPenSize((float) pdfActivity5.penSize);
                        pdfActivity5.binding.drawingView.setPenColor(Color.parseColor(pdfActivity5.penColor));
                        pdfActivity5.binding.drawingView.setOpacity(90);
                    }
                } else {
                    // resetToolViews runs before the groups fade out and drawingView is hidden.
                    pdfActivity5.resetToolViews();
                    if (pdfActivity5.binding.shareButton.isSelected()) {
                        pdfActivity5.binding.modeGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new ActionRunnable(pdfActivity5, 12)).start();
                        pdfActivity5.binding.colorGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new ActionRunnable(pdfActivity5, 13)).start();
                    }
                    pdfActivity5.binding.drawingView.setVisibility(View.GONE);
                    pdfActivity5.binding.flashGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new ActionRunnable(pdfActivity5, 14)).start();
                    pdfActivity5.binding.shapeGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new ActionRunnable(pdfActivity5, 15)).start();
                    pdfActivity5.binding.fillGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new ActionRunnable(pdfActivity5, 5)).start();
                    pdfActivity5.binding.widthGroup.animate().alpha(0.0f).setDuration(500).withEndAction(new ActionRunnable(pdfActivity5, 6)).start();
                    pdfActivity5.binding.drawingView.setScaleX(0.0f);
                }
                return null;
            }
            // Divider slide. On select it starts off-screen at minus its own width and animates to
            // 0, with code 20 making it white at the start. On deselect it animates out to minus
            // its width, and code 21 makes it transparent and resets the translation at the end.
            case 5: {
                PdfActivity pdfActivity6 = activity;
                ThemedButton themedButton6 = (ThemedButton) obj;
                Objects.requireNonNull(pdfActivity6);
                if (themedButton6.isSelected()) {
                    pdfActivity6.resetToolViews();
                    pdfActivity6.binding.divider.setTranslationX((float) (-pdfActivity6.binding.divider.getWidth()));
                    pdfActivity6.binding.divider.animate().translationX(0).setDuration(500).withStartAction(new ActionRunnable(pdfActivity6, 20)).start();
                } else {
                    pdfActivity6.resetToolViews();
                    pdfActivity6.binding.divider.animate().translationX((float) (-pdfActivity6.binding.divider.getWidth())).setDuration(500).withEndAction(new ActionRunnable(pdfActivity6, 21)).start();
                }
                return null;
            }
            // Pen/highlighter switch. Unselected restores the pen state and selected restores the
            // highlighter state: it re-selects the stored colour's button, marks the width button
            // for the stored size, and pushes size, colour and opacity to drawingView.
            default: {
                PdfActivity pdfActivity7 = activity;
                ThemedButton themedButton7 = (ThemedButton) obj;
                Objects.requireNonNull(pdfActivity7);
                if (!themedButton7.isSelected()) {
                    pdfActivity7.selectColorButton(pdfActivity7.penColor);
                    int i10 = pdfActivity7.penSize;
                    // Pen sizes map back to the width buttons as the reverse of code 1: 5 goes to
                    // pauseButton, 10 to exportButton, 15 to eraseButton, and any other value, 20
                    // included, to helpButton.
                    if (i10 == 5) {
                        pdfActivity7.binding.colorGroup.w(pdfActivity7.binding.pauseButton.getId());
                    } else if (i10 == 10) {
                        pdfActivity7.binding.colorGroup.w(pdfActivity7.binding.exportButton.getId());
                    } else if (i10 == 15) {
                        pdfActivity7.binding.colorGroup.w(pdfActivity7.binding.eraseButton.getId());
                    } else {
                        pdfActivity7.binding.colorGroup.w(pdfActivity7.binding.helpButton.getId());
                    }
                    pdfActivity7.binding.drawingView.setPenSize((float) pdfActivity7.penSize);
                    pdfActivity7.binding.drawingView.setPenColor(Color.parseColor(pdfActivity7.penColor));
                    pdfActivity7.binding.drawingView.setOpacity(90);
                } else {
                    pdfActivity7.selectColorButton(pdfActivity7.highlighterColor);
                    int i11 = pdfActivity7.highlighterSize;
                    // Highlighter sizes map the same way: 40, 60 and 80 go to the first three
                    // buttons, and any other value, 100 included, to helpButton.
                    if (i11 == 40) {
                        pdfActivity7.binding.colorGroup.w(pdfActivity7.binding.pauseButton.getId());
                    } else if (i11 == 60) {
                        pdfActivity7.binding.colorGroup.w(pdfActivity7.binding.exportButton.getId());
                    } else if (i11 == 80) {
                        pdfActivity7.binding.colorGroup.w(pdfActivity7.binding.eraseButton.getId());
                    } else {
                        pdfActivity7.binding.colorGroup.w(pdfActivity7.binding.helpButton.getId());
                    }
                    pdfActivity7.binding.drawingView.setPenColor(Color.parseColor(pdfActivity7.highlighterColor));
                    pdfActivity7.binding.drawingView.setPenSize((float) pdfActivity7.highlighterSize);
                    pdfActivity7.binding.drawingView.setOpacity(30);
                }
                Log.w("TAG", "Button Clicked: " + themedButton7.getTag());
                return null;
            }
        }
    }

    /**
     * The switch has only a default branch, so every code stores the same activity. The code is
     * not checked here.
     */
    public ThemeButtonHandler(PdfActivity pdfActivity, int i) {
        this.action = i;
        switch (i) {
            default:
                this.activity = pdfActivity;
                return;
        }
    }

}
