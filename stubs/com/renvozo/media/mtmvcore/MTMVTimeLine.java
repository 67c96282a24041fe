// Stand-in for the native video engine's timeline (com.renvozo.media.mtmvcore.MTMVTimeLine,
// backed by the engine's native library, which no registry serves). Keeps its groups and the
// transitions between them in Java; nothing is rendered.
package com.renvozo.media.mtmvcore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class MTMVTimeLine {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    protected long swigCPtr;
    protected boolean swigCMemOwn;
    private boolean released;
    private boolean valid = true;
    private int timeLineType;
    /** Canvas colour behind the groups (red, green, blue, 0..255). */
    private final int[] backgroundColor = {0, 0, 0};
    private final List<MTMVGroup> groups = new ArrayList<>();
    /** Tracks mixed over the whole timeline (effects, detection tracks), in the order added. */
    private final List<MTITrack> mixTracks = new ArrayList<>();
    /** Per group: transition mode, then its values by kind (duration or speed). */
    private final Map<MTMVGroup, float[]> transitions = new HashMap<>();

    public MTMVTimeLine() {
        this(NEXT_HANDLE.getAndIncrement(), true);
    }

    public MTMVTimeLine(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr == 0 ? NEXT_HANDLE.getAndIncrement() : cPtr;
        swigCMemOwn = cMemoryOwn;
    }

    public long getNativeTimeLine() {
        return swigCPtr;
    }

    public void setTimeLineType(int type) {
        timeLineType = type;
    }

    public synchronized void pushBackGroup(MTMVGroup group) {
        if (group != null) {
            groups.add(group);
        }
    }

    public synchronized MTMVGroup[] getGroups() {
        return groups.toArray(new MTMVGroup[0]);
    }

    public synchronized MTMVGroup[] getWeakGroups() {
        return getGroups();
    }

    /** Sets the transition value of one kind (duration or speed) after group. */
    public synchronized boolean updateTransition(MTMVGroup group, int mode, int kind, float value) {
        if (group == null || !groups.contains(group)) {
            return false;
        }
        float[] transition = transitions.computeIfAbsent(group, g -> new float[3]);
        transition[0] = mode;
        if (kind >= 0 && kind < 2) {
            transition[kind + 1] = value;
        }
        return true;
    }

    public boolean updateTransition(MTMVGroup group, int mode, int kind, long value) {
        return updateTransition(group, mode, kind, (float) value);
    }

    /** The transition after group, or null when there is none. */
    public synchronized MTITransition getWeakTransitionWithGroup(MTMVGroup group) {
        return transitions.containsKey(group) ? new MTITransition(swigCPtr, true) : null;
    }

    /** Mixes a track over the timeline; a track already mixed in is not added twice. */
    public synchronized boolean addMixTrack(MTITrack track) {
        if (track == null || mixTracks.contains(track)) {
            return false;
        }
        return mixTracks.add(track);
    }

    public synchronized boolean removeMixTrack(MTITrack track) {
        return mixTracks.remove(track);
    }

    /** The detection tracks mixed over the timeline. */
    public synchronized MTDetectionTrack[] getWeakDetectionTracks() {
        List<MTDetectionTrack> detections = new ArrayList<>();
        for (MTITrack track : mixTracks) {
            if (track instanceof MTDetectionTrack) {
                detections.add((MTDetectionTrack) track);
            }
        }
        return detections.toArray(new MTDetectionTrack[0]);
    }

    public synchronized void invalidTransition() {
        transitions.clear();
    }

    public void invalidate() {
        valid = false;
    }

    public boolean isNativeReleased() {
        return released;
    }

    public synchronized void release() {
        released = true;
        groups.clear();
        mixTracks.clear();
        transitions.clear();
    }

    /** Length of the timeline: its groups play one after another. */
    public synchronized long getDuration() {
        long duration = 0;
        for (MTMVGroup group : groups) {
            duration += group.getDuration();
        }
        return duration;
    }

    public synchronized void setBackgroundColor(int r, int g, int b) {
        backgroundColor[0] = r;
        backgroundColor[1] = g;
        backgroundColor[2] = b;
    }
}
