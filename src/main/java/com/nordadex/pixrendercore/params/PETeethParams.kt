/*
 * Exposes a native teeth-effect parameter object through a Long handle: an integer strength, two
 * boolean switches and four float thresholds. Each value is read and written by its own native
 * call, and no value is kept in Kotlin. Instances come either fresh from nCreate or from an
 * existing native handle, and deepCopy builds a new wrapper the same way.
 */
package com.nordadex.pixrendercore.params

class PETeethParams : PEBaseParams {

    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Builds the wrapper from an existing native handle; the argument is not stored, only the
     * value nCreateWithInstance returns.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    fun getStrength(): Int = nGetStrength(nativeInstance)
    fun setStrength(strength: Int) = nSetStrength(nativeInstance, strength)

    fun getClassifyInRender(): Boolean = nGetClassifyInRender(nativeInstance)
    fun setClassifyInRender(classifyInRender: Boolean) = nSetClassifyInRender(nativeInstance, classifyInRender)

    /**
     * The threshold setters pass any Float straight through, with no range check on this side.
     */
    fun getTeethUpThreshold(): Float = nGetTeethUpThreshold(nativeInstance)
    fun setTeethUpThreshold(threshold: Float) = nSetTeethUpThreshold(nativeInstance, threshold)

    fun getTeethDownThreshold(): Float = nGetTeethDownThreshold(nativeInstance)
    fun setTeethDownThreshold(threshold: Float) = nSetTeethDownThreshold(nativeInstance, threshold)

    fun getYawAngleThreshold(): Float = nGetYawAngleThreshold(nativeInstance)
    fun setYawAngleThreshold(threshold: Float) = nSetYawAngleThreshold(nativeInstance, threshold)

    fun getScoreThreshold(): Float = nGetScoreThreshold(nativeInstance)
    fun setScoreThreshold(threshold: Float) = nSetScoreThreshold(nativeInstance, threshold)

    fun getUseMouthMask(): Boolean = nGetUseMouthMask(nativeInstance)
    fun setUseMouthMask(useMouthMask: Boolean) = nSetUseMouthMask(nativeInstance, useMouthMask)

    /**
     * The handle from nDeepCopy only seeds the constructor and is released once the new wrapper
     * holds its own handle from nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PETeethParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        return PETeethParams(instance).apply {
            nRelease(instance)
        }
    }

    /**
     * Each native function takes the handle as its first argument, and the Kotlin methods always
     * pass nativeInstance.
     */
    private external fun nCreate(): Long
    private external fun nRelease(instance: Long)
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nGetStrength(instance: Long): Int
    private external fun nSetStrength(instance: Long, strength: Int)
    private external fun nGetClassifyInRender(instance: Long): Boolean
    private external fun nSetClassifyInRender(instance: Long, classifyInRender: Boolean)
    private external fun nGetTeethUpThreshold(instance: Long): Float
    private external fun nSetTeethUpThreshold(instance: Long, threshold: Float)
    private external fun nGetTeethDownThreshold(instance: Long): Float
    private external fun nSetTeethDownThreshold(instance: Long, threshold: Float)
    private external fun nGetYawAngleThreshold(instance: Long): Float
    private external fun nSetYawAngleThreshold(instance: Long, threshold: Float)
    private external fun nGetScoreThreshold(instance: Long): Float
    private external fun nSetScoreThreshold(instance: Long, threshold: Float)
    private external fun nGetUseMouthMask(instance: Long): Boolean
    private external fun nSetUseMouthMask(instance: Long, useMouthMask: Boolean)
}
