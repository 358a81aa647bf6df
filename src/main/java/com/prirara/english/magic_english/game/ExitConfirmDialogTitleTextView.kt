/*
 * Text view whose drawing is left entirely to AppCompatTextView, so it renders text exactly as its
 * parent class does.
 */
package com.prirara.english.magic_english.game

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class ExitConfirmDialogTitleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        this.text.toString()
        width
        height
        super.onDraw(canvas)
    }
}
