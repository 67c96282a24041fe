/*
 * Carries a native parameter object whose scalar properties pass straight through JNI. Three lists
 * work differently: each has a Kotlin backing field and is pushed to native only when the whole
 * list is assigned. paramsArray sends the native handles of other params objects, while facesArray
 * and bodysArray send Ints. deepCopy duplicates only the native side.
 */
package com.nordadex.pixrendercore.params

class PEBoxParams : PEBaseParams {
    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    var x: Float
        get() = nGetX(nativeInstance)
        set(value) {
            nSetX(nativeInstance, value)
        }

    var y: Float
        get() = nGetY(nativeInstance)
        set(value) {
            nSetY(nativeInstance, value)
        }

    var width: Float
        get() = nGetWidth(nativeInstance)
        set(value) {
            nSetWidth(nativeInstance, value)
        }

    var height: Float
        get() = nGetHeight(nativeInstance)
        set(value) {
            nSetHeight(nativeInstance, value)
        }

    var alpha: Float
        get() = nGetAlpha(nativeInstance)
        set(value) {
            nSetAlpha(nativeInstance, value)
        }

    /**
     * This flag is stored only natively, and assigning paramsArray does not change it.
     */
    var isNeedUpdateParamsArray: Boolean
        get() = nGetIsNeedUpdateParamsArray(nativeInstance)
        set(value) {
            nSetIsNeedUpdateParamsArray(nativeInstance, value)
        }

    /**
     * Reads come from the Kotlin field, so adding to the list in place does not reach native;
     * assign a list to send it. The initial empty list is never sent.
     */
    var paramsArray: MutableList<PEBaseParams> = ArrayList()
        set(value) {
            field = value
            // Each element contributes its nativeInstance. For example, two params with handles 11
            // and 42 give LongArray [11, 42], and an empty list gives an empty array.
            nSetParamsArray(nativeInstance, value.map { it.nativeInstance }.toLongArray())
        }

    var facesArray: MutableList<Int> = ArrayList()
        set(value) {
            field = value
            // Copies the list into an IntArray in the same order, keeping duplicates.
            nSetFacesArray(nativeInstance, IntArray(value.size) { value[it] })
        }

    var bodysArray: MutableList<Int> = ArrayList()
        set(value) {
            field = value
            nSetBodysArray(nativeInstance, IntArray(value.size) { value[it] })
        }

    var isNeedUpdateFrameImageWhenIsForceRender: Boolean
        get() = nGetIsNeedUpdateFrameImageWhenIsForceRender(nativeInstance)
        set(value) {
            nSetIsNeedUpdateFrameImageWhenIsForceRender(nativeInstance, value)
        }

    /**
     * Like the flag above, this is stored only natively and read fresh on every access.
     */
    var isNeedAlwaysProcessFrame: Boolean
        get() = nGetIsNeedAlwaysProcessFrame(nativeInstance)
        set(value) {
            nSetIsNeedAlwaysProcessFrame(nativeInstance, value)
        }

    override fun deepCopy(withKey: Boolean): PEBoxParams {
        // Only native state is duplicated, so the copy's three lists start as new empty
        // ArrayLists.
        var instance = nDeepCopy(nativeInstance, withKey)
        var params = PEBoxParams(instance)
        nRelease(instance)
        return params
    }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nGetX(instance: Long): Float
    private external fun nSetX(instance: Long, x: Float)

    private external fun nGetY(instance: Long): Float
    private external fun nSetY(instance: Long, y: Float)

    private external fun nGetWidth(instance: Long): Float
    private external fun nSetWidth(instance: Long, width: Float)

    private external fun nGetHeight(instance: Long): Float
    private external fun nSetHeight(instance: Long, height: Float)

    private external fun nGetAlpha(instance: Long): Float
    private external fun nSetAlpha(instance: Long, alpha: Float)

    private external fun nGetIsNeedUpdateParamsArray(instance: Long): Boolean
    private external fun nSetIsNeedUpdateParamsArray(instance: Long, isNeedUpdate: Boolean)

    /**
     * These three have no getters, so the lists are readable only from their Kotlin fields.
     */
    private external fun nSetParamsArray(instance: Long, paramsInstanceArray: LongArray)
    private external fun nSetFacesArray(instance: Long, facesInstanceArray: IntArray)
    private external fun nSetBodysArray(instance: Long, bodysInstanceArray: IntArray)

    private external fun nGetIsNeedUpdateFrameImageWhenIsForceRender(instance: Long): Boolean
    private external fun nSetIsNeedUpdateFrameImageWhenIsForceRender(
        instance: Long,
        isNeedUpdate: Boolean
    )

    private external fun nGetIsNeedAlwaysProcessFrame(instance: Long): Boolean
    private external fun nSetIsNeedAlwaysProcessFrame(instance: Long, isNeedUpdate: Boolean)
}
