/*
 * Keeps a matte effect's model and its MTTrkMatteEffectTrack in step, with most setters writing
 * the track, then the model, then calling updateKeyframeState. refreshMatte replays the whole
 * stored model onto the track. For maskType 7 it lays the model's text out glyph by glyph into a
 * bitmap, using a per-glyph bitmap cache, scales it to a size limit and installs it as the matte
 * image; any other type rebuilds a vector path through setMattePath2. It then reapplies eclosion,
 * centre, blend mode, scale, z-order and rotation and syncs keyframes. Most setters only log when
 * hasValidTrack() is false, and updateModel pulls transform state back from the track before
 * copyModel serialises it.
 */
package app.galvolor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.Pair

import com.google.gson.Gson
import com.renvozo.library.mask.MTPath
import com.renvozo.library.mask.a_2
import com.renvozo.library.mask.c_2
import com.renvozo.library.mtmediakit.constants.MTMediaEffectType
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel
import com.renvozo.library.mtmediakit.model.timeline.MTTrackMatteModel
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.media.mtmvcore.MTTrkMatteEffectTrack

import app.keyframe.KeyframeEditor
import app.keyframe.MatteKeyframeEditor
import app.analytics.Logger2
import app.media.ClassTagGson
import app.media.FloatUtils
import app.media.TrackUtils
import mask.PathProvider
import mask.a as LastMatteType

import mask.shape.ArrowMatte
import mask.shape.CloudMatte
import mask.shape.CrossMatte
import mask.shape.DiamondMatte
import mask.shape.DropShape
import mask.shape.EmptyMatte
import mask.shape.EmptyShape
import mask.shape.HeartMatte
import mask.shape.OvalMatte
import mask.shape.RectMatte
import mask.shape.RoundRectAltShape
import mask.shape.RoundRectShape
import mask.shape.SquareMatte
import mask.shape.SquareShape
import mask.shape.StarShape
import mask.shape.TriangleShape

import java.io.File
import java.util.HashMap
import java.util.regex.Pattern

/**
 * 混合轨道实现（蒙版特效)
 */
class TrackMatteEffect(model:MTBaseEffectModel<*>, config: MTRangeConfig, name:String): BaseEffect<MTITrack, MTBaseEffectModel<*>>(model, config,name){

    /**
     * Assigned a new a_2 only in bindTrack, and only when the bound track passes
     * TrackUtils.isTrackValid; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var mask: a_2
    /**
     * Stores the layer on the matte model as well as in the base effect, so the
     * setZOrder(matteModel.zOrder) call at the end of refreshMatte restores the same layer.
     */
    override fun setZOrder(layer: Int) {
        super.setZOrder(layer)
        (model as MTTrackMatteModel).setZOrder(layer)
        updateKeyframeState()
    }

    /**
     * Moves the matte's centre to (x, y) on the canvas, then refreshes the keyframe state like the
     * other setters; nothing moves without a valid track.
     */
    fun updatePosition(x: Float, y: Float) {
        if (!hasValidTrack()) {
            return
        }
        applyCenter(x, y)
        updateKeyframeState()
    }

    /**
     * Writes the blend mode to the track first and then mirrors it into the model, so updateModel,
     * copyModel and refreshMatte carry it. Without a valid track neither is touched and only a
     * warning is logged.
     */
    fun setMatteBlendMode2(matteBlendMode: Int) {
        if (hasValidTrack()) {
            (track as MTTrkMatteEffectTrack).setMatteBlendMode(matteBlendMode)
            (model as MTTrackMatteModel).setMatteBlendMode(matteBlendMode)
            updateKeyframeState()
            Logger2.info("MTTrackMatteEffect", "setMatteBlendMode matteBlendMode:$matteBlendMode")
        } else {
            Logger2.warn("MTTrackMatteEffect", "cannot setMatteBlendMode, track is not valid")
        }
    }

