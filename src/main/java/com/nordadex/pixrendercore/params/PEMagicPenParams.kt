/*
 * Exposes pen, stroke, projection, dash-line, light and custom-text settings of a native magic-pen
 * parameter object, on top of the mosaic-pen parameters it extends. Every property passes straight
 * through to a JNI getter or setter keyed by the native handle. Colors cross the boundary as Long
 * values wrapped in VFCBaseColor. Both constructors first obtain the handle, then build the brush
 * model from it and initialise that model, so brushModel follows the same native object. deepCopy
 * combines a native copy with a Kotlin-side copy of four brush values.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseColor
import com.nordadex.pixrendercore.node.PEBrushModel

/**
 * brushModel is inherited rather than declared here, and both constructors reassign it after
 * setting nativeInstance.
 */
class PEMagicPenParams : PEMosaicPenParams {

    //region init

    constructor() {
        nativeInstance = nCreate()
        // nGetBrushModel needs the handle set on the line above, so the handle must exist before
        // the brush model is wrapped.
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        // Runs in both constructors; deepCopy then writes the source's brush values back.
        initBrushModelPram(brushModel)
    }

    constructor(instance: Long) {
        // Same order as the no-argument constructor, but the handle comes from
        // nCreateWithInstance; the passed handle itself is not stored.
        nativeInstance = nCreateWithInstance(instance)
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        initBrushModelPram(brushModel)
    }

    //endregion

    val instance: Long
        get() = nativeInstance

    //region PenParams

    var penColor: VFCBaseColor
        get() = VFCBaseColor(nGetPenColor(nativeInstance))
        set(value) = nSetPenColor(nativeInstance, value.a)


    /**
     * No range check is done in Kotlin; any Float, including negative values, is forwarded to the
     * native setter as is.
     */
    var penSizeStroke: Float
        get() = nGetPenSizeStroke(nativeInstance)
        set(value) = nSetPenSizeStroke(nativeInstance, value)

    var edgeSizeStroke: Float
        get() = nGetEdgeSizeStroke(nativeInstance)
        set(value) = nSetEdgeSizeStroke(nativeInstance, value)

    /**
     * As with the other color properties, each read builds a new VFCBaseColor from the Long the
     * native getter returns, and a write sends only the color's a value.
     */
    var edgeColorStroke: VFCBaseColor
        get() = VFCBaseColor(nGetEdgeColorStroke(nativeInstance))
        set(value) = nSetEdgeColorStroke(nativeInstance, value.a)

    var isShineStroke: Boolean
        get() = nGetIsShineStroke(nativeInstance)
        set(value) = nSetIsShineStroke(nativeInstance, value)

    var shineBlurStroke: Float
        get() = nGetShineBlurStroke(nativeInstance)
        set(value) = nSetShineBlurStroke(nativeInstance, value)

    //endregion

    //region projectionStroke

    var isProjectionStroke: Boolean
        get() = nGetIsProjectionStroke(nativeInstance)
        set(value) = nSetIsProjectionStroke(nativeInstance, value)

    /**
     * The x and y offsets and the blur amount live only in the native object and are never cached
     * in Kotlin.
     */
    var projectionXStroke: Float
        get() = nGetProjectionXStroke(nativeInstance)
        set(value) = nSetProjectionXStroke(nativeInstance, value)


    var projectionYStroke: Float
        get() = nGetProjectionYStroke(nativeInstance)
        set(value) = nSetProjectionYStroke(nativeInstance, value)


    var projectionBlurStroke: Float
        get() = nGetProjectionBlurStroke(nativeInstance)
        set(value) = nSetProjectionBlurStroke(nativeInstance, value)

    //endregion

    //region  general 通用参数

    var isStrokeStroke: Boolean
        get() = nGetIsStrokeStroke(nativeInstance)
        set(value) = nSetIsStrokeStroke(nativeInstance, value)


    var penColorStroke: VFCBaseColor
        get() = VFCBaseColor(nGetPenColorStroke(nativeInstance))
        set(value) = nSetPenColorStroke(nativeInstance, value.a)

    //endregion

    //region SETTING

    var colorConfigPath: String
        get() = nGetColorConfigPath(nativeInstance)
        set(value) = nSetColorConfigPath(nativeInstance, value)

