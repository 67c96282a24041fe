/*
 * Declares one method for handing a LifecycleCallbacks listener to an implementer.
 */
package com.renvozo.mtmvcore.backend.android;

public interface LifecycleAware {
    void registerCallbacks(LifecycleCallbacks listener);
}
