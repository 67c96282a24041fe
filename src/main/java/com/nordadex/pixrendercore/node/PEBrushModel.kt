/*
 * Exposes brush settings held by a native object: the constructor creates that object from the
 * given handle, and every getter and setter forwards to a JNI call with nativeInstance. Nothing is
 * cached on the Kotlin side, so each getter returns whatever the native side currently holds.
 * finalize releases the native object, and after that the handle must not be used. Paint and
 * eraser have parallel size, hardness, flow, rect alpha, edge and alpha settings.
 */
package com.nordadex.pixrendercore.node

/**
 * The instance argument is passed only to nCreate and is not kept.
 */
class PEBrushModel(instance: Long) {

    /**
     * Handle returned by nCreate, fixed for the object's life and passed as the first argument of
     * every native call.
     */
    val nativeInstance: Long

    init {
        nativeInstance = nCreate(instance)
    }

    /**
     * Because it has the JVM finalize signature, the garbage collector calls it; it is also
     * public, and once it has run no other method should be called on this object.
     */
    fun finalize(){
        nRelease(nativeInstance)
    }

    /**
     * No setter checks its argument before passing it on; the three mask color channels are set
     * and read separately, each as a Float.
     */
    fun setMaskColorR(bright: Float){
        nSetMaskColorR(nativeInstance, bright)
    }

    fun getMaskColorR(): Float{
        return nGetMaskColorR(nativeInstance)
    }

    fun setMaskColorG(bright: Float){
        nSetMaskColorG(nativeInstance, bright)
    }

    fun getMaskColorG(): Float{
        return nGetMaskColorG(nativeInstance)
    }

    fun setMaskColorB(bright: Float){
        nSetMaskColorB(nativeInstance, bright)
    }

    fun getMaskColorB(): Float{
        return nGetMaskColorB(nativeInstance)
    }

    /**
     * Mask size is an Int, unlike the Float paint and eraser sizes.
     */
    fun setMaskSize(value: Int){
        nSetMaskSize(nativeInstance, value)
    }

    fun getMaskSize(): Int{
        return nGetMaskSize(nativeInstance)
    }

    fun setPaintSize(radius: Float){
        nSetPaintSize(nativeInstance, radius)
    }

    fun getPaintSize(): Float{
        return nGetPaintSize(nativeInstance)
    }

    fun setPaintHardness(hardness: Float){
        nSetPaintHardness(nativeInstance, hardness)
    }

    fun getPaintHardness(): Float{
        return nGetPaintHardness(nativeInstance)
    }

    fun setPaintFlow(flow: Float){
        nSetPaintFlow(nativeInstance, flow)
    }

    fun getPaintFlow(): Float{
        return nGetPaintFlow(nativeInstance)
    }

    fun setPaintRectAlpha(rectAlpha: Float){
        nSetPaintRectAlpha(nativeInstance, rectAlpha)
    }

    fun getPaintRectAlpha(): Float{
        return nGetPaintRectAlpha(nativeInstance)
    }

    /**
     * Only one view scale exists; it is not split into paint and eraser variants like the settings
     * around it.
     */
    fun setViewScale(scale: Float){
        nSetViewScale(nativeInstance, scale)
    }

    fun getViewScale(): Float{
        return nGetViewScale(nativeInstance)
    }

    fun setPaintEdge(edge: Float){
        nSetPaintEdge(nativeInstance, edge)
    }

    fun getPaintEdge(): Float{
        return nGetPaintEdge(nativeInstance)
    }

    fun setStepCount(step: Int){
        nSetStepCount(nativeInstance, step)
    }

    fun getStepCount(): Int{
        return nGetStepCount(nativeInstance)
    }

    /**
     * Eraser settings mirror the paint settings, each stored as its own native value with separate
     * set and get calls.
     */
    fun setEraserSize(radius: Float){
        nSetEraserSize(nativeInstance, radius)
    }

    fun getEraserSize(): Float{
        return nGetEraserSize(nativeInstance)
    }

    fun setEraserHardness(hardness: Float){
        nSetEraserHardness(nativeInstance, hardness)
    }

    fun getEraserHardness(): Float{
        return nGetEraserHardness(nativeInstance)
    }

    fun setEraserFlow(flow: Float){
        nSetEraserFlow(nativeInstance, flow)
    }

    fun getEraserFlow(): Float{
        return nGetEraserFlow(nativeInstance)
    }

    fun setEraserRectAlpha(rectAlpha: Float){
        nSetEraserRectAlpha(nativeInstance, rectAlpha)
    }

    fun getEraserRectAlpha(): Float{
        return nGetEraserRectAlpha(nativeInstance)
    }

    fun setEraserEdge(edge: Float){
        nSetEraserEdge(nativeInstance, edge)
    }

