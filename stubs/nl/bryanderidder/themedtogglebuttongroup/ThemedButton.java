// Stand-in for ThemedButton of nl.bryanderidder:themed-toggle-button-group, which no registry
// here serves: a labelled button whose background shows whether it is selected.
package nl.bryanderidder.themedtogglebuttongroup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class ThemedButton extends AppCompatTextView {
    private int bgColor = 0xFFE0E0E0;
    private int selectedBgColor = 0xFF1F7A6E;

    public ThemedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        refresh();
    }

    public void setBgColor(int color) {
        bgColor = color;
        refresh();
    }

    public void setSelectedBgColor(int color) {
        selectedBgColor = color;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refresh();
    }

    // the group follows the tap first, so that a click listener of the button's own does not replace it
    @Override
    public boolean performClick() {
        if (getParent() instanceof ThemedToggleButtonGroup) {
            ((ThemedToggleButtonGroup) getParent()).onButtonClick(this);
        }
        return super.performClick();
    }

    // the label stays readable: white on dark backgrounds, black on light ones
    private void refresh() {
        int color = isSelected() ? selectedBgColor : bgColor;
        setBackgroundColor(color);
        double light = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        setTextColor(light < 140 ? Color.WHITE : Color.BLACK);
    }
}
