// Stand-in for the native visual-functions engine's image (com.renvozo.visualfunctions, a native library
// no registry serves). It carries the native handle the render-core passes to JNI and the plain pixel
// fields (size, stride, channel count, bytes) that the render-core fills from and reads into bitmaps.
// A new image takes a handle of its own, as the native one allocates its image, by which the native side
// finds it (of) until it is released.
package com.renvozo.visualfunctions

open class VFCBaseImage {
    var nativeInstance: Long = 0L
    var width: Int = 0
    var height: Int = 0
    var stride: Int = 0
    var channel: Int = 0
    var dataPtr: ByteArray = ByteArray(0)

    constructor() {
        nativeInstance = synchronized(live) { (++lastHandle).also { live[it] = java.lang.ref.WeakReference(this) } }
    }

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
        synchronized(live) { if (live[nativeInstance]?.get() === this) live.remove(nativeInstance) }
        nativeInstance = 0L
        dataPtr = ByteArray(0)
        width = 0
        height = 0
    }

    open fun finalize() {
        release()
    }

    companion object {
        private val live = HashMap<Long, java.lang.ref.WeakReference<VFCBaseImage>>()
        private var lastHandle = 0x7f000000L

        /** The live image that [handle] names, or null. */
        @JvmStatic
        fun of(handle: Long): VFCBaseImage? = synchronized(live) { live[handle]?.get() }
    }
}
