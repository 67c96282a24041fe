/*
 * Exposes a set of Float and Boolean settings held by a native object, each property mapped to its
 * own pair of private external getter and setter functions. Both constructors fill nativeInstance
 * first, and every property access and deepCopy then pass that handle as the first argument of the
 * native call. deepCopy stays on the native side: it asks for a native copy, wraps it through the
 * handle-taking constructor, then releases the intermediate handle. No value is validated in
 * Kotlin before it reaches the native side.
 */
package com.nordadex.pixrendercore.params

/**
 * Every property reads or writes the native object directly through nativeInstance on each
 * access. Nothing is cached on the Kotlin side, so a getter returns whatever the native object
 * holds at that moment.
 */
class PEPhotoEffectParams : PEBaseParams {

    /**
     * Builds a fresh native object through nCreate and keeps the returned handle, so a new
     * instance has whatever defaults the native side assigns.
     */
    constructor() : super() {
        nativeInstance = nCreate()
    }

    /**
     * Stores the handle returned by nCreateWithInstance, not the argument itself, so the stored
     * handle and the given one can be different values.
     */
    constructor(instance: Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * The handle from nDeepCopy is used only to build the wrapper and is then released. nRelease
     * must come after the constructor, because the constructor reads that handle through
     * nCreateWithInstance. The withKey flag is passed through unchanged.
     */
    override fun deepCopy(withKey: Boolean): PEPhotoEffectParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val copyParams = PEPhotoEffectParams(instance)
        nRelease(instance)
        return copyParams
    }

    /**
     * area threshold
     */
    var areaThreshold: Float
        get() = nGetAreaThreshold(nativeInstance)
        set(value) = nSetAreaThreshold(nativeInstance, value)

    /**
     *black head clean flag
     */
    var blackHeadCleanFlag: Boolean
        get() = nGetBlackHeadCleanFlag(nativeInstance)
        set(value) = nSetBlackHeadCleanFlag(nativeInstance, value)

    /**
     * border threshold
     */
    var borderThreshold: Float
        get() = nGetBorderThreshold(nativeInstance)
        set(value) = nSetBorderThreshold(nativeInstance, value)

    /**
     * double chin switch
     */
    var doubleChinSwitch: Boolean
        get() = nGetDoubleChinSwitch(nativeInstance)
        set(value) = nSetDoubleChinSwitch(nativeInstance, value)

    /**
     * face balance alpha
     */
    var faceBalanceAlpha: Float
        get() = nGetFaceBalanceAlpha(nativeInstance)
        set(value) = nSetFaceBalanceAlpha(nativeInstance, value)

    /**
     * Each Boolean property below maps directly to one native getter and setter pair, with no
     * conversion or extra logic in Kotlin.
     */
    var fleckCleanSwitch: Boolean
        get() = nGetFleckCleanSwitch(nativeInstance)
        set(value) = nSetFleckCleanSwitch(nativeInstance, value)

    var nevusRemovalFlag: Boolean
        get() = nGetNevusRemovalFlag(nativeInstance)
        set(value) = nSetNevusRemovalFlag(nativeInstance, value)

    /**
     * The setter forwards any Float, including negative values or NaN, because no range check
     * happens in Kotlin.
     */
    var scoreThreshold: Float
        get() = nGetScoreThreshold(nativeInstance)
        set(value) = nSetScoreThreshold(nativeInstance, value)

    var shinyCleanAlpha: Float
        get() = nGetShinyCleanAlpha(nativeInstance)
        set(value) = nSetShinyCleanAlpha(nativeInstance, value)

    var skinBalanceAlpha: Float
        get() = nGetSkinBalanceAlpha(nativeInstance)
        set(value) = nSetSkinBalanceAlpha(nativeInstance, value)

    var skinFleckCleanSwitch: Boolean
        get() = nGetSkinFleckCleanSwitch(nativeInstance)
        set(value) = nSetSkinFleckCleanSwitch(nativeInstance, value)

    var skinHdrAlpha: Float
        get() = nGetSkinHdrAlpha(nativeInstance)
        set(value) = nSetSkinHdrAlpha(nativeInstance, value)

    var skinRedAlpha: Float
        get() = nGetSkinRedAlpha(nativeInstance)
        set(value) = nSetSkinRedAlpha(nativeInstance, value)

    var skinWhiteAlpha: Float
        get() = nGetSkinWhiteAlpha(nativeInstance)
        set(value) = nSetSkinWhiteAlpha(nativeInstance, value)

    /**
     * The five wrinkle properties follow the same pattern, and each uses its own native pair, so
     * setting one does not touch the others from the Kotlin side.
     */
    var wrinkleCheekRemovalAlpha: Float
        get() = nGetWrinkleCheekRemovalAlpha(nativeInstance)
        set(value) = nSetWrinkleCheekRemovalAlpha(nativeInstance, value)