    /**
     * Builds a vector matte for one of the preset types -1 to 14 and installs it on the track with
     * its size, rate and scale. Checks run in a fixed order: valid track first, then positive
     * width and height. A failed check returns before anything is written. When modelUpdate is
     * true only the track changes, so the model keeps its previous values.
     */
    fun setMattePath2(
        width: Float,
        height: Float,
        scaleX: Float,
        scaleY: Float,
        rate: Float,
        radioDegree: Float,
        matteType: Int,
        modelUpdate : Boolean
    ) {
        if (!hasValidTrack()) {
            Logger2.warn("MTTrackMatteEffect", "cannot setMattePath, track is not valid")
            return
        }
        // Zero or negative sizes are rejected before any normalising happens; for example, width 0
        // logs an error and leaves both track and model unchanged.
        if (width <= 0 || height <= 0) {
            Logger2.error(
                "MTTrackMatteEffect",
                "path size not valid, W:$width, H:$height"
            )
            return
        }
        // Each input goes through FloatUtils.finiteOrDefault with its own fallback: 0 for the two
        // sizes and the degree, and 1 for the scales and the rate.
        var mWidth: Float = FloatUtils.finiteOrDefault(
            width,
            0f
        )
        var mHeight: Float = FloatUtils.finiteOrDefault(
            height,
            0f
        )
        var scaleX2: Float = FloatUtils.finiteOrDefault(
            scaleX,
            1f
        )
        var scaleY2: Float = FloatUtils.finiteOrDefault(
            scaleY,
            1f
        )
        var rate2: Float = FloatUtils.finiteOrDefault(
            rate,
            1f
        )
        var radioDegree2: Float = FloatUtils.finiteOrDefault(
            radioDegree,
            0f
        )
        // mask.a.a (LastMatteType.a) is assigned before the when, so a matteType outside -1..14 is stored even
        // though the else branch then throws.
        LastMatteType.a = matteType
        // Picks and sizes the shape for matteType. Types 0 and 3 take the width through size. Type
        // 9 uses mWidth for both sides, so its height argument has no effect. Types -1 and 6 get
        // no size at all. radioDegree2 is used only by types 1, 4 and 10 as radiusRatio and by
        // type 3 as innerRatio.
        val builder: PathProvider = when (matteType) {
            -1 -> EmptyShape()
            0 -> DropShape().apply {
                size = mWidth
                this.height = mHeight
            }
            1 -> HeartMatte().apply {
                this.width = mWidth
                this.height = mHeight
                radiusRatio = radioDegree2
            }
            2 -> RectMatte().apply {
                this.width = mWidth
                this.height = mHeight
            }
            3 -> StarShape().apply {
                size = mWidth
                this.height = mHeight
                innerRatio = radioDegree2
            }
            4 -> RoundRectAltShape().apply {
                this.width = mWidth
                this.height = mHeight
                radiusRatio = radioDegree2
            }
            5 -> DiamondMatte().apply {
                this.width = mWidth
                this.height = mHeight
            }
            6 -> EmptyMatte()
            7 -> SquareShape().apply {
                this.width = mWidth
                this.height = mHeight
            }
            8 -> OvalMatte().apply {
                this.width = mWidth
                this.height = mHeight
            }
            9 -> SquareMatte().apply {
                this.width = mWidth
                this.height = mWidth
            }
            10 -> RoundRectShape().apply {
                this.width = mWidth
                this.height = mHeight
                radiusRatio = radioDegree2
            }
            11 -> TriangleShape().apply {
                this.width = mWidth
                this.height = mHeight
            }
            12 -> ArrowMatte().apply {
                this.width = mWidth
                this.height = mHeight
            }
            13 -> CrossMatte().apply {
                this.width = mWidth
                this.height = mHeight
            }
            14 -> CloudMatte().apply {
                this.width = mWidth
                this.height = mHeight
            }
            else -> throw IllegalStateException("Unexpected value: ${LastMatteType.a}")

        }
        // The chosen builder fills a newly created MTPath, so nothing carries over from an earlier
        // path.
        val mPath = builder.buildPath(MTPath())
        // Gives the last argument of setMattePath: matteType 5 sends 1, type 6 sends 3 and every
        // other type, including -1, sends 2. For example, matteType 8 sends 2.
        val type = when(matteType){
            5 -> 1
            6 -> 3
            else -> 2
        }
        (track as MTTrkMatteEffectTrack).setMattePath(
            mPath,
            mWidth,
            mHeight,
            rate2,
            type
        )
        // 轨道数据更新
        (track as MTTrkMatteEffectTrack).setScale(
            scaleX2,
            scaleY2
        )
        // refreshMatte calls this with false, so replaying a model writes the normalised values
        // back into it and refreshes keyframe state.
        if (!modelUpdate){
            (model as MTTrackMatteModel).setMattePath(
                matteType,
                mWidth,
                mHeight,
                rate2
            )
            (model as MTTrackMatteModel).setRadioDegree(radioDegree2)
            (model as MTTrackMatteModel).setScale(scaleX2, scaleY2)
            updateKeyframeState()
        }
    }

    /**
     * trackID is read before super.release() so the log line can name the released track. Without
     * a valid track the log says "not valid", and super.release()'s result is returned in both
     * cases.
     */
    override fun release(): Boolean {
        val hasTrack = hasValidTrack()
        var trackId: Long = -1
        if (hasTrack) {
            trackId = (track as MTTrkMatteEffectTrack).trackID
        }
        val ret = super.release()
        Logger2.info(
            "MTTrackMatteEffect", "release ${effectType.name},"
                    + (if (hasTrack) trackId else "not valid")
        )
        return ret
    }

