/*
 * Wraps a native face-shape parameter object and exposes a config path plus five float
 * adjustments: eye, nose, mouth, jaw and whole face. Each property is a pass-through, with getters
 * reading the current value from native and setters writing it, so the Kotlin object holds no
 * copies. Either constructor sets the native handle. deepCopy builds a new wrapper from a native
 * copy handle and then releases that temporary handle.
 */
package com.nordadex.pixrendercore.params

class PEFaceShapeParams : PEARParams {
    /************************* native begin *************************/
    private external fun nCreate(): Long

    private external fun nDeepCopy(instance: Long, copyMask: Boolean): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nGetConfigPath(instance: Long): String

    private external fun nGetEyeTrans(instance: Long): Float

    private external fun nGetFaceTrans(instance: Long): Float

    private external fun nGetMouthTrans(instance: Long): Float

    private external fun nGetNoseTrans(instance: Long): Float

    private external fun nGetJawTrans(instance: Long): Float

    private external fun nSetConfigPath(instance: Long, value: String)

    private external fun nSetEyeTrans(instance: Long, value: Float)

    private external fun nSetFaceTrans(instance: Long, value: Float)

    private external fun nSetMouthTrans(instance: Long, value: Float)

    private external fun nSetNoseTrans(instance: Long, value: Float)

    private external fun nSetJawTrans(instance: Long, value: Float)

    private external fun nRelease(instance: Long)
    /************************* native end *************************/

    var configPath: String
        get() {
            return nGetConfigPath(nativeInstance)
        }
        set(value) {
            nSetConfigPath(nativeInstance, value)
        }

    var eyeTrans: Float
        get() = nGetEyeTrans(nativeInstance)
        set(value) {
            nSetEyeTrans(nativeInstance, value)
        }

    var noseTrans: Float
        get() {
            return nGetNoseTrans(nativeInstance)
        }
        set(value) {
            nSetNoseTrans(nativeInstance, value)
        }

    var mouthTrans: Float
        get() {
            return nGetMouthTrans(nativeInstance)
        }
        set(value) {
            nSetMouthTrans(nativeInstance, value)
        }

    var jawTrans: Float
        get() {
            return nGetJawTrans(nativeInstance)
        }
        set(value) {
            nSetJawTrans(nativeInstance, value)
        }

    var faceTrans: Float
        get() {
            return nGetFaceTrans(nativeInstance)
        }
        set(value) {
            nSetFaceTrans(nativeInstance, value)
        }

    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Derives this wrapper's own native handle from the given one. The caller stays responsible
     * for the handle it passed, as deepCopy shows by releasing it afterwards.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    override fun deepCopy(withKey: Boolean): PEFaceShapeParams {
        // withKey goes to native as its second argument, named copyMask there.
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEFaceShapeParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }
}