    var wrinkleForeheadRemovalAlpha: Float
        get() = nGetWrinkleForeheadRemovalAlpha(nativeInstance)
        set(value) = nSetWrinkleForeheadRemovalAlpha(nativeInstance, value)

    var wrinkleNasolabialRemovalAlpha: Float
        get() = nGetWrinkleNasolabialRemovalAlpha(nativeInstance)
        set(value) = nSetWrinkleNasolabialRemovalAlpha(nativeInstance, value)

    var wrinkleNeckRemovalAlpha: Float
        get() = nGetWrinkleNeckRemovalAlpha(nativeInstance)
        set(value) = nSetWrinkleNeckRemovalAlpha(nativeInstance, value)

    /**
     * This is the last property, and its getter and setter pair sits at the end of each JNI block.
     */
    var wrinklePeriorbitalRemovalAlpha: Float
        get() = nGetWrinklePeriorbitalRemovalAlpha(nativeInstance)
        set(value) = nSetWrinklePeriorbitalRemovalAlpha(nativeInstance, value)

    /******************************************* JNI *************************************************/
    private external fun nCreate(): Long

    /**
     * The second constructor calls this with a handle that may come from outside the class or from
     * nDeepCopy in deepCopy.
     */
    private external fun nCreateWithInstance(instance: Long): Long

    /**
     * The caller owns the returned handle. In this class, deepCopy wraps it and then passes it to
     * nRelease.
     */
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    /**
     * Each getter receives nativeInstance as its handle and returns the native value as is.
     */
    private external fun nGetAreaThreshold(instance: Long): Float

    private external fun nGetBlackHeadCleanFlag(instance: Long): Boolean

    private external fun nGetBorderThreshold(instance: Long): Float

    private external fun nGetDoubleChinSwitch(instance: Long): Boolean

    private external fun nGetFaceBalanceAlpha(instance: Long): Float

    private external fun nGetFleckCleanSwitch(instance: Long): Boolean

    private external fun nGetNevusRemovalFlag(instance: Long): Boolean

    private external fun nGetScoreThreshold(instance: Long): Float

    private external fun nGetShinyCleanAlpha(instance: Long): Float

    private external fun nGetSkinBalanceAlpha(instance: Long): Float

    private external fun nGetSkinFleckCleanSwitch(instance: Long): Boolean

    private external fun nGetSkinHdrAlpha(instance: Long): Float

    private external fun nGetSkinRedAlpha(instance: Long): Float

    private external fun nGetSkinWhiteAlpha(instance: Long): Float

    private external fun nGetWrinkleCheekRemovalAlpha(instance: Long): Float

    private external fun nGetWrinkleForeheadRemovalAlpha(instance: Long): Float

    private external fun nGetWrinkleNasolabialRemovalAlpha(instance: Long): Float

    private external fun nGetWrinkleNeckRemovalAlpha(instance: Long): Float

    private external fun nGetWrinklePeriorbitalRemovalAlpha(instance: Long): Float

    /**
     * Since this is private, it can only be called inside this class, and the only call here is
     * the intermediate-handle release in deepCopy.
     */
    private external fun nRelease(instance: Long)

    /**
     * The setters return nothing, so Kotlin never observes whether the native side accepted or
     * adjusted a value.
     */
    private external fun nSetAreaThreshold(instance: Long, value: Float)

    private external fun nSetBlackHeadCleanFlag(instance: Long, value: Boolean)

    private external fun nSetBorderThreshold(instance: Long, value: Float)

    private external fun nSetDoubleChinSwitch(instance: Long, value: Boolean)

    private external fun nSetFaceBalanceAlpha(instance: Long, value: Float)

    private external fun nSetFleckCleanSwitch(instance: Long, value: Boolean)

    private external fun nSetNevusRemovalFlag(instance: Long, value: Boolean)

    private external fun nSetScoreThreshold(instance: Long, value: Float)

    private external fun nSetShinyCleanAlpha(instance: Long, value: Float)

    private external fun nSetSkinBalanceAlpha(instance: Long, value: Float)

    private external fun nSetSkinFleckCleanSwitch(instance: Long, value: Boolean)

    private external fun nSetSkinHdrAlpha(instance: Long, value: Float)

    private external fun nSetSkinRedAlpha(instance: Long, value: Float)

    private external fun nSetSkinWhiteAlpha(instance: Long, value: Float)

    private external fun nSetWrinkleCheekRemovalAlpha(instance: Long, value: Float)

    private external fun nSetWrinkleForeheadRemovalAlpha(instance: Long, value: Float)

    private external fun nSetWrinkleNasolabialRemovalAlpha(instance: Long, value: Float)

    private external fun nSetWrinkleNeckRemovalAlpha(instance: Long, value: Float)

    /**
     * As with the other setters, any adjustment the native side makes only shows up on the next
     * call to the matching getter.
     */
    private external fun nSetWrinklePeriorbitalRemovalAlpha(instance: Long, value: Float)

}