    /**
     * Both dash lengths are Floats handed to the native setters unchanged, with no check that they
     * are positive.
     */
    var imaginaryPartLengthShortDashLine: Float
        get() = nGetImaginaryPartLengthShortDashLine(nativeInstance)
        set(value) = nSetImaginaryPartLengthShortDashLine(
            nativeInstance, value
        )


    var realPartLengthShortDashLine: Float
        get() = nGetRealPartLengthShortDashLine(nativeInstance)
        set(value) = nSetRealPartLengthShortDashLine(
            nativeInstance, value
        )

    var colorLight: VFCBaseColor
        get() = VFCBaseColor(nGetColorLight(nativeInstance))
        set(value) = nSetColorLight(nativeInstance, value.a)


    /**
     * colorLight and lightColorLight are two independent native values, each with its own getter
     * and setter pair.
     */
    var lightColorLight: VFCBaseColor
        get() = VFCBaseColor(nGetLightColorLight(nativeInstance))
        set(value) = nSetLightColorLight(
            nativeInstance, value.a
        )

    //endregion

    //region following

    var boldCustomText: Boolean
        get() = nGetBoldCustomText(nativeInstance)
        set(value) = nSetBoldCustomText(nativeInstance, value)

    var spacingCustomText: Float
        get() = nGetSpacingCustomText(nativeInstance)
        set(value) = nSetSpacingCustomText(nativeInstance, value)

    /**
     * Screen scale and contour size are Ints, unlike spacing, which is a Float, so fractional
     * values must be rounded by the caller before assigning.
     */
    var screenScaleCustomText: Int
        get() = nGetScreenScaleCustomText(nativeInstance)
        set(value) = nSetScreenScaleCustomText(nativeInstance, value)

    var contourSizeCustomText: Int
        get() = nGetContourSizeCustomText(nativeInstance)
        set(value) = nSetContourSizeCustomText(nativeInstance, value)

    var colorCustomText: VFCBaseColor
        get() = VFCBaseColor(
            nGetColorCustomText(
                nativeInstance
            )
        )
        set(value) = nSetColorCustomText(
            nativeInstance, value.a
        )

    var shadowCustomText: Boolean
        get() = nGetShadowCustomText(nativeInstance)
        set(value) = nSetShadowCustomText(
            nativeInstance, value
        )

    /**
     * The count is stored separately from textCustomText; nothing in this class recomputes it when
     * the text changes.
     */
    var textCountCustomText: Int
        get() = nGetTextCountCustomText(nativeInstance)
        set(value) = nSetTextCountCustomText(nativeInstance, value)

    var textFontCustomText: String
        get() = nGetTextFontCustomText(nativeInstance)
        set(value) = nSetTextFontCustomText(nativeInstance, value)

    var textCustomText: String
        get() = nGetTextCustomText(nativeInstance)
        set(value) = nSetTextCustomText(nativeInstance, value)

    var currentContourCustomText: Int
        get() = nGetCurrentContourCustomText(nativeInstance)
        set(value) = nSetCurrentContourCustomText(
            nativeInstance, value
        )

    var isNeedDetectContourSizeCustomText: Boolean
        get() = nGetIsNeedDetectContourSizeCustomText(nativeInstance)
        set(value) = nSetIsNeedDetectContourSizeCustomText(
            nativeInstance, value
        )
    //endregion

    override fun deepCopy(withKey: Boolean): PEMagicPenParams {
        // withKey is forwarded unchanged as the deepCopyKey argument of the native copy.
        val destParamInstance = nDeepCopy(nativeInstance, withKey)
        val destParam = PEMagicPenParams(destParamInstance)
        // Safe to free here because the new object already holds its own handle from
        // nCreateWithInstance.
        nRelease(destParamInstance)
        // Only mask size, eraser flow, eraser hardness and eraser edge are carried over on the
        // Kotlin side. Any other brush setting of the copy is whatever its constructor left.
        destParam.brushModel.setMaskSize(brushModel.getMaskSize())
        destParam.brushModel.setEraserFlow(brushModel.getEraserFlow())
        destParam.brushModel.setEraserHardness(brushModel.getEraserHardness())
        destParam.brushModel.setEraserEdge(brushModel.getEraserEdge())
        return destParam
    }


    // region native

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nDeepCopy(instance: Long, deepCopyKey: Boolean): Long

