/*
 * Wraps a native group parameter object that holds an ordered list of child parameter objects.
 * Assigning paramsArray pushes the children's native handles down and then runs the base update.
 */
package com.nordadex.pixrendercore.params

open class PEGroupParams : PEBaseParams {

    var paramsArray: MutableList<PEBaseParams> = ArrayList<PEBaseParams>()
        set(value) {
            field = value
            updateEffect()
        }

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    override fun updateEffect() {
        // Handles are copied in list order, so index i in the array sent to native code matches
        // index i in paramsArray. An empty list sends an empty array.
        val ls = LongArray(paramsArray.size)
        paramsArray.forEachIndexed { i, o ->
            ls[i] = o.nativeInstance
        }
        nSetParamsArray(nativeInstance, ls)
        super.updateEffect()
    }

    override fun deepCopy(withKey: Boolean): PEGroupParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        return PEGroupParams(instance).apply {
            this@PEGroupParams.nRelease(instance)
        }
    }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetParamsArray(instance: Long, paramsInstanceArray: LongArray)

}
