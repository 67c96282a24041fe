/*
 * Wraps a native eraser parameter object and exposes its origin image path plus two helper objects
 * tied to the same native instance. The path is read and written directly in native. Each
 * constructor builds the brush model wrapper once, from a handle native returns for this instance.
 * The gesture deliverer is a single Kotlin object whose handle is refreshed from native on each
 * read.
 */
package com.nordadex.pixrendercore.params

import com.nordadex.pixrendercore.node.PEBrushModel
import com.nordadex.pixrendercore.node.PEGestureDeliver

class PEEraserParams : PEBaseParams {

    /************************* native begin *************************/
    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, copyMask: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nGetBrushModel(instance: Long): Long

    private external fun nGetGestureDeliver(instance: Long): Long

    private external fun nGetOriginImagePath(instance:Long):String

    private external fun nSetOriginImagePath(instance: Long,value:String)
    /************************* native end *************************/


    override fun deepCopy(withKey: Boolean): PEEraserParams {
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEEraserParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }

    var originImagePath : String
        get() {
            return nGetOriginImagePath(nativeInstance)
        }
        set(value){
            nSetOriginImagePath(nativeInstance,value)
        }

    /**
     * The gesture on the screen which need to be delivered to native
     */
    val gestureDeliver: PEGestureDeliver = PEGestureDeliver()
        get() {
            // Every read asks native again. When it returns a non-zero handle, the same object is
            // pointed at it and linked back to this params object. When it returns 0, the object
            // comes back with whatever handle it already had.
            val neGestureDeliver = nGetGestureDeliver(nativeInstance)
            if (neGestureDeliver != 0L) {
                field.nativeInstance = neGestureDeliver
                field.attachParams = this@PEEraserParams
            }
            return field
        }

    /**
     * The brush model which used for eraser brush
     */
    val brushModel: PEBrushModel

    constructor() {
        nativeInstance = nCreate()
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
    }

    constructor(instance: Long){
        nativeInstance = nCreateWithInstance(instance)
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
    }
}
