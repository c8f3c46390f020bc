package ui.rounded

import android.graphics.Color

/** Values that RoundedFrameLayout starts with. */
object Defaults {
    val borderColor = Color.BLACK
}
