package com.renvozo.library.analytics.base.observer;

/**
 * Told when the SDK started in a process; the atom holds the process name.
 */
public interface ProcessObserver {

    void onProcessStart(ObserverAtom<String> atom);
}
