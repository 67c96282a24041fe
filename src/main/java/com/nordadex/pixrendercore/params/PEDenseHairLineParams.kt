/*
 * Dense-hair params subclass that only swaps in its own native object and narrows deepCopy's
 * return type.
 */
package com.nordadex.pixrendercore.params

class PEDenseHairLineParams : PEDenseHairBaseParams {

    constructor() {
        // The base no-argument constructor has already run implicitly and set nativeInstance, so
        // release() is called on that handle before it is overwritten.
        release()
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        release()
        nativeInstance = nCreateWithInstance(instance)
    }
    /**
     * The copy's temporary native handle goes to nRelease after the new wrapper is built.
     */
    override fun deepCopy(withKey: Boolean): PEDenseHairLineParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val newParams = PEDenseHairLineParams(instance)
        nRelease(instance)
        return newParams
    }

    // ====================================================================================
    // native 方法区
    // ====================================================================================


    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)
}
