package com.nordadex.pixrendercore.params

class PEFilterGLTextureParams : PEFilterGLParams {
    /************************* native begin *************************/
    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, copyMask: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetAlpha(instance: Long,alpha:Float)

    private external fun nSetImageAlpha(instance: Long,alpha:Float)

    private external fun nGetAlpha(instance: Long):Float

    private external fun nGetImageAlpha(instance:Long):Float
    /************************* native end *************************/


    override fun deepCopy(withKey: Boolean): PEFilterGLTextureParams {
        // withKey is sent as copyMask. ndkInstance is released once the wrapper holds its own
        // instance.
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEFilterGLTextureParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }

    constructor() {
        // This releases and replaces the nativeInstance set by the base constructor, which runs first.
        release()
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        release()
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * the alpha value of this effect
     */
    var alpha: Float
        get() {
            // alpha and imageAlpha are separate native values. Setting one does not change the
            // other here.
            return nGetAlpha(nativeInstance)
        }
        set(value) {
            nSetAlpha(nativeInstance, value)
        }

    /**
     * the alpha value of the image for this effect
     */
    var imageAlpha: Float
        get() {
            return nGetImageAlpha(nativeInstance)
        }
        set(value) {
            nSetImageAlpha(nativeInstance, value)
        }

}