    /** This effect copies itself through copy(), which builds a fresh matte over the same time. */
    override fun createCopy(): BaseEffect<*, *>? = copy()

    /**
     * Returns null without a valid track. Otherwise create() builds a new effect with a new model
     * over the same startTime and duration. Only that timing and create's default blend mode carry
     * over, not this effect's path, size or other settings.
     */
    override fun copy(): BaseEffect<*, *>? {
        if (!hasValidTrack()){
            return null
        }
        return create(startTime, duration)
    }

    /**
     * The editor points back to this effect through editor.effect, which updateKeyframeState reads
     * to reach the model and the bind type.
     */
    override fun createKeyframeEditor(): KeyframeEditor<*> {
        val editor = MatteKeyframeEditor("MTTrackMatteEffect")
        editor.tag = "MTTrackMatteEffect"
        editor.effect = this
        return editor
    }

    /**
     * The run receiver is the matte model, but the track is built from startTime and duration
     * alone; path, size and blend mode are applied later, for example by refreshMatte.
     */
    override fun createTrack(model: MTBaseEffectModel<*>): MTITrack {
        return (model as MTTrackMatteModel).run {
            MTTrkMatteEffectTrack.createMatteTrack(model.startTime,model.duration)
        }
    }

    /**
     * updateModel runs first so the copy includes the scale, rotation and centre read from the
     * track. The copy is a new object of the same concrete model class, rebuilt from the JSON form
     * produced by ClassTagGson.gson.
     */
    override fun copyModel(): MTBaseEffectModel<*> {
        val current = updateModel()
        val modelClass = (model as MTTrackMatteModel).javaClass
        val gson: Gson = ClassTagGson.gson
        return gson.fromJson(gson.toJson(current), modelClass) as MTBaseEffectModel<*>
    }

    /**
     * Without a valid track the model's existing scale is kept, but rotation and centre are reset
     * to 0. For example, a model centred at (0.5, 0.5) ends up at (0, 0).
     */
    override fun updateModel(): MTBaseEffectModel<*> {
        val matteModel = model as MTTrackMatteModel
        if (hasValidTrack()) matteModel.setScale(track.scaleX, track.scaleY)
        matteModel.rotateAngle = if (hasValidTrack()) track.rotateAngle else 0F
        val center = if (hasValidTrack()) PointF(track.centerX, track.centerY) else PointF(0F, 0F)
        matteModel.setCenter(center.x, center.y)
        return super.updateModel()
    }

    /**
     * The casts make a non-matte model or track fail here. When the track is invalid, the base
     * binding has already run but mask, effectType and bind type 5 are left unset.
     */
    override fun bindTrack(model: MTBaseEffectModel<*>?, track: MTITrack?) {
        super.bindTrack(model as MTTrackMatteModel, track as MTTrkMatteEffectTrack)
        if (!TrackUtils.isTrackValid(track)){
            return
        }
        mask = a_2()
        effectType = MTMediaEffectType.MATTE
        // Bind type 5 is the value updateKeyframeState compares with attrsConfig.mBindType to
        // choose the special-clip keyframe check.
        attrsConfig.configBindType(5)
    }

