package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Holds the views of the footer that the main screen shows in selection mode.
 */
public final class FooterBinding {
  @NonNull
  public final LinearLayout footerView;

  @NonNull
  public final Button doneButton;

  public FooterBinding(@NonNull LinearLayout footerView, @NonNull Button doneButton) {
    this.footerView = footerView;
    this.doneButton = doneButton;
  }
}
