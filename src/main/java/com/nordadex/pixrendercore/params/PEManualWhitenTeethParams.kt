/*
 * Holds a native parameter object with a Float degree and a lookup-table path string. Every
 * property access is a JNI call on nativeInstance. deepCopy clones the native object and wraps the
 * result in a new instance.
 */
package com.nordadex.pixrendercore.params

class PEManualWhitenTeethParams : PEBaseParams {
    constructor() : super() {
        this.nativeInstance = nCreate()
    }

    constructor(instance: Long) : super() {
        this.nativeInstance = nCreateWithInstance(instance)
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    private external fun nSetDegree(instance: Long, value: Float)
    private external fun nGetDegree(instance: Long): Float
    private external fun nSetLutPath(instance: Long, value: String)
    private external fun nGetLutPath(instance: Long): String

    var degree: Float
        get() = nGetDegree(nativeInstance)
        set(value) { nSetDegree(nativeInstance, value) }
    /**
     * The path is passed as given; this class neither checks that it exists nor loads anything
     * from it.
     */
    var lutPath: String
        get() = nGetLutPath(nativeInstance)
        set(value) { nSetLutPath(nativeInstance, value) }

    /**
     * The wrapper keeps the handle from nCreateWithInstance, so the clone handle from nDeepCopy is
     * released right away.
     */
    override fun deepCopy(withKey: Boolean): PEManualWhitenTeethParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEManualWhitenTeethParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
