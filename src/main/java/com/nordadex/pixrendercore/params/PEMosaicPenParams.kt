/*
 * Wraps a native mosaic-pen parameter object through nativeInstance and passes scrawl images or
 * textures, pen settings and low-memory settings down to native. Each constructor builds a
 * PEBrushModel from a handle fetched from the native object and then applies fixed defaults.
 * deepCopy copies four brush values from the source onto the copy afterwards. The gesture
 * deliverer is a single Kotlin object whose handle is refreshed from native on every read.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage
import com.nordadex.pixrendercore.node.PEBrushModel
import com.nordadex.pixrendercore.node.PEGestureDeliver

open class PEMosaicPenParams : PEBaseParams {

    /**
     * One PEGestureDeliver exists per params object, so callers always get the same instance. Each
     * get asks native for the deliverer handle; when it is non-zero, the cached object is pointed
     * at it and attached to this params. When native returns 0, the object is returned unchanged
     * and keeps whatever handle it last had.
     */
    val gestureDeliver: PEGestureDeliver = PEGestureDeliver()
        get() {
            val cachedNativeInstance = nGetGestureDeliver(nativeInstance)
            if (cachedNativeInstance != 0L) {
                field.nativeInstance = cachedNativeInstance
                field.attachParams = this
            }
            return field
        }
    /**
     * Hands the image handle, mode and channel to native, then releases the image when needRelease
     * is true. The caller must not use the image after that.
     */
    fun setScrawImage(image : VFCBaseImage, needRelease : Boolean, mode : Int, channel : Int) {
        nSetScrawImage(nativeInstance,image.nativeInstance, mode, channel)
        if (needRelease) {
            image.release()
        }
    }

    /**
     * Takes a texture ID rather than an image object, so nothing is released here.
     */
    fun setScrawTexture(textureID : Int, mode : Int, channel : Int){
        nSetScrawTexture(nativeInstance, textureID, mode, channel)
    }

    /**
     * Fixed defaults: mask size 400, eraser flow 0.8, eraser hardness 0 and eraser edge 0. Both
     * constructors call this, so deepCopy writes the source's values back over them.
     */
    fun initBrushModelPram(model: PEBrushModel){

        model.setMaskSize(400)
        model.setEraserFlow(0.8f)
        model.setEraserHardness(0.0f)
        model.setEraserEdge(0.0f)

    }

    constructor() {
        nativeInstance = nCreate()
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        initBrushModelPram(brushModel)
    }

    /**
     * Stores the handle nCreateWithInstance returns. This.nativeInstance is used when fetching the
     * brush model because the parameter shadows the property.
     */
    constructor(nativeInstance: Long){
        this.nativeInstance = nCreateWithInstance(nativeInstance)
        brushModel = PEBrushModel(nGetBrushModel(this.nativeInstance))
        initBrushModelPram(brushModel)
    }

    /**
     * The brush values are copied after construction because the constructor has just applied the
     * defaults. For example, a source mask size of 250 would otherwise come back as 400. The
     * temporary native copy is released first, since the following calls touch only res and this.
     */
    override fun deepCopy(withKey: Boolean): PEMosaicPenParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val res = PEMosaicPenParams(instance)
        nRelease(instance)
        res.brushModel.setMaskSize(brushModel.getMaskSize())
        res.brushModel.setEraserFlow(brushModel.getEraserFlow())
        res.brushModel.setEraserHardness(brushModel.getEraserHardness())
        res.brushModel.setEraserEdge(brushModel.getEraserEdge())
        return res
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long,  withKey: Boolean): Long

    private external fun nSetScrawImage(instance: Long,image : Long, mode : Int, channel : Int)
    private external fun nSetScrawTexture(instance: Long,textureID : Int, mode : Int, channel : Int)
    private external fun nGetGestureDeliver(value: Long): Long
    private external fun nRelease(instance: Long)


    /**
     * Like every property below, this one keeps no Kotlin field. A get reads native, so it also
     * sees values set on the native object by other means.
     */
    var penSize: Float
        set(value) {
            nSetPenSize(nativeInstance, value)
        }
        get() {
            return nGetPenSize(nativeInstance)
        }


    var maxStep: Int
        set(value) {
            nSetMaxStep(nativeInstance, value)
        }
        get() {
            return nGetMaxStep(nativeInstance)
        }

    var density: Float
        set(value) {
            nSetDensity(nativeInstance, value)
        }
        get() {
            return nGetDensity(nativeInstance)
        }

    var configPath: String
        set(value) {
            nSetConfigPath(nativeInstance, value)
        }
        get() {
            return nGetConfigPath(nativeInstance)
        }

    var materialPath: String
        set(value) {
            nSetMaterialPath(nativeInstance, value)
        }
        get() {
            return nGetMaterialPath(nativeInstance)
        }

    var penAlpha: Float
        set(value) {
            nSetPenAlpha(nativeInstance, value)
        }
        get() {
            return nGetPenAlpha(nativeInstance)
        }

    var forceSetSize: Boolean
        set(value) {
            nSetForceSetSize(nativeInstance, value)
        }
        get() {
            return nGetForceSetSize(nativeInstance)
        }

    var lowMemorySizeLimit: Int
        set(value) {
            nSetLowMemorySizeLimit(nativeInstance, value)
        }
        get() {
            return nGetLowMemorySizeLimit(nativeInstance)
        }

    var lowMemoryMode: Int
        set(value) {
            nSetLowMemoryMode(nativeInstance, value)
        }
        get() {
            return nGetLowMemoryMode(nativeInstance)
        }

    private external fun nSetPenSize(instance: Long, penSize: Float)
    private external fun nGetPenSize(instance: Long): Float

    private external fun nSetMaxStep(instance: Long, maxStep: Int)
    private external fun nGetMaxStep(instance: Long): Int

    private external fun nSetDensity(instance: Long, density: Float)
    private external fun nGetDensity(instance: Long): Float

    private external fun nSetConfigPath(instance: Long, configPath: String)
    private external fun nGetConfigPath(instance: Long): String

    private external fun nSetMaterialPath(instance: Long, configPath: String)
    private external fun nGetMaterialPath(instance: Long): String

    private external fun nSetPenAlpha(instance: Long, alpha: Float)
    private external fun nGetPenAlpha(instance: Long): Float

    private external fun nSetForceSetSize(instance: Long, forceSetSize: Boolean)
    private external fun nGetForceSetSize(instance: Long): Boolean

    private external fun nSetLowMemorySizeLimit(instance: Long, limit: Int)
    private external fun nGetLowMemorySizeLimit(instance: Long): Int

    private external fun nSetLowMemoryMode(instance: Long, posture: Int)
    private external fun nGetLowMemoryMode(instance: Long): Int
    
    lateinit var brushModel : PEBrushModel
    /**
     * This native is public, unlike the other natives here. Both constructors use it before
     * brushModel is first read.
     */
    external fun nGetBrushModel(instance: Long) : Long
}
