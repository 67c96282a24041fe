/*
 * Holds a handle to a native transform parameter object and exposes origin, translation, rotation
 * and scale on three axes, a crop rectangle and a lens correction value as paired Float getters
 * and setters. Every accessor only passes nativeInstance and the value to an external function, so
 * no range or validity check happens on this side and any limits belong to the native code. The
 * class is open, and a subclass constructor runs the no-argument constructor here first, so the
 * subclass inherits a handle created by nCreate() and must deal with it before storing its own.
 * deepCopy duplicates the native object and hands it to a fresh wrapper.
 */
package com.nordadex.pixrendercore.params

open class PETransformParams : PEBaseParams {

    /**
     * Stores the handle returned by nCreateWithInstance, not the one passed in, so the passed
     * handle stays with the caller.
     */
    internal constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Used directly and also implicitly by both constructors of PETransformManualParams, which is
     * the case that leaves a handle from this nCreate() in nativeInstance.
     */
    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Origin values are set one axis at a time, so a caller changing a whole point makes three
     * separate native calls.
     */
    fun setOriginX(originX: Float) {
        nSetOriginX(nativeInstance, originX)
    }

    fun getOriginX(): Float {
        return nGetOriginX(nativeInstance)
    }

    fun setOriginY(originY: Float) {
        nSetOriginY(nativeInstance, originY)
    }

    fun getOriginY(): Float {
        return nGetOriginY(nativeInstance)
    }

    fun setOriginZ(originZ: Float) {
        nSetOriginZ(nativeInstance, originZ)
    }

    fun getOriginZ(): Float {
        return nGetOriginZ(nativeInstance)
    }

    /**
     * Translate, rotate and scale setters take raw Float values with no conversion, so units and
     * defaults are whatever the native object uses.
     */
    fun setTranslateX(translationX: Float) {
        nSetTranslateX(nativeInstance, translationX)
    }

    fun getTranslateX(): Float {
        return nGetTranslateX(nativeInstance)
    }

    fun setTranslateY(translationY: Float) {
        nSetTranslateY(nativeInstance, translationY)
    }

    fun getTranslateY(): Float {
        return nGetTranslateY(nativeInstance)
    }

    fun setTranslateZ(translationZ: Float) {
        nSetTranslateZ(nativeInstance, translationZ)
    }

    fun getTranslateZ(): Float {
        return nGetTranslateZ(nativeInstance)
    }

    fun setRotateX(rotationX: Float) {
        nSetRotateX(nativeInstance, rotationX)
    }

    fun getRotateX(): Float {
        return nGetRotateX(nativeInstance)
    }

    fun setRotateY(rotationY: Float) {
        nSetRotateY(nativeInstance, rotationY)
    }

    fun getRotateY(): Float {
        return nGetRotateY(nativeInstance)
    }

    fun setRotateZ(rotationZ: Float) {
        nSetRotateZ(nativeInstance, rotationZ)
    }

    fun getRotateZ(): Float {
        return nGetRotateZ(nativeInstance)
    }

    fun setScaleX(scaleX: Float) {
        nSetScaleX(nativeInstance, scaleX)
    }

    fun getScaleX(): Float {
        return nGetScaleX(nativeInstance)
    }

    fun setScaleY(scaleY: Float) {
        nSetScaleY(nativeInstance, scaleY)
    }

    fun getScaleY(): Float {
        return nGetScaleY(nativeInstance)
    }

    fun setScaleZ(scaleZ: Float) {
        nSetScaleZ(nativeInstance, scaleZ)
    }

    fun getScaleZ(): Float {
        return nGetScaleZ(nativeInstance)
    }

    /**
     * The four crop values are set independently, and nothing here keeps cropX plus cropWidth or
     * cropY plus cropHeight within any bound; a zero or negative size is passed through as given.
     */
    fun setCropX(cropX: Float) {
        nSetCropX(nativeInstance, cropX)
    }

    fun getCropX(): Float {
        return nGetCropX(nativeInstance)
    }

    fun setCropY(cropY: Float) {
        nSetCropY(nativeInstance, cropY)
    }

    fun getCropY(): Float {
        return nGetCropY(nativeInstance)
    }

    fun setCropWidth(cropWidth: Float) {
        nSetCropWidth(nativeInstance, cropWidth)
    }

    fun getCropWidth(): Float {
        return nGetCropWidth(nativeInstance)
    }

    fun setCropHeight(cropHeight: Float) {
        nSetCropHeight(nativeInstance, cropHeight)
    }

    fun getCropHeight(): Float {
        return nGetCropHeight(nativeInstance)
    }

    fun setLensCorrection(correction: Float) {
        nSetLensCorrection(nativeInstance, correction)
    }

    fun getLensCorrection(): Float {
        return nGetLensCorrection(nativeInstance)
    }

    /**
     * withKey is forwarded to the native copy unchanged, and PETransformManualParams overrides
     * this method so its copies keep their subclass type.
     */
    override fun deepCopy(withKey: Boolean): PETransformParams {
        val copyInstance = nDeepCopy(nativeInstance, withKey)
        // The new wrapper takes its own instance, so the temporary copy is released
        return PETransformParams(copyInstance).also {
            nRelease(copyInstance)
        }
    }

    /**
     * These external functions are private to this class, so under JNI naming they bind to native
     * symbols for PETransformParams. A subclass declaring functions of the same names gets
     * separate symbols, while the inherited accessors keep calling these.
     */
    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nSetOriginX(instance: Long, originX: Float)
    private external fun nGetOriginX(instance: Long): Float
    private external fun nSetOriginY(instance: Long, originY: Float)
    private external fun nGetOriginY(instance: Long): Float
    private external fun nSetOriginZ(instance: Long, originZ: Float)
    private external fun nGetOriginZ(instance: Long): Float
    private external fun nSetTranslateX(instance: Long, translationX: Float)
    private external fun nGetTranslateX(instance: Long): Float
    private external fun nSetTranslateY(instance: Long, translationY: Float)
    private external fun nGetTranslateY(instance: Long): Float
    private external fun nSetTranslateZ(instance: Long, translationZ: Float)
    private external fun nGetTranslateZ(instance: Long): Float
    private external fun nSetRotateX(instance: Long, rotationX: Float)
    private external fun nGetRotateX(instance: Long): Float
    private external fun nSetRotateY(instance: Long, rotationY: Float)
    private external fun nGetRotateY(instance: Long): Float
    private external fun nSetRotateZ(instance: Long, rotationZ: Float)
    private external fun nGetRotateZ(instance: Long): Float
    private external fun nSetScaleX(instance: Long, scaleX: Float)
    private external fun nGetScaleX(instance: Long): Float
    private external fun nSetScaleY(instance: Long, scaleY: Float)
    private external fun nGetScaleY(instance: Long): Float
    private external fun nSetScaleZ(instance: Long, scaleZ: Float)
    private external fun nGetScaleZ(instance: Long): Float
    private external fun nSetCropX(instance: Long, cropX: Float)
    private external fun nGetCropX(instance: Long): Float
    private external fun nSetCropY(instance: Long, cropY: Float)
    private external fun nGetCropY(instance: Long): Float
    private external fun nSetCropWidth(instance: Long, cropWidth: Float)
    private external fun nGetCropWidth(instance: Long): Float
    private external fun nSetCropHeight(instance: Long, cropHeight: Float)
    private external fun nGetCropHeight(instance: Long): Float
    private external fun nSetLensCorrection(instance: Long, lensCorrection: Float)
    private external fun nGetLensCorrection(instance: Long): Float
}
