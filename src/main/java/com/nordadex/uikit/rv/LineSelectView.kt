/*
 * Draws an underline indicator beneath the selected item of an attached RecyclerView.
 * setSelectIndex measures the item view and animates the line's left edge and width toward it
 * through two fraction objects driven by lineAnimator. A scroll listener shifts both values by
 * each scroll delta so the line follows its item. If the item has no view holder yet, the request
 * waits for scrolling to stop, and the state survives recreation through LineScrollStateChange.
 */
package com.nordadex.uikit.rv

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nordadex.uikit.animation.XAnimator
import com.nordadex.uikit.animation.XAnimatorFraction
import com.nordadex.uikit.dpf

class LineSelectView : View {

    var recyclerView: RecyclerView? = null
        set(value) {
            // Reassigning the same list does nothing. Otherwise the listeners move from the old
            // list to the new one, so a detached list no longer moves the line.
            if (field != null && field == value) {
                return
            }
            lineScrollListener?.let { field?.removeOnScrollListener(it) }
            field?.removeOnScrollListener(waitScrollListener)
            value?.apply {
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        lineLeftFraction.value -= dx
                        lineLeftFraction.endValue-=dx
                        this@LineSelectView.invalidate()
                    }
                }.also { lineScrollListener = it })
                // Posted so the remembered index is placed without animation after the new list
                // lays out.
                post {
                    setSelectIndex(targetIndex, false)
                }
            }
            field = value
        }
    /**
     * The last requested index is kept even with no list attached, so attaching a list or
     * restoring state can place the line later.
     */
    private var targetIndex: Int = 0
    private var lineScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * In normal mode, both insets shrink the line on each side. In fixed-width mode, their sum
     * only shifts the line right.
     */
    var itemPadding = 0f
    var itemMargin = 0f

    var isFixLineWidth = false

    private var paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 2.dpf
        color = 0xFF333333.toInt()
    }

    val lineLeftFraction = XAnimatorFraction()
    val lineWidthFraction = XAnimatorFraction()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style) {

    }

    /**
     * 指示器使用圆点显示
     */
    fun circleIndicator(radius: Float) {
        // With round caps, a 1px line whose stroke is twice the radius draws as a dot about
        // radius*2 across.
        fixLineWidth(1f)
        paint.strokeWidth = radius * 2
        postInvalidate()
    }

    fun fixLineWidth(lineWidth: Float = 15.dpf) {
        // Sets the current width directly; the next setSelectIndex reads it as the fixed width.
        lineWidthFraction.value = lineWidth
        isFixLineWidth = true
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (recyclerView == null) {
            return
        }
        // Lifting the line by half the stroke keeps it inside the bottom edge. The x values come
        // from item edges, which are relative to the RecyclerView.
        canvas.drawLine(
            lineLeftFraction.value,
            height.toFloat() - paint.strokeWidth / 2f,
            lineLeftFraction.value + lineWidthFraction.value,
            height.toFloat() - paint.strokeWidth / 2f,
            paint
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        Log.e("LineSelectView", "onRestoreInstanceState:${state?.javaClass?.name}")
        if (state !is LineScrollStateChange) {
            return super.onRestoreInstanceState(state)
        }
        super.onRestoreInstanceState(state.superState)
        isFixLineWidth = state.isFixLineWidth
        lineLeftFraction.value = state.lineLeft
        lineWidthFraction.value = state.lineWidth
        paint.color = state.indicatorColor
        // Only the index is restored here; the line moves to it the next time setSelectIndex runs.
        targetIndex = state.targetPosition
    }

    override fun onSaveInstanceState(): Parcelable? {
        val state = super.onSaveInstanceState()
        return LineScrollStateChange(
            isFixLineWidth,
            lineLeftFraction.value,
            lineWidthFraction.value,
            paint.color,
            targetIndex,
            state
        )
    }

    fun setIndicatorColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setSelectIndex(index: Int, anim: Boolean = true) {
        targetIndex = index
        val currentRV = recyclerView ?: return
        currentRV.removeOnScrollListener(waitScrollListener)
        val targetViewHolder = currentRV.findViewHolderForAdapterPosition(index)
        // No view holder means the item is not laid out. The request is retried only when
        // scrolling next comes to rest, with animation.
        if (targetViewHolder == null) {
            currentRV.addOnScrollListener(waitScrollListener)
            return
        }
        // Example: item left 100, right 300, fixed width 30, margin 4 and padding 6 give a center
        // of 200, minus 15, plus 10, which is 195. The center uses integer division, so odd sums
        // round down.
        val left = if (isFixLineWidth) {
            (targetViewHolder.itemView.right + targetViewHolder.itemView.left) / 2 - lineWidthFraction.value / 2 + itemMargin + itemPadding
        } else {
            targetViewHolder.itemView.left + itemMargin + itemPadding
        }
        val width = if (isFixLineWidth) {
            lineWidthFraction.value
        } else {
            // For the same item in normal mode, the width is 200 minus 8 minus 12, which is 180.
            targetViewHolder.itemView.width - itemMargin * 2 - itemPadding * 2
        }
        lineAnimator.cancel()
        lineWidthFraction.to(width)
        lineLeftFraction.to(left)
        // A zero target width or anim false skips the animation, and both fractions are evaluated
        // at 1, where the animation ends.
        if (anim && lineWidthFraction.endValue != 0f) {
            lineAnimator.start()
        } else {
            lineLeftFraction.calculateValue(1f)
            lineWidthFraction.calculateValue(1f)
            invalidate()
        }
    }

    val waitScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                setSelectIndex(targetIndex, true)
            }
        }
    }

    /**
     * Over 250 ms, each update feeds the same fraction to both left and width, so they move
     * together.
     */
    private val lineAnimator = XAnimator.ofFloat(0f, 1f)
        .duration(250)
        .setAnimationListener(object : XAnimator.SimpleAnimationListener() {
            override fun onAnimationUpdate(fraction: Float, value: Float) {
                super.onAnimationUpdate(fraction, value)
                lineLeftFraction.calculateValue(fraction)
                lineWidthFraction.calculateValue(fraction)
                invalidate()
            }
        })

    /**
     * Reads and writes must keep the same order: the flag as an int, two floats, two ints, then
     * the superclass state.
     */
    data class LineScrollStateChange(
        val isFixLineWidth: Boolean,
        val lineLeft: Float,
        val lineWidth: Float,
        val indicatorColor: Int,
        val targetPosition: Int,
        val source: Parcelable?
    ) : BaseSavedState(source), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isFixLineWidth) 1 else 0)
            parcel.writeFloat(lineLeft)
            parcel.writeFloat(lineWidth)
            parcel.writeInt(indicatorColor)
            parcel.writeInt(targetPosition)
            parcel.writeParcelable(source, flags)
        }

        class Creator : Parcelable.Creator<LineScrollStateChange> {
            override fun createFromParcel(parcel: Parcel): LineScrollStateChange {
                return LineScrollStateChange(
                    parcel.readInt() != 0,
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readParcelable(LineScrollStateChange::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<LineScrollStateChange?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, where Android's Parcelable machinery
             * looks for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<LineScrollStateChange> = Creator()
        }

    }

}
