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

    /**
     * Text is drawn three times on one canvas: two FILL_AND_STROKE passes, then a FILL pass on
     * top, between save and restoreToCount.
     */
    override fun onDraw(canvas: Canvas) {
        val save = canvas.save()
        getPaint().style = Paint.Style.FILL_AND_STROKE
        // applyDimension scales dp by screen density; with 0 dp the stroke width is 0 px on every
        // screen.
        getPaint().setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, context.resources.displayMetrics))
        getPaint().xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        // Vertical gradient from y 0 to the text size with stops 0, 0.5 and 1; CLAMP extends the
        // edge colours beyond that.
        getPaint().shader = LinearGradient(0F, 0F, 0F, getTextSize(), intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT), floatArrayOf(0F, 0.5F, 1F), Shader.TileMode.CLAMP)
        super.onDraw(canvas)

        getPaint().setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, context.resources.displayMetrics))
        getPaint().shader = LinearGradient(0F, 0F, 0F, getTextSize(), intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT), floatArrayOf(0F, 0.5F, 1F), Shader.TileMode.CLAMP)
        super.onDraw(canvas)

        // The paint keeps FILL after this call; the next onDraw sets FILL_AND_STROKE again first.
        getPaint().style = Paint.Style.FILL
        // Four stops add a colour step at 0.9 of the text size.
        getPaint().shader = LinearGradient(0F, 0F, 0F, getTextSize(), intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT), floatArrayOf(0F, 0.5F, 0.9F, 1F), Shader.TileMode.CLAMP)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
