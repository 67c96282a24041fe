/*
 * Exposes the styling and content of a native text object to Kotlin as mutable properties, with
 * every read and write going straight through a JNI call on the handle held in nativeInstance. No
 * value is cached on the Kotlin side, so each read returns whatever the native getter reports at
 * that moment, and each assignment is one native call that touches only its own field. Colors
 * cross the boundary as Long values, wrapped in VFCBaseColor on the way out and taken from it on
 * the way in. Booleans, floats, ints and strings are passed through unchanged. The class neither
 * creates nor frees the native object, so the handle must stay valid for as long as this wrapper
 * is used.
 */
package com.nordadex.pixrendercore.node

import com.renvozo.visualfunctions.VFCBaseColor

/**
 * nativeInstance is fixed at construction and passed as the first argument of every native call
 * below; nothing in this class checks it for 0 or frees it.
 */
class PETextModel(val nativeInstance: Long) {

    /**
     * Each read builds a new VFCBaseColor from the Long returned by nGetBackgroundColor, so two
     * reads give two distinct objects even when the stored color has not changed.
     */
    var backgroundColor: VFCBaseColor
        get() = VFCBaseColor(nGetBackgroundColor(nativeInstance))
        set(value) {
            // Only the color's a value is handed to native code; the VFCBaseColor object itself is
            // not kept by this class.
            nSetBackgroundColor(nativeInstance, value.a)
        }
    /**
     * The Kotlin setters for the related margins, colors and widths never check this flag, and the
     * same holds for shadowEnable and strokeEnable, so those values can be written in any order
     * relative to the flag.
     */
    var backgroundEnable: Boolean
        get() = nGetBackgroundEnable(nativeInstance)
        set(value) {
            nSetBackgroundEnable(nativeInstance, value)
        }
    /**
     * The four margins are independent Float setters with no range check in Kotlin; negative
     * values or NaN reach native code unchanged.
     */
    var backgroundMarginBottom: Float
        get() = nGetBackgroundMarginBottom(nativeInstance)
        set(value) {
            nSetBackgroundMarginBottom(nativeInstance, value)
        }
    var backgroundMarginLeft: Float
        get() = nGetBackgroundMarginLeft(nativeInstance)
        set(value) {
            nSetBackgroundMarginLeft(nativeInstance, value)
        }
    var backgroundMarginRight: Float
        get() = nGetBackgroundMarginRight(nativeInstance)
        set(value) {
            nSetBackgroundMarginRight(nativeInstance, value)
        }
    var backgroundMarginTop: Float
        get() = nGetBackgroundMarginTop(nativeInstance)
        set(value) {
            nSetBackgroundMarginTop(nativeInstance, value)
        }
    /**
     * No bounds are applied to the round weight on the Kotlin side; the Float is forwarded as
     * given.
     */
    var backgroundRoundWeight: Float
        get() = nGetBackgroundRoundWeight(nativeInstance)
        set(value) {
            nSetBackgroundRoundWeight(nativeInstance, value)
        }
    /**
     * fontID and fontPath are two separate native fields, and setting one from Kotlin makes no
     * call that updates the other.
     */
    var fontID: String
        get() = nGetFontID(nativeInstance)
        set(value) {
            nSetFontID(nativeInstance, value)
        }
    var fontPath: String
        get() = nGetFontPath(nativeInstance)
        set(value) {
            nSetFontPath(nativeInstance, value)
        }
    var glowBlur: Float
        get() = nGetGlowBlur(nativeInstance)
        set(value) {
            nSetGlowBlur(nativeInstance, value)
        }
    /**
     * Uses the same Long-to-VFCBaseColor conversion as backgroundColor, so every read again yields
     * a fresh object.
     */
    var glowColor: VFCBaseColor
        get() = VFCBaseColor(nGetGlowColor(nativeInstance))
        set(value) {
            nSetGlowColor(nativeInstance, value.a)
        }
    var glowStrokeWidth: Float
        get() = nGetGlowStrokeWidth(nativeInstance)
        set(value) {
            nSetGlowStrokeWidth(nativeInstance, value)
        }
    /**
     * justify is an Int code passed straight through; no enum or range check is applied, so any
     * Int reaches native code.
     */
    var justify: Int
        get() = nGetJustify(nativeInstance)
        set(value) {
            nSetJustify(nativeInstance, value)
        }
    var lineSpace: Float
        get() = nGetLineSpace(nativeInstance)
        set(value) {
            nSetLineSpace(nativeInstance, value)
        }
    var shadowBlur: Float
        get() = nGetShadowBlur(nativeInstance)
        set(value) {
            nSetShadowBlur(nativeInstance, value)
        }
    var shadowColor: VFCBaseColor
        get() = VFCBaseColor(nGetShadowColor(nativeInstance))
        set(value) {
            nSetShadowColor(nativeInstance, value.a)
        }
    var shadowEnable: Boolean
        get() = nGetShadowEnable(nativeInstance)
        set(value) {
            nSetShadowEnable(nativeInstance, value)
        }
    /**
     * The offsets are two independent Floats: setting shadowOffsetX = 2f and then shadowOffsetY =
     * -3f makes two separate native calls, one per axis.
     */
    var shadowOffsetX: Float
        get() = nGetShadowOffsetX(nativeInstance)
        set(value) {
            nSetShadowOffsetX(nativeInstance, value)
        }
    var shadowOffsetY: Float
        get() = nGetShadowOffsetY(nativeInstance)
        set(value) {
            nSetShadowOffsetY(nativeInstance, value)
        }
    var spacing: Float
        get() = nGetSpacing(nativeInstance)
        set(value) {
            nSetSpacing(nativeInstance, value)
        }
    /**
     * Stroke color and strokeWidth are written independently of strokeEnable; reading strokeColor
     * creates a new VFCBaseColor just like the other color properties.
     */
    var strokeColor: VFCBaseColor
        get() = VFCBaseColor(nGetStrokeColor(nativeInstance))
        set(value) {
            nSetStrokeColor(nativeInstance, value.a)
        }
    var strokeEnable: Boolean
        get() = nGetStrokeEnable(nativeInstance)
        set(value) {
            nSetStrokeEnable(nativeInstance, value)
        }
    var strokeWidth: Float
        get() = nGetStrokeWidth(nativeInstance)
        set(value) {
            nSetStrokeWidth(nativeInstance, value)
        }
    /**
     * The text crosses JNI as a Java String, and Kotlin's non-null String type keeps Kotlin
     * callers from passing null to nSetText.
     */
    var text: String
        get() = nGetText(nativeInstance)
        set(value) {
            nSetText(nativeInstance, value)
        }
    var textColor: VFCBaseColor
        get() = VFCBaseColor(nGetTextColor(nativeInstance))
        set(value) {
            nSetTextColor(nativeInstance, value.a)
        }
    /**
     * textLayoutInt, like justify, is an Int that goes through without validation in either
     * direction.
     */
    var textLayoutInt: Int
        get() = nGetTextLayoutInt(nativeInstance)
        set(value) {
            nSetTextLayoutInt(nativeInstance, value)
        }

