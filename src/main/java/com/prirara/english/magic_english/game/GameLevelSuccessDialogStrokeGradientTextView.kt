/*
 * Draws the text three times over itself to build an outlined, gradient title: a 6 dp stroke with
 * a three-colour gradient, then a 3 dp white stroke, then a stroke-free fill with a four-stop
 * gradient. Each pass retunes the view's own paint and calls TextView.onDraw, with gradients
 * running down from y = 0 to the text size and clamped beyond it.
 */
package com.prirara.english.magic_english.game

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

class GameLevelSuccessDialogStrokeGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val save = canvas.save()
        getPaint().style = Paint.Style.FILL_AND_STROKE
        // applyDimension scales dp by screen density, so the stroke keeps its size on every
        // screen.
        getPaint().setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, context.resources.displayMetrics))
        getPaint().xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        getPaint().shader = LinearGradient(0F, 0F, 0F, getTextSize(), intArrayOf(0xFF7A3200.toInt(), 0xFF5C2500.toInt(), 0xFF3D1800.toInt()), floatArrayOf(0F, 0.5F, 1F), Shader.TileMode.CLAMP)
        super.onDraw(canvas)

        // Strokes are centred on the glyph edge, so 6 dp reaches 3 dp out and 3 dp reaches 1.5 dp;
        // the white line covers the inner part and leaves a 1.5 dp rim of the first stroke.
        getPaint().setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, context.resources.displayMetrics))
        getPaint().shader = LinearGradient(0F, 0F, 0F, getTextSize(), intArrayOf(Color.WHITE, Color.WHITE, Color.WHITE), floatArrayOf(0F, 0.5F, 1F), Shader.TileMode.CLAMP)
        super.onDraw(canvas)

        getPaint().style = Paint.Style.FILL
        getPaint().shader = LinearGradient(0F, 0F, 0F, getTextSize(), intArrayOf(0xFFFFF7B0.toInt(), 0xFFFFD93D.toInt(), 0xFFFFA41B.toInt(), 0xFFFF8C00.toInt()), floatArrayOf(0F, 0.5F, 0.9F, 1F), Shader.TileMode.CLAMP)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
