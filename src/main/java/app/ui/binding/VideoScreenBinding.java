/*
 * Holds final references to the views of a video item screen: a root layout, title, subtitle,
 * description and category texts, the content and container layouts, and a VideoView, all set once
 * by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

public final class VideoScreenBinding {
  @NonNull
  public final TextView categoryText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RelativeLayout itemContainer;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final VideoView videoView;

  /**
   * root, itemContainer and parentLayout are all RelativeLayout and the text arguments are all
   * TextView, so a reordered call compiles but places views in the wrong fields.
   */
  public VideoScreenBinding(@NonNull RelativeLayout root, @NonNull FrameLayout spareFrame,
      @NonNull TextView titleText, @NonNull LinearLayout contentLayout,
      @NonNull RelativeLayout itemContainer, @NonNull TextView subtitleText,
      @NonNull View spareView, @NonNull TextView descriptionText,
      @NonNull RelativeLayout parentLayout, @NonNull TextView categoryText,
      @NonNull TextView spareTextView, @NonNull VideoView videoView) {
    this.root = root;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.itemContainer = itemContainer;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.parentLayout = parentLayout;
    this.categoryText = categoryText;
    this.videoView = videoView;
  }
}
