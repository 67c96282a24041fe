/*
 * Holds the handle of a native double-chin-fix parameter object and exposes a float degree and a
 * model path string. Every property read or write goes straight to native, so nothing is cached in
 * Kotlin. The handle comes from nCreate or is derived from another handle. deepCopy derives a new
 * wrapper from a native copy and then releases the copy handle.
 */
package com.nordadex.pixrendercore.params

class PEDoubleChinFixParams : PEBaseParams {

    override fun deepCopy(withKey: Boolean): PEDoubleChinFixParams {
        // withKey is passed as the native copyMask argument.
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEDoubleChinFixParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }


    /************************* native begin *************************/
    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, copyMask: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nGetDegree(instance: Long): Float

    private external fun nSetDegree(instance: Long,value:Float)

    private external fun nGetSingleModelPath(instance:Long):String

    private external fun nSetSingleModelPath(instance: Long,value: String)
    /************************* native end *************************/

    var degree: Float
        get() {
            return nGetDegree(nativeInstance)
        }
        set(value) {
            nSetDegree(nativeInstance,value)
        }

    var singleModelPath : String
        get() {
            return nGetSingleModelPath(nativeInstance)
        }
        set(value){
            nSetSingleModelPath(nativeInstance,value)
        }

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long){
        nativeInstance = nCreateWithInstance(instance)
    }
}
