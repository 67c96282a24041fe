/*
 * Sorts Bucket objects by the rank that their display name maps to in the supplied map, with lower
 * ranks first.
 */
package com.lormeren.video.data.repository;

import com.nordadex.androidx.arch.core.data.datasource.media.Bucket;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class MapOrderComparator<T> implements Comparator {
    public final Map orderMap;

    public MapOrderComparator(Map map) {
        this.orderMap = map;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Map map = this.orderMap;
        // Each compared object must be a Bucket, or the cast throws ClassCastException.
        Integer num = (Integer) map.get(((Bucket) obj).getDisplayName());
        // A missing name counts as Integer.MAX_VALUE, so with {A=0} bucket A sorts before an
        // unranked B, and unranked buckets tie with each other.
        int intValue = num != null ? num.intValue() : Integer.MAX_VALUE;
        Integer valueOf = Integer.valueOf(intValue);
        Integer num2 = (Integer) map.get(((Bucket) obj2).getDisplayName());
        intValue = num2 != null ? num2.intValue() : Integer.MAX_VALUE;
        return ComparisonsKt.compareValues(valueOf, Integer.valueOf(intValue));
    }
}
