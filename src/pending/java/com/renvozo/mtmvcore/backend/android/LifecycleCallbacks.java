package com.renvozo.mtmvcore.backend.android;

import com.lormeren.video.basic.BasicScreen;

/**
 * Callbacks for screen creation and destruction, plus data of type T.
 */
public interface LifecycleCallbacks<T> {
    void onScreenCreated(BasicScreen screen);
    void onData(T info);
    void onScreenDestroyed(BasicScreen screen);
}
