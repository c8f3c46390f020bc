// Stand-in for ThemedToggleButtonGroup of nl.bryanderidder:themed-toggle-button-group, which no
// registry here serves. A row of ThemedButtons: a lone button toggles on each tap, several buttons
// keep exactly one selected. Each tap hands the tapped button to the select listener.
package nl.bryanderidder.themedtogglebuttongroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ThemedToggleButtonGroup extends LinearLayout {
    private Function1<? super ThemedButton, Unit> selectListener;

    public ThemedToggleButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(Function1<? super ThemedButton, Unit> listener) {
        selectListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ThemedButton) {
            child.setClickable(true);
        }
    }

    /** A tap on one of the buttons, told by the button before its own click listener runs. */
    void onButtonClick(ThemedButton button) {
        if (getChildCount() == 1) {
            button.setSelected(!button.isSelected());
        } else {
            w(button.getId());
        }
        if (selectListener != null) {
            selectListener.invoke(button);
        }
    }

    /** Selects the button with this id and deselects the others, without telling the listener. */
    public void w(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ThemedButton) {
                child.setSelected(child.getId() == id);
            }
        }
    }
}
