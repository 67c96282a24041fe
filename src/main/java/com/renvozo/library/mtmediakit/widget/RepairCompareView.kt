/*
 * Draws a before/after comparison overlay: a vertical divider at lineX splits either the whole
 * view or config.limitRectF into a left part carrying the "before" label and a right part carrying
 * the "after" label, then draws the divider through a replaceable LineDrawer and a button bitmap
 * centred at (lineX, buttonY). Dragging near the divider moves it horizontally inside the
 * touch-limit rectangle, and a press on the button can also move it vertically. Each change is
 * written back to the config as ratios of the view size, and the listener and gesture callback are
 * told. onSizeChanged turns those ratios into pixels. Nothing is drawn or handled until a config
 * with a button bitmap is set and the view has a non-zero size.
 */
package com.renvozo.library.mtmediakit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.lormeren.video.mediakit.CardPaddingUtils
import com.renvozo.library.mtmediakit.widget.constants.GestureAction
import kotlin.math.abs

/**
 * No attribute set is read, so every style value comes from config rather than from XML.
 */
class RepairCompareView @JvmOverloads constructor(
    context: Context,
) : View(context, null, DEFAULT_FLAG) {

    companion object {
        /**
         * Passed as defStyleAttr, so no default style attribute is applied.
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * @param lineX 线的初始X坐标（相对于控件左边的位置）
     * @param buttonY 线中间的初始Y坐标（相对于控件顶边的位置）
     */
    var lineX = 0f
    /**
     * Both values are view pixels. They are derived from the config ratios in onSizeChanged and
     * moved by drags, and onDraw uses them without further clamping.
     */
    var buttonY = 0f

    private val drawFilter = PaintFlagsDrawFilter(
        0,
        Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    ) //设置抗锯齿效果与优化绘图效果

    /**
     * One Path serves both clip regions and is reset before each is built.
     */
    val path by lazy {
        Path()
    }

    val paintLine by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    val paintLabel = Paint().apply {
        isAntiAlias = true
    }

    val paintBgLabel = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Scratch rectangle reused for both label boxes, the button destination and the debug outline,
     * so it is set again before every use.
     */
    val textBound = RectF()

    val fontMetricsInt by lazy {
        Paint.FontMetricsInt()
    }

    /**
     * Set on ACTION_DOWN. BUTTON is only chosen after the press is already inside the line band,
     * and it is the only value that allows vertical movement.
     */
    enum class TOUCH_AREA {
        NONE,
        LINE,
        BUTTON
    }

    var touchArea: TOUCH_AREA = TOUCH_AREA.NONE

    /**
     * computeTouchLimitRectF returns this same instance every time, and it is also handed to the
     * LineDrawer, so every holder sees later updates.
     */
    val tTouchLimitRectF by lazy {
        RectF()
    }

    /**
     * While null, onDraw draws nothing and touches fall through to the base View.
     */
    var config: RepairCompareViewConfig? = null

    /**
     * When true, onDraw outlines the limit rectangle and calls invalidate on every frame, so the
     * view redraws continuously.
     */
    var debug: Boolean = false

    var enableTouch: Boolean = true

    //调试：可触区域的画笔
    val debugPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.GREEN
            alpha = 100
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val config = this.config ?: return
        val labelAlign = config.labelAlign
        val limitRectF = config.limitRectF
        //控件的宽高为0 则无法正确绘制
        if (width == 0 || height == 0) {
            return
        }

        //按钮图片为 null
        val button = config.buttonBitmap ?: return

        //如果配置了可移动选区且为负值（异常），则不进行绘制
        if (config.hasLimitRect() && !config.hasPositiveLimitSize()) {
            return
        }
        canvas.drawFilter = drawFilter
        // Colors are parsed on every frame. Color.parseColor throws IllegalArgumentException for a
        // malformed string.
        paintLabel.color = Color.parseColor(config.textColor)
        paintBgLabel.color = Color.parseColor(config.bgColor)
        paintLine.color = Color.parseColor(config.lineColor)
        paintLine.strokeWidth = config.lineStrokeWidth

        val compareViewWidth = this.width
        val compareViewHeight = this.height

        // The effective area is the limit rectangle when one is configured, otherwise the full
        // view bounds.
        val validHeight = if (config.hasLimitRect()) limitRectF.height() else height.toFloat()
        val validWidth = if (config.hasLimitRect()) limitRectF.width() else width.toFloat()

        val left = if (config.hasLimitRect()) limitRectF.left else 0f
        val top = if (config.hasLimitRect()) limitRectF.top else 0f
        val right = if (config.hasLimitRect()) limitRectF.right else compareViewWidth.toFloat()
        val bottom =
            if (config.hasLimitRect()) top + limitRectF.height() else compareViewHeight.toFloat()

        // Config is non-null and the limit rectangle has already been checked above, so this never
        // returns null here.
        val touchLimitRectF = computeTouchLimitRectF() ?: return
        // The drawer gets the current config and touch rectangle before drawLine, so a custom
        // drawer can read them while drawing.
        config.lineDrawer.apply {
            this.config = config
            this.touchLimitRect = touchLimitRectF
        }

        val lineDrawer = config.lineDrawer

        val beforeLabel = config.beforeLabel
        val afterLabel = config.afterLabel
        // The before-label inset and padding are also used for the after label, so both boxes
        // share one geometry.
        val beforeLabelX = config.labelInsetX
        val beforeLabelY = config.labelInsetY
        val beforeLabelPaddingX = config.labelPaddingX
        val beforeLabelPaddingY = config.labelPaddingY

        //核心代码**包含所有的绘制逻辑**
        //步骤1 剪切修复前的矩形范围
        canvas.save()
        path.reset()
        // The left clip runs from the area's left edge to lineX, so the before label is cut off as
        // the divider passes over it.
        path.moveTo(left + 0f, top + 0f)
        path.lineTo(lineX, top + 0f)
        path.lineTo(lineX, top + validHeight)
        path.lineTo(left + 0f, top + validHeight)
        path.close()
        canvas.clipPath(path)

        //步骤1.1 绘制修复前的文案
        val labelWidth = paintLabel.measureText(beforeLabel)
        paintLabel.getFontMetricsInt(fontMetricsInt)
        val labelHeight = (fontMetricsInt.descent - fontMetricsInt.ascent).toFloat()
        val labelRectLeft = left + beforeLabelX
        // Box width is padding on both sides plus text width. With padding 30 and text 90 wide at
        // inset 30, the box spans 30 to 180.
        val labelRectRight =
            labelRectLeft + beforeLabelPaddingX + labelWidth + beforeLabelPaddingX
        val labelRectTop: Float
        val labelRectBottom: Float
        // TOP measures the box down from the area top. Any other alignment measures it up from the
        // area bottom.
        if (labelAlign == RepairCompareViewConfig.LabelAlign.TOP) {
            labelRectTop = top + beforeLabelY
            labelRectBottom =
                labelRectTop + beforeLabelPaddingY + labelHeight + beforeLabelPaddingY
        } else {
            labelRectBottom = bottom - beforeLabelY
            labelRectTop =
                labelRectBottom - beforeLabelPaddingY - labelHeight - beforeLabelPaddingY
        }
        textBound.setEmpty()
        textBound.set(
            labelRectLeft,
            labelRectTop,
            labelRectRight,
            labelRectBottom
        )
        // Integer offset from the box centre to the baseline. With top -40 and bottom 10 it is
        // 50/2 - 10 = 15, so a box from 30 to 90 gets baseline 30 + 15 + 30 = 75, and the glyph
        // span 35 to 85 is centred on 60.
        val fontMetrics = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
        val baseLine = (labelRectBottom - labelRectTop) / 2 + fontMetrics + labelRectTop
        canvas.drawRoundRect(textBound, config.cornerRadiusX, config.cornerRadiusY, paintBgLabel)
        // Centring on the box makes the text start exactly one horizontal padding in from the
        // box's left edge.
        canvas.drawText(
            beforeLabel,
            textBound.centerX() - labelWidth / 2,
            baseLine,
            paintLabel
        )
        // Removes the left clip before the right region is built.
        canvas.restore()

        //步骤2 绘制修复后的矩形范围
        canvas.save()
        path.reset()
        // The right clip runs from lineX to the area's right edge, so together the two clips tile
        // the area with no overlap.
        path.moveTo(lineX, top)
        path.lineTo(right, top)
        path.lineTo(right, bottom)
        path.lineTo(lineX, bottom)
        path.close()
        canvas.clipPath(path)

        //步骤2.1 绘制修复后的文案
        val labelWidth2 = paintLabel.measureText(afterLabel)
        paintLabel.getFontMetricsInt(fontMetricsInt)
        val labelHeight2 = (fontMetricsInt.descent - fontMetricsInt.ascent).toFloat()
        // The after label is anchored to the right edge. Area width 1080 with inset 30 gives a box
        // right edge of 1050.
        val labelRectRight2 = left + validWidth - beforeLabelX
        val labelRectLeft2 =
            labelRectRight2 - beforeLabelPaddingX - labelWidth2 - beforeLabelPaddingX
        val labelRectTop2: Float
        val labelRectBottom2: Float
        if (labelAlign == RepairCompareViewConfig.LabelAlign.TOP) {
            labelRectTop2 = top + beforeLabelY
            labelRectBottom2 =
                labelRectTop2 + beforeLabelPaddingY + labelHeight2 + beforeLabelPaddingY
        } else {
            labelRectBottom2 = bottom - beforeLabelY
            labelRectTop2 =
                labelRectBottom2 - beforeLabelPaddingY - labelHeight2 - beforeLabelPaddingY
        }
        textBound.setEmpty()
        textBound.set(
            labelRectLeft2,
            labelRectTop2,
            labelRectRight2,
            labelRectBottom2
        )
        val fontMetrics2 = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
        val baseLine2 = (labelRectBottom2 - labelRectTop2) / 2 + fontMetrics2 + labelRectTop2
        canvas.drawRoundRect(textBound, config.cornerRadiusX, config.cornerRadiusY, paintBgLabel)
        canvas.drawText(
            afterLabel,
            textBound.centerX() - labelWidth2 / 2,
            baseLine2,
            paintLabel
        )
        canvas.restore()

        //步骤3 绘制选区分割线
        lineDrawer.drawLine(canvas, lineX, top, lineX, top + validHeight, paintLine)

        //步骤4 绘制分割线中间的按钮
        val buttonWidth = button.width
        // Integer halving happens before conversion: width 81 gives radius 40.
        val buttonRadius = (buttonWidth / 2).toFloat()
        //绘制按钮中心点position
        textBound.setEmpty()
        textBound.set(
            lineX - buttonRadius,
            buttonY - buttonRadius,
            lineX + buttonRadius,
            buttonY + buttonRadius
        )
        canvas.drawBitmap(button, null, textBound, paintLine)

        if (touchLimitRectF.height() > textBound.height() && touchLimitRectF.width() > textBound.width()) {
            //可触区域大于按钮时再绘制一次按钮
            canvas.drawBitmap(button, null, textBound, paintLine)
        }

        if (debug) {
            if (config.hasLimitRect()) {
                val limitLeft = limitRectF.left
                val limitRight = limitRectF.right
                val limitTop = limitRectF.top
                val limitBottom = limitRectF.bottom
                textBound.setEmpty()
                textBound.set(limitLeft, limitTop, limitRight, limitBottom)
                canvas.drawRect(textBound, debugPaint)
            }
            invalidate()
        }
    }

    /**
     * Returns the area drags are confined to: the limit rectangle when set, or the view bounds. It
     * returns null when config is missing or the limit size is not positive.
     */
    fun computeTouchLimitRectF(): RectF? {
        val config = config ?: return null
        val limitRectF = config.limitRectF
        if (config.hasLimitRect()) {
            if (!config.hasPositiveLimitSize()) return null
        }

        val left = if (config.hasLimitRect()) limitRectF.left else 0f
        val top = if (config.hasLimitRect()) limitRectF.top else 0f
        val right = if (config.hasLimitRect()) limitRectF.right else width.toFloat()
        val bottom = if (config.hasLimitRect()) {
            limitRectF.bottom
        } else {
            height - 0f
        }.run {
            when {
                this >= height -> height - 0f
                this > height - 0f && this < height -> height - 0f
                else -> this
            }
        }
        tTouchLimitRectF.set(left, top, right, bottom)
        return tTouchLimitRectF
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Only the config ratios return to the centre. lineX and buttonY keep their values until
     * onSizeChanged recomputes them.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 恢复为默认比例
        config?.apply {
            setLineRatioX(0.5f)
            setButtonRatioY(0.5f)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The ratio is applied to the full view size, not the limit rectangle. Ratio 0.5 on width
        // 1080 gives lineX 540.
        if (w != oldw || h != oldh) {
            config?.let { config ->
                lineX = (config.lineRatioX * width).coerceIn(0f, width.toFloat())
                buttonY = (config.buttonRatioY * height).coerceIn(0f, height.toFloat())
            }
        }
    }

    /**
     * Position of the previous event, used to compute drag deltas. It is zeroed on up, on cancel
     * and when a down misses the line.
     */
    var lastTouchX = 0f
    var lastTouchY = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Each unmet precondition hands the event to the base View instead of consuming it.
        if (enableTouch.not()) return super.onTouchEvent(event)
        val config = config ?: return super.onTouchEvent(event)
        if (width == 0 || height == 0) {
            return super.onTouchEvent(event)
        }

        val bitmap = config.buttonBitmap
        if (bitmap == null) {
            return super.onTouchEvent(event)
        }

        //开启Limit，但是limit负值
        if (config.hasLimitRect() && !config.hasPositiveLimitSize()) {
            return super.onTouchEvent(event)
        }

        //真实的可触区域
        val touchLimitRectF = computeTouchLimitRectF()
        if (touchLimitRectF == null) {
            return super.onTouchEvent(event)
        }

        val left = touchLimitRectF.left
        val top = touchLimitRectF.top
        val right = touchLimitRectF.right
        val bottom = touchLimitRectF.bottom

        val buttonWidth = bitmap.width
        // Integer radius, used to keep the whole button inside the vertical bounds while dragging.
        val buttonRadius = buttonWidth / 2
        // Full width of the grab band, centred on the line. It also sets the vertical band around
        // buttonY that counts as the button.
        val touchAreaSize = config.touchAreaSize

        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //点击触点的x和原始线的位置差值
                val moveX = abs(x - lineX)
                //允许触摸有效的像素 在线两边各一半就可触 = touchAreaSize/2
                val allowX = touchAreaSize / 2
                // With touchAreaSize 120 and lineX 540, x from 480 to 600 grabs the line. If |y -
                // buttonY| is also at most 60, the press counts as the button, so the hit square
                // follows touchAreaSize rather than the drawn bitmap.
                return if (moveX <= allowX) {
                    touchArea = TOUCH_AREA.LINE
                    val moveY = abs(y - buttonY)
                    //允许触摸有效的像素 在线两边各一半就可触 = touchAreaSize/2
                    val allowY = touchAreaSize / 2
                    if (moveY <= allowY) {
                        touchArea = TOUCH_AREA.BUTTON
                    }
                    // The ratios are synced on every down, so config reflects the current pixel
                    // position even before any move.
                    config.setLineRatioX(lineX / width)
                    config.setButtonRatioY(buttonY / height)
                    //更新最后一次的触点位置
                    lastTouchX = x
                    lastTouchY = y
                    listener?.onPositionChanged()
                    config.gestureCallback?.onGestureAction(GestureAction.Begin)
                    invalidate()
                    true
                } else {
                    touchArea = TOUCH_AREA.NONE
                    config.setLineRatioX(lineX / width)
                    config.setButtonRatioY(buttonY / height)
                    //更新最后一次的触点位置
                    lastTouchX = 0f
                    lastTouchY = 0f
                    invalidate()
                    // Returning false on ACTION_DOWN means Android delivers no further events of
                    // this gesture to the view.
                    false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves by the delta since the last event, not to the finger position. With lineX
                // 540, last x 550 and x 580, the result is 570 before clamping to the touch
                // rectangle's left and right.
                val dealtX = (x - lastTouchX) + lineX
                if (touchArea == TOUCH_AREA.LINE || touchArea == TOUCH_AREA.BUTTON) {
                    lineX = when {
                        dealtX <= left -> left
                        dealtX >= right -> right
                        else -> dealtX
                    }
                    val dealtY = (y - lastTouchY)
                    // The vertical clamp keeps the whole button inside the area. With top 0,
                    // bottom 1920 and radius 40, buttonY stays between 40 and 1880.
                    if (touchArea == TOUCH_AREA.BUTTON && config.buttonTouchDirection == RepairCompareViewConfig.ButtonTouchDirection.XY) {
                        buttonY = when {
                            dealtY + buttonY <= top + buttonRadius -> top + buttonRadius
                            dealtY + buttonY >= bottom - buttonRadius -> bottom - buttonRadius
                            else -> dealtY + buttonY
                        }
                    }
                    // Ratios are relative to the full view size even when a limit rectangle is
                    // configured.
                    config.setLineRatioX(lineX / width)
                    config.setButtonRatioY(buttonY / height)
                    listener?.onPositionChanged()
                    config.gestureCallback?.onGestureAction(GestureAction.MOVE)
                    invalidate()
                }
                //更新最后一次的触点位置
                lastTouchX = x
                lastTouchY = y
                return true
            }

            // Both up and cancel end the gesture the same way, reporting END and clearing the
            // touch area.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                config.setLineRatioX(lineX / width)
                config.setButtonRatioY(buttonY / height)
                //更新最后一次的触点位置
                lastTouchX = 0f
                lastTouchY = 0f
                touchArea = TOUCH_AREA.NONE
                listener?.onPositionChanged()
                config.gestureCallback?.onGestureAction(GestureAction.END)
                invalidate()
                return true
            }
        }
        // Other actions, such as extra pointers, are not consumed.
        return false
    }

    /**
     * Sets the button bitmap and makes the grab band as wide as the bitmap. It does nothing while
     * config is null.
     */
    fun setTouchAreaButton(bm: Bitmap) {
        val config = this.config ?: return
        if (bm != null) {
            config.touchAreaSize = bm.width.toFloat()
        }
        config.buttonBitmap = bm
        config.touchAreaSize = bm.width.toFloat()
    }

    /**
     * Called on a down that hits the line, on each drag move, and on up or cancel.
     */
    interface TouchChangeListener {
        fun onPositionChanged()
    }

    var listener: TouchChangeListener? = null

    /**
     * Open so the divider's appearance can be replaced. Its fields are refreshed at each onDraw
     * just before drawLine is called.
     */
    open class LineDrawer {
        @JvmField
        var config: RepairCompareViewConfig? = null

        @JvmField
        var touchLimitRect: RectF? = null

        open fun drawLine(
            canvas: Canvas,
            startX: Float,
            startY: Float,
            endX: Float,
            endY: Float,
            paint: Paint
        ) {
            canvas.drawLine(startX, startY, endX, endY, paint)
        }
    }

    /**
     * @param labelInsetX 左上角前后对比文字框X左填充位置
     * @param labelInsetY 左上角前后对比文字框Y上填充位置
     * @param cornerRadiusX 文字底框圆角半径X
     * @param cornerRadiusY 文字底框圆角半径Y
     * @param labelAlign top/left or bottom/left
     *
     * @param beforeLabel 左上角文字提示
     * @param afterLabel 右上角文字提示
     * @param labelPaddingX 文字到框的左右边距
     * @param labelPaddingY 文字到框的上下边距
     *
     * @param lineRatioX 初始位置（左右对比界面的X坐标）
     * @param buttonRatioY 初始位置（按钮的Y坐标）
     * @param buttonBitmap 按钮图片
     * @param touchAreaSize 触点有效范围
     *
     * @param limitRectF 整个左右对比区域中对比有效的区域
     * @param buttonTouchDirection 按钮可拖动的方向
     * @param lineDrawer 自定义线的绘制方式
     *
     */
    open class RepairCompareViewConfig {

        /**
         * X keeps the button at buttonY while dragging. XY also lets a press on the button move it
         * vertically.
         */
        enum class ButtonTouchDirection {
            X, XY
        }

        enum class LabelAlign {
            TOP, BOTTOM
        }

        @JvmField
        var buttonBitmap: Bitmap? = null

        @JvmField
        val labelAlign: LabelAlign = LabelAlign.TOP
        @JvmField
        val bgColor: String = "#332f1d19" //透明度 文字灰
        @JvmField
        var labelHeight: Float = 40f
        @JvmField
        val labelMarginX: Float = 10f
        @JvmField
        val labelMarginY: Float = 40f
        @JvmField
        val textColor: String = "#FFFFFF"
        @JvmField
        val labelSpacing: Float = 10f
        @JvmField
        var beforeLabel: String = "修复前"
        @JvmField
        var afterLabel: String = "修复后"
        @JvmField
        val cornerRadiusX = 50f
        @JvmField
        val cornerRadiusY = 50f
        /**
         * Horizontal inset of each label box from its outer edge: left for before, right for
         * after. labelInsetY is the vertical inset from the top or bottom.
         */
        @JvmField
        var labelInsetX: Float = 30f
        @JvmField
        var labelInsetY: Float = 24f
        /**
         * Padding is applied on both sides of the text, so the box grows by twice this value.
         */
        @JvmField
        var labelPaddingX: Float = 30f
        @JvmField
        var labelPaddingY: Float = 15f

        @JvmField
        val lineColor: String = "#FFFFFF"
        @JvmField
        var lineStrokeWidth: Float = 5f

        /**
         * Fraction of the full view width. The setter clamps to 0..1, but writing the field
         * directly bypasses that.
         */
        @JvmField
        var lineRatioX: Float = 0.5f
        @JvmField
        var buttonRatioY: Float = 0.5f
        /**
         * Total width of the grab band, half on each side of the line. It is overwritten by
         * setTouchAreaButton.
         */
        @JvmField
        var touchAreaSize: Float = 120f
        @JvmField
        var buttonTouchDirection = ButtonTouchDirection.XY

        /**
         * All four coordinates at -1 mean no limit. The object itself is fixed, so a limit is
         * applied by calling set on it.
         */
        @JvmField
        val limitRectF: RectF = RectF(-1f, -1f, -1f, -1f)
        @JvmField
        var lineDrawer: LineDrawer = LineDrawer()

        /**
         * Receives Begin on a successful down, MOVE on each drag step and END on up or cancel.
         */
        @JvmField
        var gestureCallback: CardPaddingUtils? = null

        /**
         * Any single -1 coordinate is enough to treat the rectangle as absent.
         */
        fun hasLimitRect(): Boolean {
            return (limitRectF.left != -1f
                    && limitRectF.right != -1f
                    && limitRectF.top != -1f
                    && limitRectF.bottom != -1f)
        }

        /**
         * Requires right > left and bottom > top. When a limit is set and this fails, both drawing
         * and touch are disabled.
         */
        fun hasPositiveLimitSize(): Boolean {
            return limitRectF.width() > 0 && limitRectF.height() > 0
        }

        /**
         * Clamping keeps ratios usable when the line is dragged to, or set past, the view edges.
         */
        fun setLineRatioX(value: Float) {
            lineRatioX = value.coerceIn(0f, 1f)
        }

        fun setButtonRatioY(value: Float) {
            buttonRatioY = value.coerceIn(0f, 1f)
        }
    }

}
