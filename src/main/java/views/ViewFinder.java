package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up a view by id among the children of a root, as the screens' bindings need it.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The first view with the id below one of the root's direct children, or null. */
    public static View findChildById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Like findChildById, but a missing view fails with the name of its id. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T requireChildById(View rootView, int id) {
        View view = findChildById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return (T) view;
    }
}
