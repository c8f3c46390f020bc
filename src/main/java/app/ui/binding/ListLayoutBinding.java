/*
 * Holds final references to the views of a list screen: the root and content layouts, a title, an
 * empty-state text and the ListView, set once by the constructor.
 */
package app.ui.binding;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ListLayoutBinding {
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleText;

  /**
   * rootLayout and contentLayout are both RelativeLayout and several TextView arguments sit
   * together, so swapped arguments still compile but bind the wrong views.
   */
  public ListLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppBarLayout spareAppBarLayout, @NonNull TextView titleText,
      @NonNull CollapsingToolbarLayout spareCollapsingToolbarLayout,
      @NonNull TextView spareTextView, @NonNull RelativeLayout contentLayout,
      @NonNull FloatingActionButton spareFloatingButton, @NonNull TextView emptyText,
      @NonNull ListView listView) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.emptyText = emptyText;
    this.listView = listView;
  }
}
