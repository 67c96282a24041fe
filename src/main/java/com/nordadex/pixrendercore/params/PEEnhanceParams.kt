/*
 * Keeps the handle of a native enhance parameter object and offers only construction and deep
 * copy. Copying goes through a temporary native handle, which is released as soon as the new
 * wrapper's handle constructor has used it.
 */
package com.nordadex.pixrendercore.params

class PEEnhanceParams : PEBaseParams {

    override fun deepCopy(withKey: Boolean): PEEnhanceParams {
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEEnhanceParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }


    /************************* native begin *************************/
    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, copyMask: Boolean): Long

    private external fun nRelease(instance: Long)
    /************************* native end *************************/

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long){
        nativeInstance = nCreateWithInstance(instance)
    }
}
