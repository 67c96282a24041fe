/*
 * Mutable holder of playback settings: an enabled flag, start and end times, nanos and speed, with
 * no behavior.
 */
package com.renvozo.mtmvcore.application;

public final class PlaybackState {

    public boolean enabled;
    public long startTime;
    public long endTime;
    public long nanos;
    public float speed;
}
