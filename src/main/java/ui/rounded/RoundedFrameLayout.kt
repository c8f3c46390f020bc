/*
 * Draws a FrameLayout whose contents are clipped to a rounded rectangle, with an optional stroked
 * border traced along the same path. The public properties are read on each draw pass.
 */
package ui.rounded

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout

class RoundedFrameLayout(context: Context) : FrameLayout(context){

    var cornerRadius = 0f
    var borderWidth = 0f
    var borderColor = Defaults.borderColor

    private var borderPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    override fun draw(canvas: Canvas) {
        // Inset by half the stroke so the border stays inside the view bounds
        val border = borderWidth / 2
        // The saved count is restored after the children draw, so the clip does not leak into
        // later drawing on this canvas.
        val pathState = canvas.save()
        val clipPath = Path().also {
            if (borderWidth > 0f) {
                borderPaint.also { paint ->
                    paint.style = Paint.Style.STROKE
                    paint.color = borderColor
                    paint.strokeWidth = borderWidth
                }
            } else {
                // Without a border, the path is painted in the background's solid colour, or
                // transparent when the background is not a ColorDrawable.
                borderPaint.color = (background as? ColorDrawable)?.color ?: Color.TRANSPARENT
            }
        }
        // With borderWidth 4 and width 100, the rect spans 2 to 98, so the stroke covers 0 to 4
        // and 96 to 100.
        clipPath.addRoundRect(
                RectF(border, border, width - border, height - border),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
        )
        canvas.drawPath(clipPath, borderPaint)
        // Clipping comes after the path is drawn, so the outer half of the stroke stays visible.
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(pathState)
    }
}
