/*
 * Wraps a native multi-face parameter object. commonParams links one shared child by handle, and
 * paramsForFace maps face indexes to per-face children whose handles are packed into an array for
 * native in updateEffect. Assigning a new map pushes it at once. Changing the existing map in
 * place is not pushed until updateEffect is called.
 */
package com.nordadex.pixrendercore.params

class PEMultiFaceParams<T: PEBaseParams>: PEBaseParams {
    override fun updateEffect() {
        // Finds the largest key so the array covers indexes 0 to that key, and faces without an
        // entry get handle 0. For keys {0, 2} the array is [h0, 0, h2]. An empty map gives the
        // single-slot array [0], and negative keys are never included.
        var maxIndex = 0
        paramsForFace.entries.forEach {
            if(maxIndex < it.key) {
                maxIndex = it.key
            }
        }
        val array = LongArray(maxIndex + 1)
        var index = 0
        array.forEach {
            array[index] = paramsForFace[index++]?.nativeInstance ?: 0
        }
        nSetMultiFaceParams(nativeInstance, array)
        super.updateEffect()
    }

    /**
     * In the returned copy, commonParams starts as null and paramsForFace starts empty on the
     * Kotlin side.
     */
    override fun deepCopy(withKey: Boolean): PEMultiFaceParams<T> {
        return PEMultiFaceParams(nDeepCopy(nativeInstance, withKey))
    }

    var commonParams: T? = null
        set(value) {
            field = value
            value?.let {
                nSetCommonParams(nativeInstance, it.nativeInstance)
            } ?: nSetCommonParams(nativeInstance, 0)
        }

    var paramsForFace: HashMap<Int, PEBaseParams> = HashMap()
        set(value) {
            field = value
            updateEffect()
        }

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(nativeInstance: Long) {
        this.nativeInstance = nCreateWithInstance(nativeInstance)
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nSetCommonParams(instance: Long, params: Long)
    private external fun nDeepCopy(instance: Long,  withKey: Boolean): Long
    private external fun nSetMultiFaceParams(instance: Long, multiFaceParams: LongArray)

}
