package com.renvozo.library.analytics.sdk.observer.param;

/**
 * One analytics event as the SDK's collectors receive it: its type (2 marks a debug event), its
 * source, its name, its duration and its key/value params.
 */
public class EventParam {

    /**
     * Flag of an event stored at once as a forced one (its store notification is type 103).
     */
    public static final int FLAG_FORCE = 1;

    public final int mType;

    public final int mSource;

    public final String mName;

    public final long mDuration;

    /**
     * Stored as given; nothing in the app reads it.
     */
    public final int mFlags;

    public final Param[] mParams;

    public EventParam(int type, int source, String name, long duration, int flags, Param... params) {
        this.mType = type;
        this.mSource = source;
        this.mName = name;
        this.mDuration = duration;
        this.mFlags = flags;
        this.mParams = params;
    }

    /**
     * One string-valued event parameter. Collectors skip params whose key or value is empty.
     */
    public boolean isForce() {
        return (mFlags & FLAG_FORCE) != 0;
    }

    public static class Param {

        public final String mKey;

        public final String mValue;

        public Param(String key, String value) {
            this.mKey = key;
            this.mValue = value;
        }
    }
}
