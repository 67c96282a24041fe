package com.renvozo.library.analytics.base.job;

/**
 * A part that must be initialized before use: startInitialization marks it ready, and
 * checkInitializationState fails fast on use before that.
 */
public abstract class InitializerChecker {

    private volatile boolean initialized = false;

    public void startInitialization() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    protected void checkInitializationState() {
        if (!isInitialized()) {
            throw new IllegalStateException(getClass().getSimpleName() + " used before startInitialization");
        }
    }
}
