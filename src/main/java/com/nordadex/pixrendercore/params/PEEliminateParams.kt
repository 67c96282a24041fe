/*
 * Wraps a native eliminate parameter object through its handle and has no settings beyond creation
 * and copying. deepCopy wraps a native copy handle and releases it once the new wrapper has
 * derived its own handle from it.
 */
package com.nordadex.pixrendercore.params

class PEEliminateParams : PEBaseParams {

    override fun deepCopy(withKey: Boolean): PEEliminateParams {
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEEliminateParams(ndkInstance).also {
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
