/*
 * A text view that can draw an outline around its text. When strokeWidth is positive, onDraw
 * paints the text once in stroke style with strokeColor. It then restores fill style and the
 * original color and paints again on top. Both values are read from XML attributes and redraw the
 * view when they change.
 */
package com.prirara.english.magic_english.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.prirara.english.magic_english.R

class StrokeTextView @JvmOverloads constructor(
    context: Context, attr: AttributeSet?
) : AppCompatTextView(context, attr, 0) {

    var strokeColor = 0
        set(value) {
            field = value
            invalidate()
        }
    var strokeWidth = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.StrokeTextView)
        // Without the attribute, the outline takes the text's default color.
        strokeColor = typedArray.getColor(R.styleable.StrokeTextView_strokeColor, textColors.defaultColor)
        strokeWidth= typedArray.getDimension(R.styleable.StrokeTextView_strokeWidth, 0f)
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // With a width of 0 or less, only the single normal draw at the end runs.
        if (strokeWidth>0){
            val paint = paint
            val textColor = currentTextColor
            //描边
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            setTextColor(strokeColor)
            super.onDraw(canvas)
            //填充
            paint.style = Paint.Style.FILL
            setTextColor(textColor)
        }
        super.onDraw(canvas)
    }
}
