/*
 * Tracks repository state with two mutable flags. markAllReady sets both flags, markInitialized
 * sets only initialized, and no method here clears either one.
 */
package com.nordadex.androidx.arch.core.data.repository;

public final class RepositoryFlags {
    public boolean dataReady;
    public boolean initialized;

    public final boolean getInitialized() {
        return this.initialized;
    }

    public final void markAllReady() {
        this.initialized = true;
        this.dataReady = true;
    }

    public final void markInitialized() {
        this.initialized = true;
    }
}
