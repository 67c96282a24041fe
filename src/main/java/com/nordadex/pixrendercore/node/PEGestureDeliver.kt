/*
 * Forwards touch events and undo/redo queries to a native gesture handler. The class sets neither
 * field, so callers must assign nativeInstance and an attachParams first. Until then, and whenever
 * attachParams reports isAttach other than true, every method logs an error and returns false, -1
 * or nothing without calling native code. Touch start, move and end pass x and y unchanged; the
 * stack methods pass only the handle.
 */
package com.nordadex.pixrendercore.node

import android.util.Log

import com.nordadex.pixrendercore.params.PEBaseParams

class PEGestureDeliver {
    /**
     * Handle of the native deliverer; while it holds the 0L default, every method fails its guard.
     */
    var nativeInstance: Long = 0L
    /**
     * Only its isAttach flag is read here; the methods act only while it is true.
     */
    var attachParams: PEBaseParams? = null;

    /**
     * Returns false both when the guard fails and when native code reports no redo, so false alone
     * does not say which.
     */
    fun canRedo(): Boolean {
        // The isAttach != true test alone also rejects null params, since null != true.
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::canRedo fail, _deliverer is nil or _attachParams is not attach")
            return false
        }

        return nCanRedo(
            nativeInstance
        )
    }

    /**
     * Same guard and failure value as canRedo, but the answer comes from nCanRedoSafe.
     */
    fun canRedoSafe(): Boolean {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::canRedoSafe fail, _deliverer is nil or _attachParams is not attach")
            return false
        }

        return nCanRedoSafe(
            nativeInstance
        )
    }

    /**
     * A guard failure also yields false, which looks the same as a native answer of no undo.
     */
    fun canUndo(): Boolean {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::canUndo fail, _deliverer is nil or _attachParams is not attach")
            return false
        }

        return nCanUndo(
            nativeInstance
        )
    }

    /**
     * Same guard as canUndo; the answer comes from nCanUndoSafe.
     */
    fun canUndoSafe(): Boolean {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::canUndoSafe fail, _deliverer is nil or _attachParams is not attach")
            return false
        }

        return nCanUndoSafe(
            nativeInstance
        )
    }

    /**
     * When the guard fails, nothing happens apart from the log line.
     */
    fun clearRedoStack() {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::clearRedoStack fail, _deliverer is nil or _attachParams is not attach")
            return
        }

        nClearRedoStack(
            nativeInstance
        )
    }

    /**
     * Calls nClearStack rather than nClearRedoStack, under the same guard.
     */
    fun clearStack() {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::clearStack fail, _deliverer is nil or _attachParams is not attach")
            return
        }

        nClearStack(
            nativeInstance
        )
    }

    fun hasStep(): Boolean {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::hasStep fail, _deliverer is nil or _attachParams is not attach")
            return false
        }

        return nHasStep(
            nativeInstance
        )
    }

    /**
     * When the guard fails, the caller gets no signal; only the log records the dropped redo.
     */
    fun redo() {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::redo fail, _deliverer is nil or _attachParams is not attach")
            return
        }

        nRedo(
            nativeInstance
        )
    }

    /**
     * Returns -1 on guard failure, a value a count cannot take, so callers can tell it from a real
     * count.
     */
    fun redoCount(): Int {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::hasStep fail, _deliverer is nil or _attachParams is not attach")
            return -1
        }

        return nGetRedoCount(
            nativeInstance
        )
    }

    /**
     * Takes no coordinates, unlike touchEnd, and forwards only the handle.
     */
    fun touchCancel() {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::touchCancel fail, _deliverer is nil or _attachParams is not attach")
            return
        }

        nTouchCancel(
            nativeInstance
        )
    }

    /**
     * x and y reach native code as given; no scaling or clamping happens here.
     */
    fun touchEnd(x: Float, y: Float) {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::touchEnd fail, _deliverer is nil or _attachParams is not attach")
            return
        }

        nTouchEnd(
            nativeInstance,
            x,
            y
        )

    }

    fun touchMove(x: Float, y: Float) {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::touchMove fail, _deliverer is nil or _attachParams is not attach")
            return
        }

        nTouchMove(
            nativeInstance,
            x,
            y
        )
    }

    /**
     * x and y go to native code unchanged once the shared guard passes.
     */
    fun touchStart(x: Float, y: Float) {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e(
                "PixRenderCore",
                "PEGestureDeliver:touchStart fail, _deliverer is nil or _attachParams is not attach"
            )
            return
        }

        nTouchStart(
            nativeInstance,
            x,
            y
        )
    }

    /**
     * When the guard fails, the undo is dropped and only the log records it.
     */
    fun undo() {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::undo fail, _deliverer is nil or _attachParams is not attach")
            return
        }

        nUndo(
            nativeInstance
        )
    }

    /**
     * Mirrors redoCount: -1 on guard failure, otherwise the value from nGetUndoCount.
     */
    fun undoCount(): Int {
        if (nativeInstance == 0L || attachParams == null || attachParams?.isAttach != true) {
            Log.e("PixRenderCore", "PEGestureDeliver::hasStep fail, _deliverer is nil or _attachParams is not attach")
            return -1
        }

        return nGetUndoCount(
            nativeInstance
        )
    }

    /**
     * Native implementations; each takes the deliverer handle as its first argument.
     */
    private external fun nCanRedo(instance: Long): Boolean
    private external fun nCanRedoSafe(instance: Long): Boolean
    private external fun nCanUndo(instance: Long): Boolean
    private external fun nCanUndoSafe(instance: Long): Boolean
    private external fun nClearRedoStack(instance: Long)
    private external fun nClearStack(instance: Long)
    private external fun nHasStep(instance: Long): Boolean
    private external fun nRedo(instance: Long)
    private external fun nGetRedoCount(instance: Long): Int
    private external fun nTouchCancel(instance: Long)
    private external fun nTouchEnd(instance: Long, x: Float, y: Float)
    private external fun nTouchMove(instance: Long, x: Float, y: Float)
    private external fun nTouchStart(instance: Long, x: Float, y: Float)
    private external fun nUndo(instance: Long)
    private external fun nGetUndoCount(instance: Long): Int
}
