/*
 * Removes duplicate requests per string key under one lock. beginRequest lets a key through only
 * when it is neither in flight nor already finished. finishRequest marks it finished, and
 * cancelRequest forgets it so it can be requested again. destroy clears every set, and after it
 * every call is a no-op.
 */
package com.renvozo.library.mtsubxml.ui

class VipSubBalanceRequestSession {
    private val inFlight = HashSet<String>()
    private val pending = HashSet<String>()
    private val requested = HashSet<String>()
    private var destroyed = false

    enum class Decision {
        REQUEST,
        SKIP_IN_FLIGHT,
        SKIP_ALREADY_REQUESTED,
        SKIP_DESTROYED
    }

    @Synchronized
    fun beginRequest(key: String): Decision {
        // The checks run in order: destroyed first, then in flight, then already requested, and
        // only a key that passes all three is marked in flight.
        if (destroyed) return Decision.SKIP_DESTROYED
        if (inFlight.contains(key)) return Decision.SKIP_IN_FLIGHT
        if (requested.contains(key)) return Decision.SKIP_ALREADY_REQUESTED
        inFlight.add(key)
        return Decision.REQUEST
    }

    @Synchronized
    fun finishRequest(key: String): Boolean {
        if (destroyed) return false
        requested.add(key)
        inFlight.remove(key)
        // Returns true only if the key was also pending, and removes it from pending either way.
        return pending.remove(key)
    }

    @Synchronized
    fun cancelRequest(key: String): Boolean {
        if (destroyed) return false
        requested.remove(key)
        inFlight.remove(key)
        return pending.remove(key)
    }

    @Synchronized
    fun destroy() {
        destroyed = true
        inFlight.clear()
        pending.clear()
        requested.clear()
    }
}
