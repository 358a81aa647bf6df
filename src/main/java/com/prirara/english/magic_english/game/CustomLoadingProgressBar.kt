/*
 * Draws a horizontal progress bar: a white rounded track with a coloured rounded fill whose length
 * follows a 0–100 value passed to setProgress. All geometry is derived from the view's height at
 * draw time. An infinite reversing ValueAnimator started at construction invalidates the view on
 * every update, so it keeps redrawing until detached, when the animator is cancelled and released.
 */
package com.prirara.english.magic_english.game

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import kotlin.math.max

class CustomLoadingProgressBar(activity: TrainingActivity) : View(activity) {
    private val maxProgress: Int = 100
    private var progress: Int = DEFAULT_PROGRESS

    companion object {
        private const val DEFAULT_PROGRESS = 0
    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#EDA02E")
        style = Paint.Style.FILL
    }

    private var pulseAnimator: ValueAnimator? = null

    init {
        // Runs 1 to 1.1 and back every 150 ms without end; each update invalidates, forcing a
        // fresh onDraw.
        pulseAnimator = ValueAnimator.ofFloat(1f, 1.1f).apply {
            duration = 150
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                invalidate() // 每次动画值变化就触发 onDraw
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pulseAnimator?.cancel()
        pulseAnimator = null
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        // With a height of 50 px the insets are 8, the track is 34 high with radius 17, and the
        // fill sits 2 px inside the track.
        val trackInsetX = height * 0.16f
        val insetY = height * 0.16f
        val barInset = height * 0.04f
        val trackHeight = height - insetY * 2f
        val radiusTrack = trackHeight / 2f
        canvas.drawRoundRect(
            RectF(trackInsetX, insetY, width - trackInsetX, height - insetY),
            radiusTrack,
            radiusTrack,
            trackPaint
        )
        // Fill length scales over width minus height: width 300, height 50 and progress 40 give
        // 250 × 0.4 = 100, so the fill ends at 25 + 100 = 125.
        val progressWidth = width - height
        val progressFraction = progress.toFloat() / maxProgress.toFloat()
        val barWidth = progressWidth * progressFraction

        val minBarWidth = height - height
        max(barWidth, minBarWidth)
        val innerInsetY = height * 0.16f
        val barHeight = height - innerInsetY * 2f
        val radiusBar = barHeight / 2f

        // setProgress caps only the top, so zero or negative progress draws the bare track.
        if (progress > 0) {
            canvas.drawRoundRect(
                RectF(
                    trackInsetX + barInset,
                    insetY + barInset,
                    height / 2f + barWidth,
                    height - insetY - barInset
                ),
                radiusBar, radiusBar, progressPaint
            )
        }
    }

    fun setProgress(currentProgress: Int) {
        // The value is capped at maxProgress (100) before it is stored and
        // redrawn.
        this.progress = currentProgress.coerceAtMost(this.maxProgress)
        invalidate()
    }


}