    fun getEraserEdge(): Float{
        return nGetEraserEdge(nativeInstance)
    }

    /**
     * The mode is a raw Int, passed on with no mapping.
     */
    fun setBrushMode(mode: Int){
        nSetBrushMode(nativeInstance, mode)
    }

    fun getBrushMode(): Int{
        return nGetBrushMode(nativeInstance)
    }

    /**
     * These flags map to native names with an extra Is, nSetIsKeepFirstMask and nSetIsKeepInitial.
     */
    fun setKeepFirstMask(bool: Boolean){
        nSetIsKeepFirstMask(nativeInstance, bool)
    }

    fun isKeepFirstMask(): Boolean{
        return nGetIsKeepFirstMask(nativeInstance)
    }

    fun setKeepInitial(bool: Boolean){
        nSetIsKeepInitial(nativeInstance, bool)
    }

    fun isKeepInitial(): Boolean{
        return nGetIsKeepInitial(nativeInstance)
    }

    /**
     * Paint alpha and paint rect alpha are separate native values, each with its own setter.
     */
    fun setPaintAlpha(alpha: Float){
        nSetPaintAlpha(nativeInstance, alpha)
    }

    fun getPaintAlpha(): Float{
        return nGetPaintAlpha(nativeInstance)
    }

    fun setEraserAlpha(alpha: Float){
        nSetEraserAlpha(nativeInstance, alpha)
    }

    fun getEraserAlpha(): Float{
        return nGetEraserAlpha(nativeInstance)
    }

    /**
     * External functions need the native library loaded into the process first; a call made before
     * that throws UnsatisfiedLinkError.
     */
    private external fun nCreate(instance: Long): Long

    /**
     * Takes the handle from nCreate and is called only by finalize.
     */
    private external fun nRelease(instance: Long)

    /**
     * Each native accessor takes the handle as its first argument, followed by at most one value.
     */
    private external fun nSetMaskColorR(instance: Long, bright: Float)

    private external fun nGetMaskColorR(instance: Long): Float

    private external fun nSetMaskColorG(instance: Long, bright: Float)

    private external fun nGetMaskColorG(instance: Long): Float

    private external fun nSetMaskColorB(instance: Long, bright: Float)

    private external fun nGetMaskColorB(instance: Long): Float

    private external fun nSetMaskSize(instance: Long, value: Int)

    private external fun nGetMaskSize(instance: Long): Int

    private external fun nSetPaintSize(instance: Long, radius: Float)

    private external fun nGetPaintSize(instance: Long): Float

    private external fun nSetPaintHardness(instance: Long, hardness: Float)

    private external fun nGetPaintHardness(instance: Long): Float

    private external fun nSetPaintFlow(instance: Long, flow: Float)

    private external fun nGetPaintFlow(instance: Long): Float

    private external fun nSetPaintRectAlpha(instance: Long, rectAlpha: Float)

    private external fun nGetPaintRectAlpha(instance: Long): Float

    private external fun nSetViewScale(instance: Long, scale: Float)

    private external fun nGetViewScale(instance: Long): Float

    private external fun nSetPaintEdge(instance: Long, edge: Float)

    private external fun nGetPaintEdge(instance: Long): Float

    private external fun nSetStepCount(instance: Long, count: Int)

    private external fun nGetStepCount(instance: Long): Int

    private external fun nSetEraserSize(instance: Long, size: Float)

    private external fun nGetEraserSize(instance: Long): Float

    private external fun nSetEraserHardness(instance: Long, hardness: Float)

    private external fun nGetEraserHardness(instance: Long): Float

    private external fun nSetEraserFlow(instance: Long, flow: Float)

    private external fun nGetEraserFlow(instance: Long): Float

    private external fun nSetEraserRectAlpha(instance: Long, rectAlpha: Float)

    private external fun nGetEraserRectAlpha(instance: Long): Float

    private external fun nSetEraserEdge(instance: Long, edge: Float)

    private external fun nGetEraserEdge(instance: Long): Float

    private external fun nSetBrushMode(instance: Long, mode: Int)

    private external fun nGetBrushMode(instance: Long): Int

    private external fun nSetIsKeepFirstMask(instance: Long, bool: Boolean)

    private external fun nGetIsKeepFirstMask(instance: Long): Boolean

    private external fun nSetIsKeepInitial(instance: Long, bool: Boolean)

    private external fun nGetIsKeepInitial(instance: Long): Boolean

    private external fun nSetPaintAlpha(instance: Long, alpha: Float)

    private external fun nGetPaintAlpha(instance: Long): Float

    private external fun nSetEraserAlpha(instance: Long, alpha: Float)

    private external fun nGetEraserAlpha(instance: Long): Float

}
