/*
 * Holds final references to a PDF viewer screen: the root layout, back and next buttons, zoom and
 * mode toggle groups, and the barteksc pdfviewer PDFView, all set once by the constructor.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.barteksc.pdfviewer.PDFView;

import nl.bryanderidder.themedtogglebuttongroup.ThemedButton;
import nl.bryanderidder.themedtogglebuttongroup.ThemedToggleButtonGroup;

public final class PdfViewerBinding {
  @NonNull
  public final ThemedButton backButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ThemedButton nextButton;

  @NonNull
  public final ThemedToggleButtonGroup zoomGroup;

  @NonNull
  public final ThemedToggleButtonGroup modeGroup;

  /**
   * backButton and nextButton share a type, as do zoomGroup and modeGroup, so a swapped pair at a
   * call site still compiles.
   */
  public PdfViewerBinding(@NonNull ConstraintLayout rootLayout, @NonNull ThemedButton backButton,
      @NonNull PDFView pdfView, @NonNull ThemedButton nextButton,
      @NonNull ThemedToggleButtonGroup zoomGroup, @NonNull ThemedToggleButtonGroup modeGroup) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.pdfView = pdfView;
    this.nextButton = nextButton;
    this.zoomGroup = zoomGroup;
    this.modeGroup = modeGroup;
  }
}
