/*
 * Wraps a native makeup-pen parameter object: each property getter and setter forwards straight to
 * a JNI call on nativeInstance, so the values live on the native side rather than in Kotlin
 * fields. Both constructors set nativeInstance first and only then fetch the brush and mask child
 * handles, because those lookups read from it. deepCopy clones natively and rewraps the clone
 * through the handle-taking constructor, which builds fresh child wrappers for the copy.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseColor
import com.nordadex.pixrendercore.node.PEBrushModel
import com.nordadex.pixrendercore.node.PEGestureDeliver
import com.nordadex.pixrendercore.node.PEMaskModel

class PEMakeupPenParams : PEBaseParams {
    constructor() : super() {
        this.nativeInstance = nCreate()
        brushModel = PEBrushModel(nGetBrushModel(this.nativeInstance))
        maskModel = PEMaskModel(nGetMaskModel(this.nativeInstance))
    }

    constructor(instance: Long) : super() {
        this.nativeInstance = nCreateWithInstance(instance)
        brushModel = PEBrushModel(nGetBrushModel(this.nativeInstance))
        maskModel = PEMaskModel(nGetMaskModel(this.nativeInstance))
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    private external fun nSetOverlayMode(instance: Long, value: Int)
    private external fun nGetOverlayMode(instance: Long): Int
    private external fun nSetMode(instance: Long, value: Int)
    private external fun nGetMode(instance: Long): Int
    private external fun nSetDebugBrushMask(instance: Long, value: Boolean)
    private external fun nGetDebugBrushMask(instance: Long): Boolean
    private external fun nSetColor(instance: Long, value: Long)
    private external fun nGetColor(instance: Long): Long
    private external fun nSetBlendResDir(instance: Long, value: String)
    private external fun nGetBlendResDir(instance: Long): String
    private external fun nGetGestureDeliver(instance: Long): Long
    private external fun nGetBrushModel(instance: Long): Long
    private external fun nGetMaskModel(instance: Long): Long

    /**
     * The new wrapper holds whatever nCreateWithInstance returned, so the temporary handle from
     * nDeepCopy is released at once. This relies on the wrapped handle not depending on that
     * temporary staying alive. withKey is passed through untouched.
     */
    override fun deepCopy(withKey: Boolean): PEMakeupPenParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEMakeupPenParams(newInstance)
        nRelease(newInstance)
        return newParams
    }

    // One deliver object is kept and rebound to the current native instance on each access
    val gestureDeliver: PEGestureDeliver = PEGestureDeliver()
        get() {
            val instance = nGetGestureDeliver(this.nativeInstance)
            // A zero handle means the native side reports no deliver; the field is then returned
            // as is, still carrying whatever binding it had from an earlier access.
            if (instance != 0L) {
                field.nativeInstance = instance
                field.attachParams = this
            }
            return field
        }

    /**
     * Wrapped once in the constructor from the child handle the native object reports, and never
     * rebound afterwards.
     */
    val brushModel: PEBrushModel

    val maskModel: PEMaskModel

    var overlayMode: Int
        get() = nGetOverlayMode(nativeInstance)
        set(value) { nSetOverlayMode(nativeInstance, value) }

    var mode: Int
        get() = nGetMode(nativeInstance)
        set(value) { nSetMode(nativeInstance, value) }

    var debugBrushMask: Boolean
        get() = nGetDebugBrushMask(nativeInstance)
        set(value) { nSetDebugBrushMask(nativeInstance, value) }

    var blendResDir: String
        get() = nGetBlendResDir(nativeInstance)
        set(value) { nSetBlendResDir(nativeInstance, value) }

    var color: VFCBaseColor
        get() = VFCBaseColor(nGetColor(nativeInstance))
        set(value) { nSetColor(nativeInstance, value.a) }

}