    /**
     * Native declarations name the handle parameter either handle or instance; every call passes
     * nativeInstance.
     */
    private external fun nGetPenSizeStroke(handle: Long): Float
    private external fun nSetPenSizeStroke(handle: Long, sizeStroke: Float)
    private external fun nGetPenColor(handle: Long): Long
    private external fun nSetPenColor(handle: Long, color: Long)

    private external fun nGetPenColorStroke(handle: Long): Long
    private external fun nSetPenColorStroke(instance: Long, color: Long)
    private external fun nGetIsStrokeStroke(handle: Long): Boolean
    private external fun nSetIsStrokeStroke(handle: Long, stroke: Boolean)

    private external fun nGetEdgeSizeStroke(handle: Long): Float
    private external fun nSetEdgeSizeStroke(handle: Long, edgeSizeStroke: Float)
    private external fun nGetEdgeColorStroke(handle: Long): Long
    private external fun nSetEdgeColorStroke(handle: Long, edgeColorStroke: Long)

    private external fun nGetIsShineStroke(handle: Long): Boolean
    private external fun nSetIsShineStroke(handle: Long, shineStroke: Boolean)

    private external fun nGetShineBlurStroke(handle: Long): Float
    private external fun nSetShineBlurStroke(handle: Long, blurStroke: Float)

    // Projection
    private external fun nGetIsProjectionStroke(handle: Long): Boolean
    private external fun nSetIsProjectionStroke(handle: Long, projectionStroke: Boolean)
    private external fun nGetProjectionXStroke(handle: Long): Float
    private external fun nSetProjectionXStroke(instance: Long, projectionXStroke: Float)
    private external fun nGetProjectionYStroke(handle: Long): Float
    private external fun nSetProjectionYStroke(instance: Long, projectionXStroke: Float)
    private external fun nGetProjectionBlurStroke(handle: Long): Float
    private external fun nSetProjectionBlurStroke(instance: Long, projectionBlurStroke: Float)


    private external fun nGetColorConfigPath(instance: Long): String
    private external fun nSetColorConfigPath(instance: Long, configPath: String)
    private external fun nGetImaginaryPartLengthShortDashLine(instance: Long): Float
    private external fun nSetImaginaryPartLengthShortDashLine(instance: Long, value: Float)
    private external fun nGetRealPartLengthShortDashLine(instance: Long): Float
    private external fun nSetRealPartLengthShortDashLine(instance: Long, value: Float)
    private external fun nGetColorLight(instance: Long): Long
    private external fun nSetColorLight(instance: Long, color: Long)
    private external fun nGetLightColorLight(instance: Long): Long
    private external fun nSetLightColorLight(instance: Long, color: Long)

    private external fun nGetBoldCustomText(handle: Long): Boolean
    private external fun nSetBoldCustomText(handle: Long, boldCustomText: Boolean)

    private external fun nGetSpacingCustomText(instance: Long): Float
    private external fun nSetSpacingCustomText(instance: Long, value: Float)
    private external fun nGetCurrentContourCustomText(instance: Long): Int
    private external fun nSetCurrentContourCustomText(instance: Long, value: Int)
    private external fun nGetIsNeedDetectContourSizeCustomText(instance: Long): Boolean
    private external fun nSetIsNeedDetectContourSizeCustomText(instance: Long, value: Boolean)
    private external fun nGetScreenScaleCustomText(instance: Long): Int
    private external fun nSetScreenScaleCustomText(instance: Long, value: Int)
    private external fun nGetContourSizeCustomText(instance: Long): Int
    private external fun nSetContourSizeCustomText(instance: Long, value: Int)
    private external fun nGetColorCustomText(instance: Long): Long
    private external fun nSetColorCustomText(instance: Long, value: Long)
    private external fun nGetShadowCustomText(instance: Long): Boolean
    private external fun nSetShadowCustomText(instance: Long, value: Boolean)
    private external fun nGetTextCountCustomText(instance: Long): Int
    private external fun nSetTextCountCustomText(instance: Long, value: Int)
    private external fun nGetTextFontCustomText(instance: Long): String
    private external fun nSetTextFontCustomText(instance: Long, value: String)
    private external fun nGetTextCustomText(instance: Long): String
    /**
     * The whole text goes across as one String per call, and there is no append operation, so each
     * assignment replaces the stored text.
     */
    private external fun nSetTextCustomText(
        instance: Long, value: String
    )

    //endregion
}