    /**
     * The four style flags use expression-bodied setters, which behave the same as the
     * block-bodied setters above: one native call per assignment.
     */
    var isBold:Boolean
        get() = nGetIsBold(nativeInstance)
        set(value) = nSetIsBold(nativeInstance,value)

    var isItalic:Boolean
        get() = nGetIsItalic(nativeInstance)
        set(value) = nSetIsItalic(nativeInstance,value)

    var isStrikeThrough:Boolean
        get() = nGetIsStrikeThrough(nativeInstance)
        set(value) = nSetIsStrikeThrough(nativeInstance,value)

    var isUnderline:Boolean
        get() = nGetIsUnderline(nativeInstance)
        set(value) = nSetIsUnderline(nativeInstance,value)

    /**
     * Private JNI entry points, each taking the handle as its first argument. Each must have a
     * registered native implementation by the time it is first called, or the JVM throws
     * UnsatisfiedLinkError, and nothing in this class loads a library.
     */
    private external fun nGetBackgroundColor(instance: Long): Long
    private external fun nGetBackgroundEnable(instance: Long): Boolean
    private external fun nGetBackgroundMarginBottom(instance: Long): Float
    private external fun nGetBackgroundMarginLeft(instance: Long): Float
    private external fun nGetBackgroundMarginRight(instance: Long): Float
    private external fun nGetBackgroundMarginTop(instance: Long): Float
    private external fun nGetBackgroundRoundWeight(instance: Long): Float
    private external fun nGetFontID(instance: Long): String
    private external fun nGetFontPath(instance: Long): String
    private external fun nGetGlowBlur(instance: Long): Float
    private external fun nGetGlowColor(instance: Long): Long
    private external fun nGetGlowStrokeWidth(instance: Long): Float
    private external fun nGetJustify(instance: Long): Int
    private external fun nGetLineSpace(instance: Long): Float
    private external fun nGetShadowBlur(instance: Long): Float
    private external fun nGetShadowColor(instance: Long): Long
    private external fun nGetShadowEnable(instance: Long): Boolean
    private external fun nGetShadowOffsetX(instance: Long): Float
    private external fun nGetShadowOffsetY(instance: Long): Float
    private external fun nGetSpacing(instance: Long): Float
    private external fun nGetStrokeColor(instance: Long): Long
    private external fun nGetStrokeEnable(instance: Long): Boolean
    private external fun nGetStrokeWidth(instance: Long): Float
    private external fun nGetText(instance: Long): String
    private external fun nGetTextColor(instance: Long): Long
    private external fun nGetTextLayoutInt(instance: Long): Int

