package com.renvozo.mtmvcore.backend.android;

import com.lormeren.video.basic.BasicScreen;

/**
 * Callbacks for screen creation and destruction, plus data of type T. The graphics hosts take
 * their lifecycle through their own handler methods (FragmentLifecycleHandler), so these hooks
 * default to doing nothing.
 */
public interface LifecycleCallbacks<T> {
    default void onScreenCreated(BasicScreen screen) {}
    default void onData(T info) {}
    default void onScreenDestroyed(BasicScreen screen) {}
}
