/*
 * Mutable box holding one coroutine Job, shared by reference between closures.
 */
package com.lormeren.video.business.eraser;

public final class EraserVideoJobHolder {
    public kotlinx.coroutines.Job job;
}
