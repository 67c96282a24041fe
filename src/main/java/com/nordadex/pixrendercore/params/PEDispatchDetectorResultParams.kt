/*
 * Wraps a native detector-result dispatch parameter object by its handle and offers only creation
 * and copying. deepCopy asks native for a copy handle and passes it to the handle constructor,
 * which derives this wrapper's own handle from it. The intermediate handle is then released.
 */
package com.nordadex.pixrendercore.params

class PEDispatchDetectorResultParams : PEBaseParams {

    override fun deepCopy(withKey: Boolean): PEDispatchDetectorResultParams {
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEDispatchDetectorResultParams(ndkInstance).also {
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
