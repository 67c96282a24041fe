/*
 * Plain mutable holder for membership, discount, pending and sync-time fields, plus an
 * insertion-ordered String-to-Integer cache. It has no logic of its own.
 */
package com.lormeren.video.business.subscription;

import java.util.LinkedHashMap;

public final class SubscriptionState {
    public boolean isMember;
    public double discountRate;
    public boolean isPending;
    public long lastSyncTime;
    public final LinkedHashMap<String, Integer> cache = new LinkedHashMap<>();
}
