/*
 * Renders the text as a three-layer stacked outline: a 6 dp gradient stroke, a 3 dp white stroke
 * over it, then a fill without stroke using a four-stop gradient. Every layer sets style, width
 * and a vertical gradient on the TextView's own paint before calling super.onDraw, and the canvas
 * is saved first and restored to that count at the end.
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

class NumGameLevelFinishBeanDialogStrokeGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val save = canvas.save()

        getPaint().style = Paint.Style.FILL_AND_STROKE
        // dp converted by display density gives the same stroke on any screen.
        getPaint().setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics))
        getPaint().xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        getPaint().shader = LinearGradient(0f, 0f, 0f, getTextSize(), intArrayOf(0xFF123C8C.toInt(), 0xFF0E2F6E.toInt(), 0xFF0A2250.toInt()), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
        super.onDraw(canvas)

        getPaint().style = Paint.Style.FILL_AND_STROKE
        getPaint().setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics))
        getPaint().xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        getPaint().shader = LinearGradient(0f, 0f, 0f, getTextSize(), intArrayOf(Color.WHITE, Color.WHITE, Color.WHITE), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
        super.onDraw(canvas)


        // Later passes paint over earlier ones, so this fill goes last; it leaves the paint in
        // FILL style with this shader, which the next onDraw overwrites anyway.
        getPaint().setStyle(Paint.Style.FILL)
        getPaint().setShader(LinearGradient(0f, 0f, 0f, getTextSize(), intArrayOf(0xFFFFF8D0.toInt(), 0xFFFFF3A0.toInt(), 0xFFFFD23F.toInt(), 0xFFFFB300.toInt()), floatArrayOf(0f, 0.5f, 0.9f, 1f), Shader.TileMode.CLAMP))
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
