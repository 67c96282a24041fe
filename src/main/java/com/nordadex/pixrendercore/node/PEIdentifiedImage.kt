/*
 * Subclass of VFCBaseImage backed by its own native handle, with a string key read and written
 * through native code. deepCopy wraps the handle returned by nDeepCopy in a new instance. release
 * frees the handle once and zeroes it, and finalize calls release, so an image that was never
 * released is still freed when collected.
 */
package com.nordadex.pixrendercore.node

import com.renvozo.visualfunctions.VFCBaseImage

class PEIdentifiedImage : VFCBaseImage {

    /**
     * isWeak is forwarded to nCreate and defaults to false.
     */
    constructor(isWeak: Boolean = false) {
        nativeInstance = nCreate(isWeak)
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    var key: String
        get() {
            return nGetKey(nativeInstance)
        }

        set(key) {
            nSetKey(nativeInstance, key)
        }

    override fun deepCopy(): PEIdentifiedImage {
        return PEIdentifiedImage(
            nDeepCopy(
                nativeInstance
            )
        )
    }

    override fun release() {
        if (nativeInstance != 0L) {
            nRelease(
                nativeInstance
            )

            nativeInstance = 0L
        }
    }

    override fun finalize() {
        release()
    }

    private external fun nCreate(isWeak: Boolean): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long): Long
    private external fun nGetKey(instance: Long): String
    private external fun nRelease(instance: Long)
    private external fun nSetKey(instance: Long, value: String)
}
