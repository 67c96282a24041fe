// Stand-in for the native visual-functions engine's image (com.renvozo.visualfunctions, a native library
// no registry serves). It carries the native handle the render-core passes to JNI and the plain pixel
// fields (size, stride, channel count, bytes) that the render-core fills from and reads into bitmaps.
package com.renvozo.visualfunctions

open class VFCBaseImage {
    var nativeInstance: Long = 0L
    var width: Int = 0
    var height: Int = 0
    var stride: Int = 0
    var channel: Int = 0
    var dataPtr: ByteArray = ByteArray(0)

    constructor()

    constructor(instance: Long) {
        nativeInstance = instance
    }

    /** An image is usable while it holds a native handle or its own pixels. */
    open val isValid: Boolean
        get() = nativeInstance != 0L || (width > 0 && height > 0 && dataPtr.isNotEmpty())

    open fun deepCopy(): VFCBaseImage = VFCBaseImage(nativeInstance).also {
        it.width = width
        it.height = height
        it.stride = stride
        it.channel = channel
        it.dataPtr = dataPtr.copyOf()
    }

    open fun release() {
        nativeInstance = 0L
        dataPtr = ByteArray(0)
        width = 0
        height = 0
    }

    open fun finalize() {
        release()
    }
}
