/*
 * Mirrors a native text-layer parameter object through a Long handle set up by the constructors of
 * this PEARParams subclass. Every text, style, color, background, stroke, glow, shadow, geometry,
 * spacing and layout value maps to one native getter and setter, and nothing is kept on the Kotlin
 * side. Colors cross the boundary as Long values and are wrapped into VFCBaseColor on read. Text
 * models are handed out as PETextModel wrappers around native handles, and generateTextImage
 * returns an image made by the native side for this instance. deepCopy uses the create-from-handle
 * then release pattern.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseColor
import com.renvozo.visualfunctions.VFCBaseImage
import com.nordadex.pixrendercore.node.PETextModel

class PETextParams : PEARParams {
    /**
     * Creates a fresh native object, so its starting values are whatever nCreate sets.
     */
    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Wraps an existing native object; the wrapper keeps the handle nCreateWithInstance returns,
     * not the argument.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    @Suppress("unused")
    fun hasNoTransportInPixel(x: Int, y: Int, radiusULong: Int, thresholdULong: Int = 5): Boolean {
        return nHasNoTransportInPixel(nativeInstance, x, y, radiusULong, thresholdULong)
    }

    fun getText(): String {
        return nGetText(nativeInstance)
    }

    /**
     * Setters return Unit and report no failure; what a given value does is decided natively.
     */
    fun setText(text: String) = nSetText(nativeInstance, text)

    fun getFontPath(): String {
        return nGetFontPath(nativeInstance)
    }

    fun setFontPath(fontPath: String) = nSetFontPath(nativeInstance, fontPath)

    fun getFontID(): String {
        return nGetFontID(nativeInstance)
    }

    fun setFontID(fontID: String) = nSetFontID(nativeInstance, fontID)

    /**
     * The four style flags each have their own native call, so setting one sends nothing for the
     * others.
     */
    fun isBold(): Boolean {
        return nGetIsBold(nativeInstance)
    }

    fun setBold(isBold: Boolean) = nSetIsBold(nativeInstance, isBold)

    fun isItalic(): Boolean {
        return nGetIsItalic(nativeInstance)
    }

    fun setItalic(isItalic: Boolean) = nSetIsItalic(nativeInstance, isItalic)

    fun isUnderline(): Boolean {
        return nGetIsUnderline(nativeInstance)
    }

    fun setUnderline(isUnderLine: Boolean) = nSetIsUnderline(nativeInstance, isUnderLine)

    fun isStrikeThrough(): Boolean {
        return nGetIsStrikeThrough(nativeInstance)
    }

    fun setStrikeThrough(isStrikeThrough: Boolean) = nSetIsStrikeThrough(nativeInstance, isStrikeThrough)

    /**
     * Reads the color as a Long and wraps it in a new VFCBaseColor on every call.
     */
    fun getTextColor(): VFCBaseColor {
        return VFCBaseColor(nGetTextColor(nativeInstance))
    }

    /**
     * Writes the color as the Long held in its a property; the background, stroke, glow and shadow
     * colors follow the same pattern.
     */
    fun setTextColor(textColor: VFCBaseColor) = nSetTextColor(nativeInstance, textColor.a)

    /**
     * Each enable flag has its own native call, separate from the color and size calls of its
     * group.
     */
    fun getBackgroundEnable(): Boolean {
        return nGetBackgroundEnable(nativeInstance)
    }

    fun setBackgroundEnable(backgroundEnable: Boolean) = nSetBackgroundEnable(nativeInstance, backgroundEnable)

    fun getBackgroundColor(): VFCBaseColor {
        return VFCBaseColor(nGetBackgroundColor(nativeInstance))
    }

    fun setBackgroundColor(backgroundColor: VFCBaseColor) = nSetBackgroundColor(nativeInstance, backgroundColor.a)

    /**
     * Fill type is a raw Int passed unchecked; each value's meaning is set natively.
     */
    fun getBackgroundFillType(): Int {
        return nGetBackgroundFillType(nativeInstance)
    }

    fun setBackgroundFillType(backgroundFillType: Int) = nSetBackgroundFillType(nativeInstance, backgroundFillType)

    /**
     * Round weight and the four margins below are plain Floats with no clamping here.
     */
    fun getBackgroundRoundWeight(): Float {
        return nGetBackgroundRoundWeight(nativeInstance)
    }

    fun setBackgroundRoundWeight(backgroundRoundWeight: Float) = nSetBackgroundRoundWeight(nativeInstance, backgroundRoundWeight)

    fun getBackgroundMarginLeft(): Float {
        return nGetBackgroundMarginLeft(nativeInstance)
    }

    fun setBackgroundMarginLeft(backgroundMarginLeft: Float) = nSetBackgroundMarginLeft(nativeInstance, backgroundMarginLeft)

    fun getBackgroundMarginRight(): Float {
        return nGetBackgroundMarginRight(nativeInstance)
    }

    fun setBackgroundMarginRight(backgroundMarginRight: Float) = nSetBackgroundMarginRight(nativeInstance, backgroundMarginRight)

    fun getBackgroundMarginTop(): Float {
        return nGetBackgroundMarginTop(nativeInstance)
    }

    fun setBackgroundMarginTop(backgroundMarginTop: Float) = nSetBackgroundMarginTop(nativeInstance, backgroundMarginTop)

    fun getBackgroundMarginBottom(): Float {
        return nGetBackgroundMarginBottom(nativeInstance)
    }

    fun setBackgroundMarginBottom(backgroundMarginBottom: Float) = nSetBackgroundMarginBottom(nativeInstance, backgroundMarginBottom)

    /**
     * Stroke enable, color and width are three separate calls; setting the width does not set the
     * flag.
     */
    fun getStrokeEnable(): Boolean {
        return nGetStrokeEnable(nativeInstance)
    }

    fun setStrokeEnable(strokeEnable: Boolean) = nSetStrokeEnable(nativeInstance, strokeEnable)

    fun getStrokeColor(): VFCBaseColor {
        return VFCBaseColor(nGetStrokeColor(nativeInstance))
    }

    fun setStrokeColor(strokeColor: VFCBaseColor) = nSetStrokeColor(nativeInstance, strokeColor.a)

    fun getStrokeWidth(): Float {
        return nGetStrokeWidth(nativeInstance)
    }

    fun setStrokeWidth(strokeWidth: Float) = nSetStrokeWidth(nativeInstance, strokeWidth)

    /**
     * Glow has no enable flag in this class, only color, blur and stroke width.
     */
    fun getGlowColor(): VFCBaseColor {
        return VFCBaseColor(nGetGlowColor(nativeInstance))
    }

    fun setGlowColor(glowColor: VFCBaseColor) = nSetGlowColor(nativeInstance, glowColor.a)

    fun getGlowBlur(): Float {
        return nGetGlowBlur(nativeInstance)
    }

    fun setGlowBlur(glowBlur: Float) = nSetGlowBlur(nativeInstance, glowBlur)

    fun getGlowStrokeWidth(): Float {
        return nGetGlowStrokeWidth(nativeInstance)
    }

    fun setGlowStrokeWidth(glowStrokeWidth: Float) = nSetGlowStrokeWidth(nativeInstance, glowStrokeWidth)

    /**
     * Shadow enable is a separate flag from the shadow color, blur and offsets that follow.
     */
    fun getShadowEnable(): Boolean {
        return nGetShadowEnable(nativeInstance)
    }

    fun setShadowEnable(shadowEnable: Boolean) = nSetShadowEnable(nativeInstance, shadowEnable)

    fun getShadowColor(): VFCBaseColor {
        return VFCBaseColor(nGetShadowColor(nativeInstance))
    }

    fun setShadowColor(shadowColor: VFCBaseColor) = nSetShadowColor(nativeInstance, shadowColor.a)

    fun getShadowBlur(): Float {
        return nGetShadowBlur(nativeInstance)
    }

    fun setShadowBlur(shadowBlur: Float) = nSetShadowBlur(nativeInstance, shadowBlur)

    /**
     * Shadow offsets are two independent Floats, so X and Y each need their own setter call.
     */
    fun getShadowOffsetX(): Float {
        return nGetShadowOffsetX(nativeInstance)
    }

    fun setShadowOffsetX(shadowOffsetX: Float) = nSetShadowOffsetX(nativeInstance, shadowOffsetX)

    fun getShadowOffsetY(): Float {
        return nGetShadowOffsetY(nativeInstance)
    }

    fun setShadowOffsetY(shadowOffsetY: Float) = nSetShadowOffsetY(nativeInstance, shadowOffsetY)

    /**
     * Width, height, rotate and scale are separate values, and none is derived from another on
     * this side.
     */
    fun getWidth(): Float {
        return nGetWidth(nativeInstance)
    }

    fun setWidth(width: Float) = nSetWidth(nativeInstance, width)

    fun getHeight(): Float {
        return nGetHeight(nativeInstance)
    }

    fun setHeight(height: Float) = nSetHeight(nativeInstance, height)

    fun getRotate(): Float {
        return nGetRotate(nativeInstance)
    }

    fun setRotate(rotate: Float) = nSetRotate(nativeInstance, rotate)

    fun getScale(): Float {
        return nGetScale(nativeInstance)
    }

    fun setScale(scale: Float) = nSetScale(nativeInstance, scale)

    /**
     * Only the boolean flag is stored through this call; this class reads no config itself.
     */
    fun getNeedReadParamsFromConfig(): Boolean {
        return nGetNeedReadParamsFromConfig(nativeInstance)
    }

    fun setNeedReadParamsFromConfig(needReadParamsFromConfig: Boolean) = nSetNeedReadParamsFromConfig(nativeInstance, needReadParamsFromConfig)

    /**
     * Alpha is passed through as given, with no clamp to any range here.
     */
    fun getAlpha(): Float {
        return nGetAlpha(nativeInstance)
    }

    fun setAlpha(alpha: Float) = nSetAlpha(nativeInstance, alpha)

    /**
     * Blend type is an Int code passed unchecked to native.
     */
    fun getBlendType(): Int = nGetBlendType(nativeInstance)

    fun setBlendType(blendType: Int) = nSetBlendType(nativeInstance, blendType)

    /**
     * Center coordinates are two independent Floats, each with its own call.
     */
    fun getCenterX(): Float {
        return nGetCenterX(nativeInstance)
    }

    fun setCenterX(centerX: Float) = nSetCenterX(nativeInstance, centerX)

    fun getCenterY(): Float {
        return nGetCenterY(nativeInstance)
    }

    fun setCenterY(centerY: Float) = nSetCenterY(nativeInstance, centerY)

    /**
     * The path is passed as a plain string, and nothing here checks that it exists.
     */
    fun getTemplateConfigPath(): String {
        return nGetTemplateConfigPath(nativeInstance)
    }

    fun setTemplateConfigPath(templateConfigPath: String) = nSetTemplateConfigPath(nativeInstance, templateConfigPath)

    /**
     * Asks native again on every call and returns the VFCBaseImage it makes; nothing is cached
     * here.
     */
    fun generateTextImage(): VFCBaseImage {
        return nGenerateTextImage(nativeInstance)
    }

    /**
     * Character spacing and line spacing are separate values with separate calls.
     */
    fun getSpacing(): Float {
        return nGetSpacing(nativeInstance)
    }

    fun setSpacing(spacing: Float) = nSetSpacing(nativeInstance, spacing)

    fun getLineSpace(): Float {
        return nGetLineSpace(nativeInstance)
    }

    fun setLineSpace(lineSpace: Float) = nSetLineSpace(nativeInstance, lineSpace)

    /**
     * Justify is an Int code passed straight through.
     */
    fun getJustify(): Int {
        return nGetJustify(nativeInstance)
    }

    fun setJustify(justify: Int) = nSetJustify(nativeInstance, justify)

    /**
     * Border padding uses four separate calls, distinct from the background margins above.
     */
    fun getBorderPaddingLeft(): Float {
        return nGetBorderPaddingLeft(nativeInstance)
    }

    fun setBorderPaddingLeft(borderPaddingLeft: Float) = nSetBorderPaddingLeft(nativeInstance, borderPaddingLeft)

    fun getBorderPaddingTop(): Float {
        return nGetBorderPaddingTop(nativeInstance)
    }

    fun setBorderPaddingTop(borderPaddingTop: Float) = nSetBorderPaddingTop(nativeInstance, borderPaddingTop)

    fun getBorderPaddingRight(): Float {
        return nGetBorderPaddingRight(nativeInstance)
    }

    fun setBorderPaddingRight(borderPaddingRight: Float) = nSetBorderPaddingRight(nativeInstance, borderPaddingRight)

    fun getBorderPaddingBottom(): Float {
        return nGetBorderPaddingBottom(nativeInstance)
    }

    fun setBorderPaddingBottom(borderPaddingBottom: Float) = nSetBorderPaddingBottom(nativeInstance, borderPaddingBottom)

    /**
     * Layout is carried as a raw Int in both directions.
     */
    fun getTextLayoutInt(): Int = nGetTextLayoutInt(nativeInstance)

    fun setTextLayoutInt(layout: Int) = nSetTextLayoutInt(nativeInstance, layout)

    /**
     * index goes to native unchecked, and each call builds a new PETextModel around the Long the
     * native side returns.
     */
    fun getTextModel(index: Int): PETextModel {
        return PETextModel(nGetTextModel(nativeInstance, index))
    }

    /**
     * The count comes from the native side for this instance; no list of models is kept in Kotlin.
     */
    fun getTextModelCount(): Int {
        return nGetTextModelCount(nativeInstance)
    }

    /**
     * The copy is a separate native object, and the temporary handle from nDeepCopy is released
     * once the wrapper holds its own.
     */
    override fun deepCopy(withKey: Boolean): PETextParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        return PETextParams(instance).apply {
            nRelease(instance)
        }
    }


    /**
     * Each external takes the native handle first; the Kotlin methods always pass nativeInstance.
     */
    private external fun nHasNoTransportInPixel(instance: Long, x: Int, y: Int, radiusULong: Int, threshold :Int): Boolean
    private external fun nCreate(): Long
    private external fun nRelease(instance: Long)
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nSetText(instance: Long, text: String)
    private external fun nGetText(instance: Long): String
    private external fun nSetFontPath(instance: Long, path: String)
    private external fun nGetFontPath(instance: Long): String
    private external fun nSetFontID(instance: Long, id: String)
    private external fun nGetFontID(instance: Long): String
    private external fun nSetIsBold(instance: Long, isBold: Boolean)
    private external fun nGetIsBold(instance: Long): Boolean
    private external fun nSetIsItalic(instance: Long, isItalic: Boolean)
    private external fun nGetIsItalic(instance: Long): Boolean
    private external fun nSetIsUnderline(instance: Long, isUnderline: Boolean)
    private external fun nGetIsUnderline(instance: Long): Boolean
    private external fun nSetIsStrikeThrough(instance: Long, isStrikeThrough: Boolean)
    private external fun nGetIsStrikeThrough(instance: Long): Boolean
    private external fun nSetTextBytes(instance: Long, cmdBytes: ByteArray)
    /**
     * Colors cross the boundary as Long values on both read and write.
     */
    private external fun nSetTextColor(instance: Long, textColor: Long)
    private external fun nGetTextColor(instance: Long): Long
    private external fun nSetBackgroundEnable(instance: Long,backgroundEnable: Boolean)
    private external fun nGetBackgroundEnable(instance: Long): Boolean
    private external fun nSetBackgroundColor(instance: Long,backgroundColor: Long)
    private external fun nGetBackgroundColor(instance: Long): Long
    private external fun nSetBackgroundFillType(instance: Long,backgroundFillType: Int)
    private external fun nGetBackgroundFillType(instance: Long): Int
    private external fun nSetBackgroundRoundWeight(instance: Long,backgroundRoundWeight: Float)
    private external fun nGetBackgroundRoundWeight(instance: Long): Float
    private external fun nSetBackgroundMarginLeft(instance: Long,backgroundMarginLeft: Float)
    private external fun nGetBackgroundMarginLeft(instance: Long): Float
    private external fun nSetBackgroundMarginRight(instance: Long,backgroundMarginRight: Float)
    private external fun nGetBackgroundMarginRight(instance: Long): Float
    private external fun nSetBackgroundMarginTop(instance: Long,backgroundMarginTop: Float)
    private external fun nGetBackgroundMarginTop(instance: Long): Float
    private external fun nSetBackgroundMarginBottom(instance: Long,backgroundMarginBottom: Float)
    private external fun nGetBackgroundMarginBottom(instance: Long): Float
    private external fun nSetStrokeEnable(instance: Long,strokeEnable: Boolean)
    private external fun nGetStrokeEnable(instance: Long): Boolean
    private external fun nSetStrokeColor(instance: Long,strokeColor: Long)
    private external fun nGetStrokeColor(instance: Long): Long
    private external fun nSetStrokeWidth(instance: Long,strokeWidth: Float)
    private external fun nGetStrokeWidth(instance: Long): Float
    private external fun nSetGlowColor(instance: Long,glowColor: Long)
    private external fun nGetGlowColor(instance: Long): Long
    private external fun nSetGlowBlur(instance: Long,glowBlur: Float)
    private external fun nGetGlowBlur(instance: Long): Float
    private external fun nSetGlowStrokeWidth(instance: Long,glowStrokeWidth: Float)
    private external fun nGetGlowStrokeWidth(instance: Long): Float
    private external fun nSetShadowEnable(instance: Long,shadowEnable: Boolean)
    private external fun nGetShadowEnable(instance: Long): Boolean
    private external fun nSetShadowColor(instance: Long,shadowColor: Long)
    private external fun nGetShadowColor(instance: Long): Long
    private external fun nSetShadowBlur(instance: Long,shadowBlur: Float)
    private external fun nGetShadowBlur(instance: Long): Float
    private external fun nSetShadowOffsetX(instance: Long,shadowOffsetX: Float)
    private external fun nGetShadowOffsetX(instance: Long): Float
    private external fun nSetShadowOffsetY(instance: Long,shadowOffsetY: Float)
    private external fun nGetShadowOffsetY(instance: Long): Float
    private external fun nSetWidth(instance: Long,width: Float)
    private external fun nGetWidth(instance: Long): Float
    private external fun nSetHeight(instance: Long,height: Float)
    private external fun nGetHeight(instance: Long): Float
    private external fun nSetRotate(instance: Long,rotate: Float)
    private external fun nGetRotate(instance: Long): Float
    private external fun nSetScale(instance: Long,scale: Float)
    private external fun nGetScale(instance: Long): Float
    private external fun nSetNeedReadParamsFromConfig(instance: Long,needReadParamsFromConfig: Boolean)
    private external fun nGetNeedReadParamsFromConfig(instance: Long): Boolean
    private external fun nSetAlpha(instance: Long,alpha: Float)
    private external fun nGetAlpha(instance: Long): Float
    private external fun nGetBlendType(instance: Long): Int
    private external fun nSetBlendType(instance: Long,blendType: Int)
    private external fun nSetCenterX(instance: Long,centerX: Float)
    private external fun nGetCenterX(instance: Long): Float
    private external fun nSetCenterY(instance: Long,centerY: Float)
    private external fun nGetCenterY(instance: Long): Float
    private external fun nSetTemplateConfigPath(instance: Long,templateConfigPath: String)
    private external fun nGetTemplateConfigPath(instance: Long): String
    /**
     * The native function returns the image object itself rather than a Long handle.
     */
    private external fun nGenerateTextImage(instance: Long): VFCBaseImage
    private external fun nSetSpacing(instance: Long,spacing: Float)
    private external fun nGetSpacing(instance: Long): Float
    private external fun nSetLineSpace(instance: Long,lineSpace: Float)
    private external fun nGetLineSpace(instance: Long): Float
    private external fun nSetJustify(instance: Long,justify: Int)
    private external fun nGetJustify(instance: Long): Int
    private external fun nSetBorderPaddingLeft(instance: Long,borderPaddingLeft: Float)
    private external fun nGetBorderPaddingLeft(instance: Long): Float
    private external fun nSetBorderPaddingTop(instance: Long,borderPaddingTop: Float)
    private external fun nGetBorderPaddingTop(instance: Long): Float
    private external fun nSetBorderPaddingRight(instance: Long,borderPaddingRight: Float)
    private external fun nGetBorderPaddingRight(instance: Long): Float
    private external fun nSetBorderPaddingBottom(instance: Long,borderPaddingBottom: Float)
    private external fun nGetBorderPaddingBottom(instance: Long): Float
    private external fun nSetTextLayoutInt(instance: Long, layout: Int)
    private external fun nGetTextLayoutInt(instance: Long): Int
    private external fun nGetTextModel(instance: Long, index: Int): Long
    private external fun nGetTextModelCount(instance: Long): Int
}