    /**
     * Re-applies the stored model to the track. maskType 7 goes through text layout into a bitmap,
     * and any other type goes through setMattePath2. Both paths then share the eclosion, centre,
     * blend, scale, z-order, rotation and keyframe-sync steps. Without a valid track or a model,
     * only an error is logged.
     */
    override fun refreshMatte() {
        super.refreshMatte()
        if (hasValidTrack()) {
            val currModel = model
            if (currModel != null) {
                val matteModel = currModel as MTTrackMatteModel
                if (matteModel.maskType == 7) {
                    val mWidth = matteModel.width
                    val mHeight = matteModel.height
                    val scaleX = matteModel.scaleX
                    val scaleY = matteModel.scaleY
                    val mRate = matteModel.rate
                    val builder = matteModel.textBuilder
                    // A non-empty font path from the model overrides the path in the text config;
                    // a null or empty one leaves the config's path unchanged.
                    val fontPath = matteModel.textTypeFacePath
                    val textConfig = builder.b
                    if (fontPath != null && fontPath.isNotEmpty()) {
                        textConfig.b = fontPath
                    }
                    val modelFontPath = matteModel.textTypeFacePath
                    if (hasValidTrack()) {
                        val current = builder.a
                        // The drawer and its maps are created only on first use. Later refreshes
                        // reuse the same drawer, with its glyph cache and measurements, and only
                        // point it at the current config.
                        if (current == null) {
                            val n = c_2()
                            n.b = HashMap()
                            n.e = TextPaint(1)
                            n.f = ""
                            n.g = HashMap()
                            n.h = HashMap()
                            n.a = textConfig
                            builder.a = n
                        } else {
                            current.a = textConfig
                        }
                        val drawer = builder.a
                        val mChildHeight: MutableMap<String, Int> = drawer.h
                        val mBitmapCache: MutableMap<String, Bitmap> = drawer.b
                        val mChild: MutableMap<String, Int> = drawer.g
                        drawer.a.toString()
                        System.currentTimeMillis()
                        System.currentTimeMillis()
                        val textPaint = drawer.e
                        textPaint.color = Color.WHITE
                        val fontPathConfig = drawer.a.b
                        // drawer.f records the last font path handled, so a typeface file is read
                        // only when the path changes. If the file is missing, the paint keeps its
                        // previous typeface, but the path is still recorded.
                        if (fontPathConfig != null && !drawer.f.equals(fontPathConfig)) {
                            val fontCacheFile = File(drawer.a.b)
                            if (fontCacheFile.exists()) {
                                val typeFace = Typeface.createFromFile(fontCacheFile)
                                typeFace?.let {
                                    textPaint.typeface = it
                                }
                            }
                            drawer.f = drawer.a.b
                        }
                        textPaint.textSize = (drawer.a.c)
                        // Only layout j == 2 applies the configured alignment to the paint; the
                        // other layout draws every glyph centred.
                        if (drawer.a.j == 2) {
                            textPaint.textAlign = drawer.a.f
                        } else {
                            textPaint.textAlign = Paint.Align.CENTER
                        }
                        // drawer.a.e is a spacing in pixels and drawer.a.c is the text size, and
                        // Paint.letterSpacing is in ems. For example, spacing 8 at size 40 gives
                        // 0.2.
                        textPaint.letterSpacing = drawer.a.e / drawer.a.c
                        textPaint.isAntiAlias = true
                        System.currentTimeMillis()
                        val fontMetrics = textPaint.fontMetrics
                        // Descent minus ascent, truncated to int. For example, ascent -37.1 and
                        // descent 9.8 give 46. unitHeight below is computed the same way from the
                        // same paint.
                        val lineHeight = (fontMetrics.descent - fontMetrics.ascent).toInt()
                        System.currentTimeMillis()
                        val drawConfig = drawer.a
                        val text = drawConfig.a
                        val lineSpacing = drawConfig.d
                        val fontMetrics1 = textPaint.fontMetrics
                        val unitHeight = (fontMetrics1.descent - fontMetrics1.ascent).toInt()
                        // The appended space guarantees that the last piece is non-empty, so
                        // trimming one character from it removes exactly that space. For example,
                        // "ab\ncd" becomes ["ab", "cd "] and then ["ab", "cd"].
                        val textSplit = (text + " ").split("\n")
                        var contentHeight = 0
                        var contentWidth = 0
                        // measure every line (j == 2: horizontal rows, otherwise vertical columns)
                        for (i in textSplit.indices) {
                            var value = textSplit[i]
                            if (i == textSplit.size - 1) {
                                value = value.substring(0, value.length - 1)
                            }
                            if (drawer.a.j == 2) {
                                value.indexOf('\u0000')
                                // Splitting on an empty regex gives one string per UTF-16 char, so
                                // "abc" gives ["a", "b", "c"], while an empty line gives a single
                                // empty string.
                                val chars: Array<String> = Pattern.compile("").split(value)
                                var lineWidth = 0
                                // The row width is the sum of per-glyph measurements, with
                                // negatives clamped to 0 and the running total truncated to int
                                // after each addition.
                                for (j in chars.indices) {
                                    var mFloat = textPaint.measureText(chars[j])
                                    val f = lineWidth.toFloat()
                                    if (mFloat <= 0f) {
                                        mFloat = 0f
                                    }
                                    lineWidth = (f + mFloat).toInt()
                                }
                                // One spacing value is subtracted from the row width. The result
                                // is stored in mChild under the line's text, where the CENTER and
                                // RIGHT drawing reads it back. Identical lines share one entry,
                                // which holds because they measure the same.
                                val measuredWidth = (lineWidth - drawer.a.e).toInt()
                                mChild[value] = measuredWidth
                                if (contentWidth < measuredWidth) {
                                    contentWidth = measuredWidth
                                }
                                // Height adds unitHeight per line plus lineSpacing between lines.
                                // For example, 3 lines with unitHeight 46 and lineSpacing 10 give
                                // 46+10+46+10+46 = 158.
                                contentHeight = if (i < textSplit.size - 1) {
                                    (unitHeight + lineSpacing + contentHeight).toInt()
                                } else {
                                    contentHeight + unitHeight
                                }
                            } else {
                                // In this layout each line becomes a column. Its width is the
                                // widest glyph minus spacing, and its height is unitHeight per
                                // glyph plus spacing between glyphs.
                                val chars: Array<String> = Pattern.compile("").split(value)
                                var columnWidth = 0
                                var columnHeight = 0
                                for (j in chars.indices) {
                                    if (!TextUtils.isEmpty(chars[j])) {
                                        val mFloat = textPaint.measureText(chars[j])
                                        val spacing = drawer.a.e
                                        val charWidth = (mFloat - spacing).toInt()
                                        if (columnWidth < charWidth) {
                                            columnWidth = charWidth
                                        }
                                        if (j < chars.size - 1) {
                                            columnHeight = (unitHeight + spacing + columnHeight).toInt()
                                        } else {
                                            columnHeight += unitHeight
                                        }
                                    }
                                }
                                // Columns narrower than the text size are widened to it, so a
                                // blank line still occupies textSize pixels of width.
                                if (columnWidth < textPaint.textSize) {
                                    columnWidth = textPaint.textSize.toInt()
                                }
                                // Columns add up horizontally with lineSpacing between them, and
                                // contentHeight becomes the tallest column. Each line's width and
                                // height are kept in mChild and mChildHeight for placement.
                                contentWidth = if (i < textSplit.size - 1) {
                                    (columnWidth + lineSpacing + contentWidth).toInt()
                                } else {
                                    contentWidth + columnWidth
                                }
                                mChild[value] = columnWidth
                                if (contentHeight < columnHeight) {
                                    contentHeight = columnHeight
                                }
                                mChildHeight[value] = columnHeight
                            }
                        }
                        // An empty text in the row layout measures 0 wide, so textSize is used as
                        // the width instead.
                        val mWidth2 = if (drawer.a.j == 2 && contentWidth == 0) textPaint.textSize.toInt() else contentWidth
                        // drawer.a.i is added on each side. For example, padding 8 with content of
                        // 120 x 158 gives a 136 x 174 bitmap.
                        val size = Pair.create(drawer.a.i * 2 + mWidth2, drawer.a.i * 2 + contentHeight)
                        System.currentTimeMillis()
                        val bitmapWidth: Int = size.first
                        val bitmapHeight: Int = size.second
                        val textParseLine = (drawer.a.a + " ").split("\n")
                        System.currentTimeMillis()
                        val mBaseBitmap = c_2.a(bitmapWidth, bitmapHeight, drawer.a.toString())
                        System.currentTimeMillis()
                        // The canvas in drawer.c is created once and afterwards only retargeted
                        // with setBitmap; the CLEAR fill wipes whatever the bitmap already held
                        // before any glyphs are drawn.
                        val mBitmapCanvas2 = drawer.c
                        if (mBitmapCanvas2 == null) {
                            drawer.c = Canvas(mBaseBitmap)
                        } else {
                            mBitmapCanvas2.setBitmap(mBaseBitmap)
                        }
                        drawer.c.drawColor(0, PorterDuff.Mode.CLEAR)
                        System.currentTimeMillis()
                        var offsetX = 0
                        var offsetY = 0
                        // draw each character from its cached bitmap onto the base bitmap
                        for (c in textParseLine.indices) {
                            // Uses the same space trim as the measuring pass, so the line strings
                            // here match the keys stored in mChild and mChildHeight.
                            var mLine2 = textParseLine[c]
                            if (c == textParseLine.size - 1) {
                                mLine2 = mLine2.substring(0, mLine2.length - 1)
                            }
                            val chars: Array<String> = Pattern.compile("").split(mLine2)
                            if (drawer.a.j == 2) {
                                var charX = 0
                                for (charText in chars) {
                                    if (!TextUtils.isEmpty(charText)) {
                                        val mMeasureValue = textPaint.measureText(charText)
                                        val currConfig = drawer.a
                                        val charWidth = (mMeasureValue - currConfig.e).toInt()
                                        // Glyphs whose measured width minus spacing is not
                                        // positive are neither cached nor drawn, and they do not
                                        // advance charX.
                                        if (charWidth > 0) {
                                            // The key is the toString() of a clone of the config
                                            // with this glyph in place of the text. If cloning
                                            // fails, the bare glyph is used as the key.
                                            val cacheKey = try {
                                                val configCopy = currConfig.clone() as c_2.b_2
                                                configCopy.a = charText
                                                configCopy.toString()
                                            } catch (e: CloneNotSupportedException) {
                                                e.printStackTrace()
                                                charText
                                            }
                                            val cacheBitmap: Bitmap
                                            if (mBitmapCache[cacheKey] != null) {
                                                cacheBitmap = mBitmapCache[cacheKey]!!
                                            } else {
                                                // On a cache miss, the glyph is drawn into a
                                                // charWidth x lineHeight bitmap on the reusable
                                                // canvas drawer.d, with the baseline at -ascent. The
                                                // x anchor follows the alignment, and the ALPHA_8
                                                // copy is what gets cached and reused.
                                                val charBitmap = c_2.a(charWidth, lineHeight, cacheKey)
                                                val charCanvas = drawer.d
                                                if (charCanvas == null) {
                                                    drawer.d = Canvas(charBitmap)
                                                } else {
                                                    charCanvas.setBitmap(charBitmap)
                                                }
                                                drawer.d.drawColor(0, PorterDuff.Mode.CLEAR)
                                                val charConfig = drawer.a
                                                val align = charConfig.f
                                                if (align == Paint.Align.LEFT) {
                                                    drawer.d.drawText(charText, 0.0f - charConfig.e / 2.0f, -fontMetrics.ascent, textPaint)
                                                } else if (align == Paint.Align.CENTER) {
                                                    drawer.d.drawText(charText, (charWidth / 2).toFloat(), -fontMetrics.ascent, textPaint)
                                                } else if (align == Paint.Align.RIGHT) {
                                                    drawer.d.drawText(charText, charConfig.e / 2.0f + charWidth, -fontMetrics.ascent, textPaint)
                                                }
                                                cacheBitmap = charBitmap.copy(Bitmap.Config.ALPHA_8, true)
                                                mBitmapCache[cacheKey] = cacheBitmap
                                            }
                                            val lineConfig = drawer.a
                                            val align = lineConfig.f
                                            // Places the glyph in the base bitmap. LEFT starts at
                                            // the padding, CENTER at (bitmapWidth - row width) / 2
                                            // and RIGHT at bitmapWidth - row width - padding, each
                                            // plus charX. For example, width 136 and row width 60
                                            // put a centred row's first glyph at x = 38.
                                            if (align == Paint.Align.LEFT) {
                                                val padding = lineConfig.i
                                                drawer.c.drawBitmap(
                                                    cacheBitmap,
                                                    (padding + charX).toFloat(),
                                                    (padding + offsetY).toFloat(),
                                                    textPaint
                                                )
                                            } else if (align == Paint.Align.CENTER) {
                                                drawer.c.drawBitmap(
                                                    cacheBitmap,
                                                    ((bitmapWidth - mChild[mLine2]!!) / 2 + charX).toFloat(),
                                                    (drawer.a.i + offsetY).toFloat(),
                                                    textPaint
                                                )
                                            } else if (align == Paint.Align.RIGHT) {
                                                val left = bitmapWidth - mChild[mLine2]!!
                                                val padding = drawer.a.i
                                                drawer.c.drawBitmap(
                                                    cacheBitmap,
                                                    (left - padding + charX).toFloat(),
                                                    (padding + offsetY).toFloat(),
                                                    textPaint
                                                )
                                            }
                                            // Advances by the glyph width plus one spacing,
                                            // matching the width measured for the row.
                                            charX = (charWidth + drawer.a.e + charX.toFloat()).toInt()
                                        }
                                    }
                                }
                                // Rows step down by lineHeight plus lineSpacing except after the
                                // last one, which matches the contentHeight measured earlier.
                                offsetY += lineHeight
                                if (c < textParseLine.size - 1) {
                                    offsetY = (offsetY + drawer.a.d).toInt()
                                }
                            } else {
                                var charY = 0
                                for (charItem in chars) {
                                    val charText = charItem.toString()
                                    if (!TextUtils.isEmpty(charText)) {
                                        val cacheKey = try {
                                            val configCopy = drawer.a.clone() as c_2.b_2
                                            configCopy.a = charText
                                            configCopy.toString()
                                        } catch (e: CloneNotSupportedException) {
                                            e.printStackTrace()
                                            charText
                                        }
                                        val cacheBitmap: Bitmap
                                        if (mBitmapCache[cacheKey] != null) {
                                            cacheBitmap = mBitmapCache[cacheKey]!!
                                        } else {
                                            // A zero-width column cannot hold a new glyph bitmap,
                                            // so its uncached glyphs are skipped; glyphs already
                                            // in the cache are still drawn.
                                            if (mChild[mLine2]!! <= 0) {
                                                continue
                                            }
                                            // Column glyphs are drawn into a bitmap as wide as the
                                            // column, at x = column width / 2, with the paint's
                                            // alignment set to CENTER for this layout.
                                            val charBitmap = c_2.a(mChild[mLine2]!!, lineHeight, cacheKey)
                                            val charCanvas = drawer.d
                                            if (charCanvas == null) {
                                                drawer.d = Canvas(charBitmap)
                                            } else {
                                                charCanvas.setBitmap(charBitmap)
                                            }
                                            drawer.d.drawColor(0, PorterDuff.Mode.CLEAR)
                                            drawer.d.drawText(
                                                charText,
                                                (mChild[mLine2]!! / 2).toFloat(),
                                                -fontMetrics.ascent,
                                                textPaint
                                            )
                                            cacheBitmap = charBitmap.copy(Bitmap.Config.ALPHA_8, true)
                                            mBitmapCache[cacheKey] = cacheBitmap
                                        }
                                        val lineConfig = drawer.a
                                        val align = lineConfig.f
                                        // Vertical placement within the column: LEFT starts at the
                                        // top padding, CENTER at (bitmapHeight - column height) /
                                        // 2 and RIGHT ends at bitmapHeight - padding. In all three
                                        // cases x is padding + offsetX.
                                        if (align == Paint.Align.LEFT) {
                                            val padding = lineConfig.i
                                            drawer.c.drawBitmap(
                                                cacheBitmap,
                                                (padding + offsetX).toFloat(),
                                                (padding + charY).toFloat(),
                                                textPaint
                                            )
                                        } else if (align == Paint.Align.CENTER) {
                                            drawer.c.drawBitmap(
                                                cacheBitmap,
                                                (lineConfig.i + offsetX).toFloat(),
                                                ((bitmapHeight - mChildHeight[mLine2]!!) / 2 + charY).toFloat(),
                                                textPaint
                                            )
                                        } else if (align == Paint.Align.RIGHT) {
                                            drawer.c.drawBitmap(
                                                cacheBitmap,
                                                (lineConfig.i + offsetX).toFloat(),
                                                (bitmapHeight - mChildHeight[mLine2]!! - drawer.a.i + charY).toFloat(),
                                                textPaint
                                            )
                                        }
                                        // Each glyph moves down by lineHeight plus spacing, the
                                        // same step that was used to measure the column's height.
                                        charY = (lineHeight + drawer.a.e + charY.toFloat()).toInt()
                                    }
                                }
                                // The next column starts after this column's width plus
                                // lineSpacing, except after the last column.
                                offsetX = mChild[mLine2]!! + offsetX
                                if (c < textParseLine.size - 1) {
                                    offsetX = (offsetX + drawer.a.d).toInt()
                                }
                            }
                        }
                        System.currentTimeMillis()
                        System.currentTimeMillis()
                        val maxSize = drawer.a.h
                        val bmp = mBaseBitmap
                        val a2 = bmp.width.toFloat()
                        val a3 = bmp.height.toFloat()
                        val matrix = Matrix()
                        // scale the bitmap down so its longer side fits the maximum size
                        var val2 = if (a2 > a3) maxSize.toFloat() / a2 else maxSize.toFloat() / a3
                        // Capping the factor at 1 means small bitmaps are never enlarged. For
                        // example, maxSize 512 on a 1024 x 256 bitmap gives 0.5 and a 512 x 128
                        // result, while a 300 x 100 bitmap is passed on as is.
                        if (val2 > 1.0f) {
                            val2 = 1.0f
                        }
                        val pair = if (val2 == 1.0f) {
                            Pair.create(bmp, val2)
                        } else {
                            matrix.postScale(val2, val2)
                            Pair.create(
                                Bitmap.createBitmap(bmp, 0, 0, a2.toInt(), a3.toInt(), matrix, true),
                                val2
                            )
                        }
                        val bitmap = pair.first
                        // The size sent to setMatteImageRealSize is the model's width and height,
                        // not the pixel size of the bitmap, so downscaling the bitmap does not
                        // change the size given to the track.
                        val newWidth = FloatUtils.finiteOrDefault(mWidth, 0f)
                        val newHeight = FloatUtils.finiteOrDefault(mHeight, 0f)
                        val newScaleX = FloatUtils.finiteOrDefault(scaleX, 1f)
                        val newScaleY = FloatUtils.finiteOrDefault(scaleY, 1f)
                        val newRate = FloatUtils.finiteOrDefault(mRate, 1.0f)
                        // maskType 7 is stored again so the next refresh takes the text path; the
                        // font path, rate, builder and size are written back as well.
                        matteModel.maskType = 7
                        matteModel.rate = newRate
                        matteModel.textTypeFacePath = modelFontPath
                        when (textConfig.f!!) {
                            Paint.Align.LEFT -> matteModel.setTextAlign(MTTrackMatteModel.Align_Left)
                            Paint.Align.CENTER -> matteModel.setTextAlign(MTTrackMatteModel.Align_Center)
                            Paint.Align.RIGHT -> matteModel.setTextAlign(MTTrackMatteModel.Align_Right)
                            else -> {}
                        }
                        matteModel.textBuilder = builder
                        matteModel.width = newWidth
                        matteModel.height = newHeight
                        (track as MTTrkMatteEffectTrack).setMatteImage(bitmap, newRate)
                        setScale(newScaleX, newScaleY)
                        (track as MTTrkMatteEffectTrack).setMatteImageRealSize(newWidth, newHeight)
                        updateKeyframeState()
                    }
                } else {
                    // Non-text types rebuild the path from the stored model with modelUpdate
                    // false, so the model is rewritten with the normalised values.
                    setMattePath2(
                        matteModel.width,
                        matteModel.height,
                        matteModel.scaleX,
                        matteModel.scaleY,
                        matteModel.rate,
                        matteModel.radioDegree,
                        matteModel.maskType,
                        false
                    )
                }
                // The eclosion percent is sent to the track and stored back unchanged; without a
                // valid track only a warning is logged.
                val value = matteModel.matteEclosionPercent
                if (hasValidTrack()) {
                    (track as MTTrkMatteEffectTrack).setMatteEclosionPercent(
                        value
                    )
                    matteModel.matteEclosionPercent = value
                    updateKeyframeState()
                    Logger2.info(
                        "MTTrackMatteEffect",
                        "setMatteEclosionPercent percent:$value"
                    )
                } else {
                    Logger2.warn(
                        "MTTrackMatteEffect",
                        "cannot setMatteEclosionPercent, track is not valid"
                    )
                }
                // These setters run after the matte content is installed. setMatteBlendMode2 and
                // setZOrder each call updateKeyframeState, so keyframe state is refreshed several
                // times before syncKeyframes.
                applyCenter(matteModel.centerX, matteModel.centerY)
                setMatteBlendMode2(matteModel.matteBlendMode)
                setScale(matteModel.scaleX, matteModel.scaleY)
                setZOrder(matteModel.zOrder)
                applyRotation(matteModel.rotateAngle)
                keyframeEditor.syncKeyframes()
                return
            }
        }
        // Reached only when there is no valid track or no model.
        Logger2.error("MTTrackMatteEffect", "cannot invalidate, :" + hasValidTrack())
    }

