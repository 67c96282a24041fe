/*
 * Holds a native object behind the handle in nativeInstance, created fresh or from an existing
 * handle, and forwards each property to a matching external function. Only paramsArray keeps
 * Kotlin-side state: its setter stores the list and pushes the element handles to native code in
 * list order.
 */
package com.nordadex.pixrendercore.params

class PEAutoBoxParams : PEBaseParams {
    /**
     * The empty default is assigned without running the setter, so nothing reaches the native side
     * until the first assignment. A list [a, b] becomes the array [a.nativeInstance,
     * b.nativeInstance].
     */
    var paramsArray: List<PEBaseParams> = arrayListOf()
        set(value) {
            field = value
            val paramsInsArray = LongArray(value.size)
            value.forEachIndexed { index: Int, peBaseParams: PEBaseParams ->
                paramsInsArray[index] = peBaseParams.nativeInstance
            }
            nSetParamsArray(nativeInstance, paramsInsArray)
        }

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * The handle from nDeepCopy is wrapped through nCreateWithInstance and then passed to
     * nRelease, so the returned wrapper holds only the handle made by nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PEAutoBoxParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val params = PEAutoBoxParams(instance)
        nRelease(instance)
        return params
    }

    var alpha: Float
        get() = nGetAlpha(nativeInstance)
        set(value) = nSetAlpha(nativeInstance, value)

    var isNeedAlwaysProcessFrame: Boolean
        get() = nGetIsNeedAlwaysProcessFrame(nativeInstance)
        set(value) = nSetIsNeedAlwaysProcessFrame(nativeInstance, value)

    var isNeedUpdateParamsArray: Boolean
        get() = nGetIsNeedUpdateParamsArray(nativeInstance)
        set(value) = nSetIsNeedUpdateParamsArray(nativeInstance, value)

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetAlpha(instance: Long, value: Float): Unit

    private external fun nGetAlpha(instance: Long): Float

    private external fun nSetParamsArray(instance: Long, paramsInstanceArray: LongArray): Unit

    private external fun nSetIsNeedAlwaysProcessFrame(instance: Long, value: Boolean): Unit

    private external fun nGetIsNeedAlwaysProcessFrame(instance: Long): Boolean

    private external fun nSetIsNeedUpdateParamsArray(instance: Long, value: Boolean): Unit

    private external fun nGetIsNeedUpdateParamsArray(instance: Long): Boolean
}
