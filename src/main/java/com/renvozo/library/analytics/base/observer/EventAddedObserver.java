package com.renvozo.library.analytics.base.observer;

/**
 * Told when an event was stored; the type says which kind (e.g. 103 for a forced event).
 */
public interface EventAddedObserver {

    void onEventAdded(int type);
}