    /**
     * Always returns true. attrsConfig is replaced by the one carried by the new model.
     */
    override fun applyModel(model: MTBaseEffectModel<*>?): Boolean {
        super.applyModel(model)
        // The parameter is nullable, but a null or non-matte model makes this cast throw after
        // super.applyModel has already run.
        this.model = model as MTTrackMatteModel
        this.attrsConfig = model.attrsConfig
        return true
    }

    /**
     * needSync is true only when the editor is ready, has a track and has a model with keyframes.
     * For bind type 5 that means the special clip found by resolveSpecialId has keyframes, or else
     * the model's keyFrame list is non-empty. Otherwise it means the model's keyFrame list is
     * non-empty. super.updateKeyframeState() runs only when needSync is false.
     */
    override fun updateKeyframeState() {
        val editor = keyframeEditor
        val needSync = editor.isReady() && run {
            val currEffect = editor.effect as BaseEffect<*, *>
            editor.getTrack<MTITrack>() != null && editor.effect?.model?.let { effectModel ->
                if (currEffect.attrsConfig.mBindType == 5) {
                    if (editor.resolveSpecialId()) {
                        editor.getSpecialClip()?.run {
                            if (! this.keyframesSize.let {
                                    it>0
                                }){
                                effectModel.keyFrame != null && !effectModel.keyFrame.isEmpty()
                            }else{
                                true
                            }
                        } ?: false
                    } else {
                        // return@run exits the run block with false, so an unresolved special id
                        // counts as no keyframes and the base update runs.
                        return@run false
                    }
                } else {
                    effectModel.keyFrame != null && !effectModel.keyFrame.isEmpty()
                }
            } ?: false
        }
        if (!needSync) {
            super.updateKeyframeState()
        }
    }

    companion object{

        /**
         * 获取实例
         */
        fun create(startTime: Long, duration: Long):TrackMatteEffect{
            // Every new matte starts with a fresh model over the given range and blend mode 23;
            // copy() depends on this method to duplicate the timing.
            val effectType = MTMediaEffectType.MATTE
            val model : MTTrackMatteModel = BaseEffect.createEffectModel(effectType,"",startTime,duration) as MTTrackMatteModel

            model.matteBlendMode = 23
            val mt = TrackMatteEffect(model,MTRangeConfig(),effectType.name)
            mt.effectType = effectType
            return mt
        }

    }
}
