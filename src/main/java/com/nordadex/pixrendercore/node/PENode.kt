/*
 * Base wrapper for a native node handle that subclasses fill in. It forwards start, stop, run,
 * pause and resume to native code and returns their results.
 */
package com.nordadex.pixrendercore.node

/**
 * 所有节点的父类, 负责控制节点启停等
 */
open class PENode {

    /**
     * Stays 0 until a subclass assigns a created handle. A value of 0 also marks a released node.
     */
    var nativeInstance: Long = 0L

    private external fun nRelease(instance: Long)

    private external fun nStart(instance: Long, contextInstance: Long): Boolean

    private external fun nStop(instance: Long): Boolean

    private external fun nRun(instance: Long, dataInstance: Long): String

    private external fun nPause(instance: Long, level: Int): Boolean

    private external fun nResume(instance: Long, level: Int): Boolean

    fun finalize() {
        release()
    }

    fun pause(level: Int): Boolean {
        return nPause(nativeInstance, level)
    }

    /**
     * Zeroing the handle after release makes any later call, including the one from finalize, do
     * nothing.
     */
    fun release() {
        if (nativeInstance != 0L) {
            nRelease(nativeInstance)
            nativeInstance = 0L
        }
    }

    fun resume(level: Int): Boolean {
        return nResume(nativeInstance, level)
    }

    fun run(data: PEData): String {
        return nRun(nativeInstance, data.nativeInstance)
    }

    fun start(context: PEContext): Boolean {
        return nStart(nativeInstance, context.nativeInstance)
    }

    fun stop(): Boolean {
        return nStop(nativeInstance);
    }

}
