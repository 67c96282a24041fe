/*
 * Mutable box holding one coroutine Job, shared by reference between closures.
 */
package com.lormeren.video.business.eraser;

public final class EraserJobHolder {
    public kotlinx.coroutines.Job job;
}