    /**
     * These are the setter counterparts; the color setters take a Long, matching the Long that the
     * color getters return.
     */
    private external fun nSetBackgroundColor(instance: Long,`val`: Long)
    private external fun nSetBackgroundEnable(instance: Long,`val`: Boolean)
    private external fun nSetBackgroundMarginBottom(instance: Long,`val`: Float)
    private external fun nSetBackgroundMarginLeft(instance: Long,`val`: Float)
    private external fun nSetBackgroundMarginRight(instance: Long,`val`: Float)
    private external fun nSetBackgroundMarginTop(instance: Long,`val`: Float)
    private external fun nSetBackgroundRoundWeight(instance: Long,`val`: Float)
    private external fun nSetFontID(instance: Long,`val`: String)
    private external fun nSetFontPath(instance: Long,`val`: String)
    private external fun nSetGlowBlur(instance: Long,`val`: Float)
    private external fun nSetGlowColor(instance: Long,`val`: Long)
    private external fun nSetGlowStrokeWidth(instance: Long,`val`: Float)
    private external fun nSetJustify(instance: Long,`val`: Int)
    private external fun nSetLineSpace(instance: Long,`val`: Float)
    private external fun nSetShadowBlur(instance: Long,`val`: Float)
    private external fun nSetShadowColor(instance: Long,`val`: Long)
    private external fun nSetShadowEnable(instance: Long,`val`: Boolean)
    private external fun nSetShadowOffsetX(instance: Long,`val`: Float)
    private external fun nSetShadowOffsetY(instance: Long,`val`: Float)
    private external fun nSetSpacing(instance: Long,`val`: Float)
    private external fun nSetStrokeColor(instance: Long,`val`: Long)
    private external fun nSetStrokeEnable(instance: Long,`val`: Boolean)
    private external fun nSetStrokeWidth(instance: Long,`val`: Float)
    private external fun nSetText(instance: Long,`val`: String)
    private external fun nSetTextBytes(instance: Long,`val`: ByteArray)
    private external fun nSetTextColor(instance: Long,`val`: Long)
    private external fun nSetTextLayoutInt(instance: Long,`val`: Int)

    /**
     * Bold, italic, strike-through and underline are each a get/set pair working on the same
     * handle.
     */
    private external fun nGetIsBold(instance: Long): Boolean
    private external fun nSetIsBold(instance: Long,`val`: Boolean)

    private external fun nGetIsItalic(instance: Long): Boolean
    private external fun nSetIsItalic(instance: Long,`val`: Boolean)

    private external fun nGetIsStrikeThrough(instance: Long): Boolean
    private external fun nSetIsStrikeThrough(instance: Long,`val`: Boolean)

    private external fun nGetIsUnderline(instance: Long): Boolean
    private external fun nSetIsUnderline(instance: Long,`val`: Boolean)

}
