/*
 * Draws a horizontal seek bar and turns touches into a progress value between minProgress and
 * maxProgress. Drawing is handed to a fixed list of draw parts, which updateInvalidate
 * recalculates and onDraw paints in list order. Layout fixes the pixel span from progressStartX to
 * progressEndX; calculateProgressX maps a progress value into that span, and the touch handler
 * maps a touch position back to a value. Touch, direct setProgress and animated setProgress all
 * end in setProgressInner, which clamps the value, derives intProgress and notifies the registered
 * listeners. Snapping to the center point, or to values offered by draw parts, can replace the
 * touched value.
 */
package com.nordadex.uikit.seek

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import com.nordadex.uikit.UiResources
import com.nordadex.uikit.dp
import com.nordadex.uikit.dpf
import com.nordadex.uikit.hapticVirtualKey
import com.nordadex.uikit.resColor
import com.nordadex.uikit.animation.XAnimator
import com.nordadex.uikit.animation.XAnimatorFraction

class XSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Clamped float value; only setProgressInner keeps it within [minProgress, maxProgress].
     */
    var progress: Float = 0f

    /**
     * Rounded form of progress; listeners receive it, and it is compared against new touches to
     * detect a change.
     */
    var intProgress = 0

    /**
     * Pixel length of the track between the two limits; set in initSize and used as the divisor in
     * both directions of the mapping.
     */
    var barWidth = 0f

    /**
     * Maps progress linearly onto the track and clamps the result. With limitLeft 10, barWidth 200
     * and range 0..100, progress 25 gives 200*25/100 + 10 = 60. Results at or past either edge
     * return that edge, pushed outward by fixStartEnd.
     */
    fun calculateProgressX(progress: Float, fixStartEnd: Float = 0f): Float {
        val f = barWidth * (progress - minProgress) / (maxProgress - minProgress)
        val fixedProgressLeft = limitLeft
        val result = f + fixedProgressLeft
        return if (result <= progressStartX) {
            progressStartX - fixStartEnd
        } else if (result >= progressEndX) {
            progressEndX + fixStartEnd
        } else {
            result
        }
    }

    /**
     * Fraction of the range covered, e.g. 25 in 0..100 gives 0.25; it is not clamped, so values
     * outside the range give results below 0 or above 1.
     */
    fun calculateProgressPercent(progress: Float): Float {
        return (progress - minProgress) / (maxProgress - minProgress)
    }

    /**
     * 左边界
     */
    var progressStartX = 0f

    /**
     * 右边界
     */
    var progressEndX = 0f

    /**
     * Pixel x of the thumb, passed to listeners as leftDx; callers set it before calling
     * setProgressInner so notifications carry the new position.
     */
    var progressX: Float = 0f

    var isEnableCenterPoint = false
    var isEnableAutoAdsorbPosition = true

    /**
     * Stored for the draw parts; the setter puts centerPointPositionX at the midpoint of the
     * range, not at a position derived from the stored value.
     */
    var centerPointPercent = 0f
        set(value) {
            field = value
            centerPointPositionX = calculateProgressX((minProgress + maxProgress) / 2f)
            updateInvalidate(false)
        }

    /**
     * Pixel x of the range midpoint, recomputed on every layout.
     */
    var centerPointPositionX = 0f


    var isEnableStroke = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 空白处的背景颜色
     */
    var mBackgroundColor: Int = UiResources.color.white80.resColor()
        set(value) {
            field = value
            mBackgroundPaint.color = value
            invalidate()
        }

    var strokeColor: Int = UiResources.color.black30.resColor()

    /**
     *进度的颜色
     */
    var progressColor: Int = Color.WHITE
        set(value) {
            field = value
            mProgressPaint.color = value
            invalidate()
        }

    var customWidth = 0

    var customHeight = 0

    var mCenterPointWidth: Int = 3.dp

    var mCenterPointHeight: Int = 7.dp


    /**
     *seekbar的高度
     */
    var mSeekBarHeight = 2.dpf

    /**
     * Height currently in effect, either mSeekBarHeight or mExpandHeight depending on expand.
     */
    var contentHeight = mSeekBarHeight

    /**
     * 展开后Seekbar的高度
     */
    var mExpandHeight = 14.dpf

    /**
     * Only swaps contentHeight; callers must call updateInvalidate so the parts pick up the new
     * height.
     */
    fun expand(isExpand: Boolean) {
        contentHeight = if (isExpand) {
            mExpandHeight
        } else {
            mSeekBarHeight
        }
    }


    val strokeWidth = 0.5f.dpf


    /**
     * Track width inside the padding minus four stroke widths, set in initSize.
     */
    var backgroundWidth = 0f

    /**
     * 上下限
     */
    val limitRight: Float
        get() = paddingRight + thumbPart.thumbRadius + strokeWidth * 2

    val limitLeft: Float
        get() = paddingLeft + thumbPart.thumbRadius + strokeWidth * 2

    var minProgress: Int = 0

    var maxProgress: Int = 100

    var isContinuousProgress = true

    /**
     * Order matters twice: later parts are painted over earlier ones, and during touch a later
     * part's snap value overrides an earlier one's.
     */
    val drawParts = ArrayList<XSeekDrawPart>()

    //进度条画笔
    var mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //进度条背景画笔
    var mBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var mStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Switching the mode also resizes contentHeight and recalculates the parts.
     */
    var isEnableExpandMode: Boolean = false
        set(value) {
            field = value
            expand(value)
            updateInvalidate(false)
        }

    var isEnableThumbIndicator: Boolean = false

    /**
     * When false, touches fall through to View's default handling without changing progress.
     */
    var isSeekEnable: Boolean = true

    var onVisibilityChangeAction: ((Boolean) -> Unit)? = null

    /**
     * Marked with the start and target values when an animation starts, then asked for the value
     * at each animation fraction.
     */
    val progressValuer = XAnimatorFraction()

    val backgroundPart = XSeekBackgroundPart(this)

    val progressPart = XSeekProgressPart(this)

    val centerPositionPart = XSeekCenterPositionPart(this)

    val defaultPositionPart = XSeekDefaultPositionPart(this)

    val thumbPart = XSeekThumbPart(this)

    init {
        //注意添加顺序
        drawParts.add(backgroundPart)
        drawParts.add(progressPart)
        drawParts.add(centerPositionPart)
        drawParts.add(defaultPositionPart)
        drawParts.add(thumbPart)
        // Runs after the parts are created so the paints are set up before any draw.
        init()
    }

    private fun init() {
        mBackgroundPaint.color = mBackgroundColor
        mBackgroundPaint.style = Paint.Style.FILL_AND_STROKE

        mStrokePaint.color = strokeColor
        mStrokePaint.strokeWidth = strokeWidth
        mStrokePaint.style = Paint.Style.STROKE

        mProgressPaint.color = progressColor
        mProgressPaint.style = Paint.Style.FILL_AND_STROKE
    }

    private fun initSize(width: Int, height: Int) {
        customWidth = width
        customHeight = height
        // Because progressEndX = width - limitRight = limitLeft + barWidth, barWidth is exactly
        // the distance between the two track edges.
        barWidth = width - limitLeft - limitRight
        progressStartX = limitLeft
        progressEndX = width - limitRight
        progressX = calculateProgressX(progress)
        centerPointPositionX = calculateProgressX((minProgress + maxProgress) / 2f)
        backgroundWidth = width - paddingLeft - paddingRight - strokeWidth * 4
        // Re-applies the current progress so intProgress and the parts reflect the new geometry;
        // listeners get onPositionChange on every layout.
        setProgressInner(progress, false)
        updateInvalidate(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // initSize runs here and again from onLayout, so geometry is refreshed on size changes and
        // on every layout pass.
        initSize(w, h)
    }

    private fun updateDrawPart(fromUser: Boolean) {
        drawParts.forEach {
            it.calculateDrawValue(fromUser)
        }
    }

    fun updateInvalidate(fromUser: Boolean) {
        updateDrawPart(fromUser)
        invalidate()
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        initSize(right - left, bottom - top)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawParts.forEach {
            it.onDraw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both the View enabled flag and isSeekEnable must be set for touches to seek.
        if (!isEnabled || !isSeekEnable) {
            return super.onTouchEvent(event)
        }
        // A touch takes over from a running setProgress animation so the two do not fight over
        // progress.
        if (progressAnimator.isRunning) {
            progressAnimator.cancel()
        }
        val action = event.action
        var x = event.x
        // Clamping x to the track keeps temp inside [minProgress, maxProgress].
        if (x < progressStartX) {
            x = progressStartX
        } else if (x > progressEndX) {
            x = progressEndX
        }
        // Inverse of calculateProgressX: with limitLeft 10, barWidth 200 and range 0..100, x 110
        // gives 100*100/200 + 0 = 50.
        val temp = (x - limitLeft) * (maxProgress - minProgress) / barWidth + minProgress
        var tempInt = temp.toInt()
        // In stepped mode only the thumb position snaps to the whole number; newProgress below
        // still keeps the fractional temp unless a snap replaces it.
        progressX = if (isContinuousProgress) {
            calculateProgressX(temp)
        } else {
            calculateProgressX(tempInt.toFloat())
        }
        val centerPoint = (minProgress + maxProgress) / 2f
        var newProgress = temp
        if (isEnableCenterPoint && isEnableAutoAdsorbPosition) {
            // With range 0..100 the center is 50 and the window is 48..52, so a touch whose
            // whole-number value lands there snaps to exactly 50.
            if (tempInt >= centerPoint - AUTO_ADSORB_FIXED_VALUE && tempInt <= centerPoint + AUTO_ADSORB_FIXED_VALUE) {
                progressX = calculateProgressX(centerPoint)
                tempInt = centerPoint.toInt()
                newProgress = centerPoint
            }
        }
        var newTempInt = tempInt
        var adsorbed = false
        if (isEnableAutoAdsorbPosition) {
            // Each part sees the value already replaced by earlier parts, so the last part that
            // returns a value wins.
            for (drawPart in drawParts) {
                drawPart.findAdsorbProgress(newTempInt)?.let {
                    newTempInt = it
                    adsorbed = true
                }
            }
            if (adsorbed) {
                newProgress = newTempInt.toFloat()
                progressX = calculateProgressX(newProgress)
            }
        }
        val progressChanged = newTempInt != intProgress
        // Haptic feedback fires only when the whole-number value changes onto a snapped value or
        // onto the center, so holding still on a snap point does not repeat it.
        if (isEnableAutoAdsorbPosition && progressChanged && (adsorbed || (isEnableCenterPoint && newTempInt == centerPoint.toInt()))) {
            hapticVirtualKey()
        }
        // Called for every action, so on ACTION_DOWN listeners receive onPositionChange, and
        // possibly onProgressChange, before onStartTracking.
        setProgressInner(newProgress, true)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                onProgressChanges.forEach { listener ->
                    listener.onStartTracking(intProgress, progressX)
                }
                // Stops scrolling parents from stealing the drag once it has started; released
                // again on up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                return true
            }

            // Listeners get a final onProgressChange with fromUser true even if the value did not
            // change, then onStopTracking.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onProgressChanges.forEach { listener ->
                    listener.onProgressChange(intProgress, progressX, true)
                    listener.onStopTracking(intProgress, progressX, true)
                }
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.onTouchEvent(event)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Reports only visibility changes of this view itself, not those caused by ancestors.
        if (changedView == this) {
            onVisibilityChangeAction?.invoke(visibility == VISIBLE)
        }
    }

    // Clamps the progress to [minProgress, maxProgress] and notifies listeners
    internal fun setProgressInner(progress: Float, fromUser: Boolean) {
        if (progress < minProgress) {
            this.progress = minProgress.toFloat()
        } else if (progress > maxProgress) {
            this.progress = maxProgress.toFloat()
        } else {
            this.progress = progress
        }
        // Rounds by nudging 0.1 away from zero before truncating, so 49.95 becomes 50, 49.5
        // becomes 49 and -2.95 becomes -3.
        val tempIntProgress = (if (this.progress < 0) {
            this.progress - 0.1f
        } else {
            this.progress + 0.1f
        }).toInt()
        // onProgressChange fires only when the rounded value changes, while onPositionChange below
        // fires on every call.
        if (intProgress != tempIntProgress) {
            intProgress = tempIntProgress
            onProgressChanges.forEach { listener ->
                listener.onProgressChange(intProgress, progressX, fromUser)
            }
        }
        onProgressChanges.forEach { listener ->
            listener.onPositionChange(intProgress, progressX, fromUser)
        }
        updateInvalidate(fromUser)
    }

    /**
     * Target value of the pending animation, read when the animation starts.
     */
    var forwardProgress = 0f

    private val onProgressChanges = ArrayList<OnProgressChangeListener>()

    /**
     * Ignores null and listeners already registered, so each listener is notified once per event.
     */
    fun addOnProgressChangeListener(onProgressChangeListener: OnProgressChangeListener?) {
        val temp = if (onProgressChangeListener == null || onProgressChanges.contains(onProgressChangeListener)) {
            null
        } else {
            onProgressChangeListener
        }
        temp?.let {
            onProgressChanges.add(it)
        }
    }

    /**
     * Ignores null and listeners that are not registered.
     */
    fun removeOnProgressChangeListener(onProgressChangeListener: OnProgressChangeListener?) {
        val temp = if (onProgressChangeListener == null || !onProgressChanges.contains(onProgressChangeListener)) {
            null
        } else {
            onProgressChangeListener
        }
        temp?.let {
            onProgressChanges.remove(it)
        }
    }

    fun setSeekEnable(seekEnable: Boolean, isDeep: Boolean = false) {
        isSeekEnable = seekEnable
        // A disabled bar is dimmed to 0.5 alpha, or to 0.15 when isDeep is set; enabling restores
        // full opacity.
        alpha = if (seekEnable) {
            1.0f
        } else if (isDeep) {
            0.15f
        } else {
            0.5f
        }
    }

    fun setProgress(progress: Int) {
        setProgress(progress, false)
    }

    fun setProgress(progress: Int, withAnimation: Boolean, duration: Long = 300, interpolator: Interpolator = AccelerateInterpolator()) {
        // Any animation in progress is cancelled first, so the most recent call always decides the
        // final value.
        progressAnimator.cancel()
        if (!withAnimation) {
            // Without animation the thumb position and value are applied at once, with fromUser
            // false.
            progressX = calculateProgressX(progress.toFloat())
            setProgressInner(progress.toFloat(), false)
            return
        }
        forwardProgress = progress.toFloat()
        progressAnimator.interpolator(interpolator)
        progressAnimator.duration(duration)
        progressAnimator.start()
    }

    /**
     * Created on first use, with a 0..1 range, so its fraction drives progressValuer rather than
     * being used as a progress value itself.
     */
    val progressAnimator: XAnimator by lazy {
        XAnimator.ofFloat(0f, 1f).duration(300).interpolator(AccelerateInterpolator()).setAnimationListener(object : XAnimator.XAnimationListener {
            // Cancel and end both report the value reached so far with fromUser false, since
            // intermediate updates only send onProgressChange when the rounded value changes.
            override fun onAnimationCancel(animation: XAnimator) {
                onProgressChanges.forEach { listener ->
                    listener.onProgressChange(intProgress, progressX, false)
                }
            }

            override fun onAnimationEnd(animation: XAnimator) {
                onProgressChanges.forEach { listener ->
                    listener.onProgressChange(intProgress, progressX, false)
                }
            }

            override fun onAnimationRepeat(animator: XAnimator) {
                super.onAnimationRepeat(animator)
            }

            override fun onAnimationStart(animation: XAnimator) {
                progressValuer.mark(progress, forwardProgress)
            }

            // Each frame converts the fraction into a progress value and applies it like a
            // non-user setProgress.
            override fun onAnimationUpdate(fraction: Float, value: Float) {
                progressValuer.calculateValue(fraction).let {
                    progressX = calculateProgressX(it)
                    setProgressInner(it, false)
                }
            }
        })
    }

    interface OnProgressChangeListener {

        /**
         * Every method has an empty default, so implementers override only the callbacks they
         * need; leftDx is the thumb's pixel x.
         */
        fun onStartTracking(progress: Int, leftDx: Float) {}

        fun onPositionChange(progress: Int, leftDx: Float, fromUser: Boolean) {}

        fun onProgressChange(progress: Int, leftDx: Float, fromUser: Boolean) {}

        fun onStopTracking(progress: Int, leftDx: Float, fromUser: Boolean) {}
    }

    companion object {
        val BUBBLE_FIX_DISTANCE = 8.dpf

        const val BUBBLE_DURATION = 300L
        const val BUBBLE_SHOW_DURATION = 200L

        /**
         * Half-width of the snap window around the center, in whole progress units.
         */
        const val AUTO_ADSORB_FIXED_VALUE = 2
    }
}
