/*
 * Holds a native hair dye parameter object with no state on the Kotlin side. The config path is
 * read and written straight through the native handle. Uniform values are pushed by key as either
 * one float or a float array.
 */
package com.nordadex.pixrendercore.params

class PEHairDyeParams : PEBaseParams {

    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) {
            nSetConfigPath(nativeInstance, value)
        }


    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }


    /**
     * The id, name and uniformType arguments reach native code as reservedSubType, reservedJsonStr
     * and reservedDataType. Callers that pass only type and value send the defaults -1, the empty
     * string and 1 unchanged.
     */
    fun setUniformFloat(
        type: Int,
        value: Float,
        id: Int = -1,
        name: String = "",
        uniformType: Int = 1
    ) {
        nSetUniformFloat(
            nativeInstance,
            type,
            value,
            id,
            name,
            uniformType
        )
    }

    fun setUniformFloatArray(
        type: Int,
        value: FloatArray,
        id: Int = -1,
        name: String = "",
        uniformType: Int = 1
    ) {
        nSetUniformFloatArray(
            nativeInstance,
            type,
            value,
            id,
            name,
            uniformType
        )
    }

    /**
     * The handle from nDeepCopy is passed to the instance constructor and then released. The
     * returned object therefore keeps only the handle that nCreateWithInstance produced.
     */
    override fun deepCopy(withKey: Boolean): PEHairDyeParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        return PEHairDyeParams(instance).apply {
            this@PEHairDyeParams.nRelease(instance)
        }
    }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetConfigPath(instance: Long, value: String)

    private external fun nGetConfigPath(instance: Long): String

    private external fun nSetUniformFloat(
        instance: Long,
        key: Int,
        value: Float,
        reservedSubType: Int,
        reservedJsonStr: String,
        reservedDataType: Int
    )

    private external fun nSetUniformFloatArray(
        instance: Long,
        key: Int,
        value: FloatArray,
        reservedSubType: Int,
        reservedJsonStr: String,
        reservedDataType: Int
    )

}
