/*
 * Exposes a native liquify parameter object as Kotlin properties. Each getter and setter passes
 * nativeInstance straight to its own JNI call and keeps no Kotlin-side copy, so reads always
 * reflect the current native state. A wrapper is built either around a freshly allocated native
 * object (nCreate) or from an existing handle (nCreateWithInstance), and deepCopy uses the second
 * path. gestureDeliver hands out one reusable PEGestureDeliver and rebinds it to the native
 * deliverer handle on each read. Both constructors set nativeInstance before anything else,
 * because every property depends on it.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBasePoint2f
import com.nordadex.pixrendercore.node.PEGestureDeliver

class PERtLiquifyParams:PEBaseParams {

    /**
     * One wrapper is reused for every gestureDeliver read. It starts unbound and gets a handle
     * only when the native side reports a non-zero deliverer.
     */
    private val deliver = PEGestureDeliver()

    var clearStackOnImageChange: Boolean
        get() = nGetClearStackOnImageChange(nativeInstance)
        set(value) { nSetClearStackOnImageChange(nativeInstance, value) }
    var needUndo: Boolean
        get() = nGetNeedUndo(nativeInstance)
        set(value) { nSetNeedUndo(nativeInstance, value) }
    var isKeepInitial: Boolean
        get() = nGetIsKeepInitial(nativeInstance)
        set(value) { nSetIsKeepInitial(nativeInstance, value) }
    var useGesture: Boolean
        get() = nGetUseGesture(nativeInstance)
        set(value) { nSetUseGesture(nativeInstance, value) }
    var typeLiquifyImageEffect: Int
        get() = nGetTypeLiquifyImageEffect(nativeInstance)
        set(value) { nSetTypeLiquifyImageEffect(nativeInstance, value) }
    var paintSize: Int
        get() = nGetPaintSize(nativeInstance)
        set(value) { nSetPaintSize(nativeInstance, value) }
    var offsetSize: Int
        get() = nGetOffsetSize(nativeInstance)
        set(value) { nSetOffsetSize(nativeInstance, value) }
    var stepCount: Int
        get() = nGetStepCount(nativeInstance)
        set(value) { nSetStepCount(nativeInstance, value) }
    /**
     * Unlike the other setters, this one does not pass the value object to native code. It passes
     * the value's member a, which nSetLiquifyPosition takes as a Long. The getter returns whatever
     * VFCBasePoint2f the native call builds.
     */
    var liquifyPosition: VFCBasePoint2f
        get() = nGetLiquifyPosition(nativeInstance)
        set(value) { nSetLiquifyPosition(nativeInstance, value.a) }
    var warpSigma: Float
        get() = nGetWarpSigma(nativeInstance)
        set(value) { nSetWarpSigma(nativeInstance, value) }
    var warpAlpha: Float
        get() = nGetWarpAlpha(nativeInstance)
        set(value) { nSetWarpAlpha(nativeInstance, value) }
    var warpPush: Float
        get() = nGetWarpPush(nativeInstance)
        set(value) { nSetWarpPush(nativeInstance, value) }
    var classicSigma: Float
        get() = nGetClassicSigma(nativeInstance)
        set(value) { nSetClassicSigma(nativeInstance, value) }
    var intensity: Int
        get() = nGetIntensity(nativeInstance)
        set(value) { nSetIntensity(nativeInstance, value) }

    /**
     * Each read asks native code for the current deliverer handle and re-points the shared wrapper
     * at it. Callers holding an earlier result therefore see the same object, now bound to the
     * latest handle.
     */
    val gestureDeliver: PEGestureDeliver
        get() {
            val instance = nGetGestureDeliver(nativeInstance)
            // Zero means no deliverer is available. The wrapper is then returned as it stands:
            // bound to the handle from an earlier read, or unbound if no read has found one.
            if (instance != 0L) {
                deliver.nativeInstance = instance
                // This links the deliverer back to the params object that produced it.
                deliver.attachParams = this
            }
            return deliver
        }

    /**
     * Allocates a new native parameter object and keeps its handle.
     */
    constructor() : super() {
        nativeInstance = nCreate()
    }

    /**
     * The stored handle is the one returned by nCreateWithInstance, not the argument. deepCopy
     * relies on this, because it releases the argument right after this constructor returns.
     */
    constructor(instance: Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
    }

    private external fun nCreate() : Long
    private external fun nRelease(instance: Long)
    private external fun nGetGestureDeliver(instance: Long): Long
    private external fun nGetClearStackOnImageChange(instance: Long): Boolean
    private external fun nGetNeedUndo(instance: Long): Boolean
    private external fun nGetIsKeepInitial(instance: Long): Boolean
    private external fun nGetUseGesture(instance: Long): Boolean
    private external fun nGetTypeLiquifyImageEffect(instance: Long): Int
    private external fun nGetPaintSize(instance: Long): Int
    private external fun nGetOffsetSize(instance: Long): Int
    private external fun nGetStepCount(instance: Long): Int
    private external fun nGetLiquifyPosition(instance: Long): VFCBasePoint2f
    private external fun nGetWarpSigma(instance: Long): Float
    private external fun nGetWarpAlpha(instance: Long): Float
    private external fun nGetWarpPush(instance: Long): Float
    private external fun nGetClassicSigma(instance: Long): Float
    private external fun nSetClearStackOnImageChange(instance: Long, value: Boolean)
    private external fun nSetNeedUndo(instance: Long, value: Boolean)
    private external fun nSetIsKeepInitial(instance: Long, value: Boolean)
    private external fun nSetUseGesture(instance: Long, value: Boolean)
    private external fun nSetTypeLiquifyImageEffect(instance: Long, value: Int)
    private external fun nSetPaintSize(instance: Long, value: Int)
    private external fun nSetOffsetSize(instance: Long, value: Int)
    private external fun nSetStepCount(instance: Long, value: Int)
    private external fun nSetLiquifyPosition(instance: Long, value: Long)
    private external fun nSetWarpSigma(instance: Long, value: Float)
    private external fun nSetWarpAlpha(instance: Long, value: Float)
    private external fun nSetWarpPush(instance: Long, value: Float)
    private external fun nSetClassicSigma(instance: Long, value: Float)
    private external fun nGetIntensity(instance: Long): Int
    private external fun nSetIntensity(instance: Long, value: Int)
    private external fun nCreateWithInstance(instance: Long) : Long
    /**
     * withKey is forwarded unchanged; its effect is decided by the native copy.
     */
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    /**
     * Makes an independent copy in three steps. nDeepCopy yields a temporary handle, the instance
     * constructor wraps it through nCreateWithInstance, and then the temporary handle is released.
     * The returned object holds only the handle from nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PERtLiquifyParams {
        val deepCopiedInstance = nDeepCopy(nativeInstance, withKey)
        val deepCopied = PERtLiquifyParams(deepCopiedInstance)
        // This must run after the constructor. Releasing first would hand nCreateWithInstance a
        // handle that has already been released.
        nRelease(deepCopiedInstance)
        return deepCopied
    }

}
