/*
 * Immutable value holding a polling count, with equality and hashing based only on that count.
 */
package com.nordadex.kmp.enhance;

/**
 * 轮询中
 */
public final class PollingTimes {
    public final int times;

    public PollingTimes(int times) {
        this.times = times;
    }

    @Override
    public String toString() {
        // The label reads Polling rather than the class name.
        return "Polling(times=" + this.times + ')';
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so times 3 hashes to 3.
        return Integer.hashCode(this.times);
    }

    @Override
    public boolean equals(Object other) {
        // Identity gives true first; null or any other type gives false.
        if (this != other) {
            if (other instanceof PollingTimes) {
                PollingTimes polling = (PollingTimes) other;
                if (this.times == polling.times) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
