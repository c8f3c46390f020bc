/*
 * Toggles a layout as the radio selection changes: a checked button tagged "all" hides it, and any
 * other tagged button shows it.
 */
package app.drawtool.handlers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class RadioLayoutVisibilityListener implements RadioGroup.OnCheckedChangeListener {
    public final LinearLayout layout;
    @Override
    public final void onCheckedChanged(RadioGroup group, int i) {
        LinearLayout layout = this.layout;
    RadioButton button =(RadioButton) group.findViewById(i);

        // Every button in the group needs a tag; INVISIBLE keeps the layout's space so nearby
        // views stay put.
        if (button.getTag().toString().equals("all")){
        layout.setVisibility(View.INVISIBLE);

    }else {
        layout.setVisibility(View.VISIBLE);
    }

    }

    public RadioLayoutVisibilityListener(LinearLayout layout) {
        this.layout = layout;
    }



}
