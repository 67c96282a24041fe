/*
 * Wraps a native framebuffer handle and reads its framebuffer id, texture id, width and height
 * back through external getters. The handle is made either from an existing handle or from a
 * context plus those four values. release frees the native object once and zeroes the handle, and
 * finalize calls it too, so a framebuffer not released by hand is freed when collected.
 */
package com.nordadex.pixrendercore.node

class PEFramebuffer {

    var nativeInstance: Long

    /**
     * Stores the handle nCreateWithInstance returns for the given one, not the given handle
     * itself.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    constructor(context: PEContext, framebufferId: Int, textureId: Int, width: Int, height: Int) {
        nativeInstance = nCreateWithContext(
            context.nativeInstance,
            framebufferId,
            textureId,
            width,
            height
        )
    }

    fun finalize() {
        release()
    }

    fun getFramebufferId(): Int {
        return nGetFramebufferId(
            nativeInstance
        )
    }

    val height: Int
        get() = nGetHeight(
            nativeInstance
        )

    fun getTextureId(): Int {
        return nGetTextureId(
            nativeInstance
        )
    }

    val width: Int

        get() = nGetWidth(
            nativeInstance
        )


    fun release() {
        if (nativeInstance != 0L) {
            nRelease(
                nativeInstance
            )

            nativeInstance = 0L
        }
    }

    private external fun nCreateWithContext(
        context: Long,
        framebufferId: Int,
        textureId: Int, width: Int, height: Int
    ): Long

    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nGetFramebufferId(instance: Long): Int
    private external fun nGetHeight(instance: Long): Int
    private external fun nGetTextureId(instance: Long): Int
    private external fun nGetWidth(instance: Long): Int
    private external fun nRelease(instance: Long)
}
