/*
 * Wraps a native parameter object whose four integer settings, a sample radius, two search limits
 * and a pass count, exist only on the native side. Each property read or write is a JNI call on
 * nativeInstance, so nothing is cached in Kotlin. An object is built either fresh through nCreate
 * or from an existing handle, and deepCopy combines native cloning with the second path.
 */
package com.nordadex.pixrendercore.params

class PEManualAcneParams : PEBaseParams {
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

    private external fun nSetSampleRadius(instance: Long, value: Int)
    private external fun nGetSampleRadius(instance: Long): Int
    private external fun nSetMaxSecondSearch(instance: Long, value: Int)
    private external fun nGetMaxSecondSearch(instance: Long): Int
    private external fun nSetMaxFirstSearch(instance: Long, value: Int)
    private external fun nGetMaxFirstSearch(instance: Long): Int
    private external fun nSetMaxPass(instance: Long, value: Int)
    private external fun nGetMaxPass(instance: Long): Int

    /**
     * No range check happens here. Any Int, including zero or a negative, goes straight to the
     * native setter, and the getter returns whatever the native side stored.
     */
    var sampleRadius: Int
        get() = nGetSampleRadius(nativeInstance)
        set(value) { nSetSampleRadius(nativeInstance, value) }
    var maxSecondSearch: Int
        get() = nGetMaxSecondSearch(nativeInstance)
        set(value) { nSetMaxSecondSearch(nativeInstance, value) }
    var maxFirstSearch: Int
        get() = nGetMaxFirstSearch(nativeInstance)
        set(value) { nSetMaxFirstSearch(nativeInstance, value) }
    var maxPass: Int
        get() = nGetMaxPass(nativeInstance)
        set(value) { nSetMaxPass(nativeInstance, value) }

    /**
     * Clones natively, wraps the clone through the handle-taking constructor, then releases the
     * temporary clone handle so only the wrapper's own handle remains.
     */
    override fun deepCopy(withKey: Boolean): PEManualAcneParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEManualAcneParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
