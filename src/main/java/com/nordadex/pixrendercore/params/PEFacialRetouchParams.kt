/*
 * Wraps a native facial-retouch parameter object with an enable flag and a way to hand native a
 * cropped face image with its crop rectangle. Every access goes to native through nativeInstance.
 * The face mask getter ignores its backing field and calls nGetFaceMask on every read.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage

class PEFacialRetouchParams : PEBaseParams {

    override fun deepCopy(withKey: Boolean): PEFacialRetouchParams {
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEFacialRetouchParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }

    /************************* native begin *************************/
    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, copyMask: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nGetEnable(instance: Long):Boolean

    private external fun nSetEnable(instance: Long,value:Boolean)

    private external fun nGetFaceMask(instance: Long): VFCBaseImage

    private external fun nSetResultCropImage(instance: Long,imageInstance: Long,faceID:Int,x: Float,y:Float,width:Float, height:Float)
    /************************* native end *************************/

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    var enable:Boolean
    get() {
        return nGetEnable(nativeInstance)
    }
    set(value){
        nSetEnable(nativeInstance,value)
    }

    /**
     * set the crop original face image
     */
    fun setResultCropImage(image: VFCBaseImage, needRelease: Boolean, x: Float, y: Float, width: Float, height: Float) {
        // The face id comes from this object's faceId, not from the caller. When needRelease is
        // true, the image is released right after native receives it, so the caller must not use
        // it afterwards.
        nSetResultCropImage(nativeInstance,image.nativeInstance,faceId,x,y,width,height)
        if(needRelease){
            image.release()
        }
    }
    /**
     * mask of specified face
     */
    var faceMask: VFCBaseImage? = null
        get() = nGetFaceMask(nativeInstance)
}
