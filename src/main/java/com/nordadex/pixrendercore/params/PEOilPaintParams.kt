/*
 * Wraps a native oil-paint parameter object through nativeInstance. Degree, type and the resource
 * folder path live only on native, and single resource paths can be set by index. The no-arg
 * constructor sets a default resource folder name. The handle-based constructor does not, so a
 * copy made by deepCopy keeps whatever folder native reports.
 */
package com.nordadex.pixrendercore.params

class PEOilPaintParams: PEBaseParams {
    constructor() {
        nativeInstance = nCreate()
        // This goes through the resFolderPath setter, so the default reaches native right after
        // creation.
        resFolderPath = "oil-painting-resource"
    }

    constructor(nativeInstance: Long) {
        this.nativeInstance = nCreateWithInstance(nativeInstance)
    }

    override fun deepCopy(withKey: Boolean): PEOilPaintParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val res = PEOilPaintParams(instance)
        nRelease(instance)
        return res
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nSetResFolderPath(instance: Long, path: String)
    private external fun nSetSingleResourcePath(instance: Long, index: Int, path: String)
    private external fun nSetDegree(instance: Long, degree: Float)
    private external fun nDeepCopy(instance: Long,  withKey: Boolean): Long
    private external fun nRelease(instance: Long)
    private external fun nSetType(instance: Long, type: Int)

    private external fun nGetResFolderPath(instance: Long): String
    private external fun nGetDegree(instance: Long): Float
    private external fun nGetType(instance: Long): Int

    /**
     * The Kotlin side passes index to native without any check.
     */
    fun setSingleResourcePath(index: Int, path: String){
        nSetSingleResourcePath(nativeInstance, index, path)
    }

    var degree: Float
        set(value) {
            nSetDegree(nativeInstance, value)
        }
        get() {
            return nGetDegree(nativeInstance)
        }

    var type: Int
        set(value) {
            nSetType(nativeInstance, value)
        }
        get() {
            return nGetType(nativeInstance)
        }

    /**
     * The getter reads native each time, so it reports a path set through any route, including the
     * constructor default.
     */
    var resFolderPath: String
        set(value) {
            nSetResFolderPath(nativeInstance, value)
        }
        get() {
            return nGetResFolderPath(nativeInstance)
        }

}
